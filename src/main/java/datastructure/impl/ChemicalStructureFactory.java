package datastructure.impl;

import common.PeriodicTableOfTheElements;

import core.Core;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.BondTyp;
import datastructure.ChemicalStructure;
import datastructure.Molecule;
import datastructure.Sign;

/**
 * used for creating objects not knowing the implementation of objects
 * 
 */
public final class ChemicalStructureFactory {
	
	/**
	 * Not instantiable; all members are static.
	 */
	private ChemicalStructureFactory() {}
	
	/**
	 * facade factory method for chemical structure components
	 * @param controller
	 * @return the created chemical structure
	 */
	public static ChemicalStructure createChemicalStructure (Core controller) {
		return new ChemicalStructureImpl(controller);
	}
	
	/**
	 * facade factory method for bonds
	 * @param a
	 * @param b
	 * @param typ
	 * @return the created bond
	 */
	public static Bond createBond (Atom a, Atom b, BondTyp typ) {
		// BondImpl checks that its caller is this class by canonical name. Renaming or moving this
		// class makes this path throw.
		return new BondImpl(a,b,typ);
	}
	
	/**
	 * facade factory method for bonds
	 * @param a the one end of the bond
	 * @param b the other end of the bond
	 * @param c is used for inherent information
	 * @return the created bond
	 */
	public static Bond createBond (Atom a, Atom b, Bond c) {
		// This path has no caller check. Type, index and selection are copied from c onto the new
		// atoms a and b.
		return new BondImpl(a,b,c);
	}
	
	/**
	 * facade factory method for atoms
	 * @param x position
	 * @param y position
	 * @return the created atom
	 */
	public static Atom createAtom (float x, float y) {
		return new AtomImpl(x,y);
	}
	
	/**
	 * factory method for atoms
	 * @param x
	 * @param y
	 * @param string
	 * @return the created atom
	 */
	public static Atom createAtom(float x, float y, PeriodicTableOfTheElements.Atoms string) {
		return new AtomImpl(x,y,string);
	}
	
	/**
	 * facade factory method for atoms
	 * @param other
	 * @return the created atom
	 */
	public static Atom createAtom(Atom other) {
		return new AtomImpl(other);
	}
	
	/**
	 * facade factory method for molecules
	 * @param x position x for the molecule
	 * @param parent is the parent of the molecule, this should be the ChemicalStructure
	 * @return the created molecule
	 */
	public static Molecule createMolecule (float x, ChemicalStructure parent) {
		// The parent should be the ChemicalStructure that owns the molecule.
		return new MoleculeImpl(x, parent);
	}

	/**
	 * facade factory method for molecules
	 * @param m is the other molecule
	 * @return the created molecule
	 */
	public static Molecule createMolecule (Molecule m) {
		return new MoleculeImpl(m);
	}
	
	/**
	 * facade factory method for plus signs
	 * @param left
	 * @param right
	 * @return the created plus sign
	 */
	public static Sign createPlusSign(Molecule left, Molecule right) {
		return new PlusSignImpl(left,right);
	}
	
	/**
	 * facade factory method for arrow signs
	 * @param left
	 * @param right
	 * @return the created arrow sign
	 */
	public static Sign createArrowSign(Molecule left, Molecule right) {
		return new ArrowSignImpl(left,right);
	}
}
