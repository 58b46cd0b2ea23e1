package datastructure;

import common.Touchable;

import core.Core;

import gui.Viewable;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds the reactant and product molecule lists and the signs placed between molecules. It is
 * drawn as one Viewable and can be touched as a whole. Element lookups, selection and marking run
 * across all of its molecules.
 */
public interface ChemicalStructure extends Viewable, Touchable {

	/**
	 * Finds and returns the molecule containing searchedElement.
	 * 
	 * @param searchedElement
	 * @return
	 */
	public abstract Molecule findMolecule(final Element searchedElement);

	/**
	 * Finds and returns the molecule which is at the horizontal position x.
	 * 
	 * @param x
	 * @return
	 */
	public abstract Molecule findMolecule(final float x);

	/**
	 * Returns all selected elements.
	 * 
	 * @return
	 */
	public abstract Set<Element> getAllSelectedElements();

	/**
	 * Counterpart of getAllSelectedElements for signs; it returns a list rather than a set, so
	 * keep callers that depend on order in mind.
	 */
	public List<Sign> getAllSelectedSigns();

	/**
	 * Returns all marked elements.
	 * 
	 * @return
	 */
	public abstract Set<Element> getAllMarkedElements();

	/**
	 * Unselects all elements.
	 */
	public abstract void unselectAll();

	/**
	 * Unmarks all elements.
	 */
	public abstract void unmarkAll();

	/**
	 * Returns the atom or bond which has the mouse focus or null if none of
	 * these elements has the mouse focus.
	 * 
	 * @return
	 */
	public abstract Element getMouseOver();

	/**
	 * Returns all molecules.
	 * 
	 * @return
	 */
	public abstract Iterator<Molecule> getAllMolecules();

	/**
	 * Removes molecule m.
	 * 
	 * @param m
	 */
	public abstract void removeMolecule(Molecule m);

	/**
	 * Adds molecule to the end of the collection. The boolean flag states if it
	 * should be a product (true) or reactant (false).
	 * 
	 * @param m
	 * @param product
	 */
	public abstract void addMolecule(Molecule m, boolean product);

	/**
	 * Counterpart of addMolecule(Molecule, boolean) that puts the molecule at the front of the
	 * reactants or products list instead of at the end. The flag means the same here: true for a
	 * product, false for a reactant.
	 */
	public void addMoleculeFirst(Molecule m, boolean product);

	/**
	 * Adds the product to the end of the reactants list and the reactant to the
	 * beginning of the products list.
	 * 
	 * @param reactant
	 * @param product
	 * @param minDistanceHorz
	 */
	public abstract void addMolecule(Molecule reactant, Molecule product, float minDistanceHorz);

	/**
	 * Returns all reactants.
	 * 
	 * @return
	 */
	public abstract List<Molecule> getReactants();

	/**
	 * Returns all products.
	 * 
	 * @return
	 */
	public abstract List<Molecule> getProducts();

	/**
	 * Removes all molecules and all signs.
	 */
	public abstract void clear();

	/***
	 * Returns the Ra part for all atoms in all molecules.
	 * 
	 * @return
	 */
	public abstract String getRelativeAtomicMassString();

	/**
	 * If autoArrangement is activ then move all molecules in one row
	 * horizontally centered.
	 * 
	 * @param autoArrangement
	 *            true or false
	 */
	public abstract void setAutoArrangement(boolean autoArrangement);

	/***
	 * Returns true if the auto move is active otherwise false is returned.
	 * 
	 * @return
	 */
	public abstract boolean getAutoArrangement();

	/**
	 * Returns all elements (atoms and bonds) from all molecules.
	 * 
	 * @return
	 */
	public Set<Element> getAllElements();

	/***
	 * Returns the size of this structure.
	 * 
	 * Beware: This method calls {@link Molecule#getBoundingBox()} from every
	 * molecule.
	 * 
	 * @return
	 */
	public Rectangle2D.Float getBoundingBox();

	/***
	 * Makes a copy (deep copy) of this ChemicalStructure.
	 * 
	 * @return
	 */
	public ChemicalStructure getChemStructCopy();

	/***
	 * Returns a list of all signs.
	 * 
	 * @return
	 */
	public List<Sign> getAllSigns();

	/***
	 * Removes the given sign.
	 * 
	 * @param sign
	 */
	public void removeSign(Sign sign);

	/***
	 * Returns a set of all marked signs.
	 * 
	 * @return
	 */
	public Set<Sign> getAllMarkedSigns();

	/***
	 * To draw the previews we need to get the elements.
	 * 
	 * @return
	 */
	public Set<Element> getAllPreviewElements();

	/***
	 * Returns the controller.
	 * 
	 * @return
	 */
	public Core getController();

}
