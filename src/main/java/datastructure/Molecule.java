package datastructure;

import gui.Viewable;

import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A group of atoms and bonds. Order comes from element indexes, not set order, so getOrderedAtoms
 * and getOrderedBonds are the calls to use when order matters.
 */
public interface Molecule extends Viewable
{

	/**
	 * Returns all atoms.
	 * 
	 * @return
	 */
	public Set<Atom> getAtoms();

	/**
	 * Returns all bonds.
	 * 
	 * @return
	 */
	public Set<Bond> getBonds();

	/**
	 * Returns all bonds that are connected to atom a.
	 * 
	 * @param a
	 * @return
	 */
	public Set<Bond> getBonds(Atom a);

	/**
	 * Returns the size of this molecule (bounding box without the width of the bonds).
	 * */
	public Rectangle2D.Float getBoundingBox();

	/***
	 * Tests if the molecule contains the element e. If the molecule contains
	 * the element true is returned. Otherwise false is returned.
	 * 
	 * @param e
	 * @return
	 */
	public boolean contains(Element e);

	/**
	 * Removes the elements e from the molecule.
	 * 
	 * @param e
	 */
	public void remove(Element... e);

	/**
	 * Removes a collection of the elements.
	 * 
	 * @param list
	 */
	public void remove(Collection<Element> list);

	/**
	 * Adds the elements e to the molecule. If already an element is part of the
	 * molecule then no action is done.
	 * 
	 * @param e
	 */
	public void add(Element... e);

	/**
	 * Adds a collection of atoms and bonds to this molecule.
	 * 
	 * @param list
	 */
	public void add(Collection<Element> list);

	/**
	 * Returns the minimal distance from the left border of this molecule to x.
	 * <code>
	 *            --------
	 *           |        |
	 * x <------>|        |
	 *           |        |  
	 *            ------- 
	 * </code>
	 */
	public float distance(float x);

	/**
	 * Returns all selected atoms/bonds.
	 * 
	 * @return
	 */
	public Set<Element> getAllSelectedElements();

	/**
	 * Returns all marked atoms/bonds.
	 * 
	 * @return
	 */

	public Set<Element> getAllMarkedElements();

	/**
	 * Unselects all selected elements.
	 */
	public void unselectAll();

	/**
	 * Unmarks all marked elements.
	 */
	public void unmarkAll();

	/**
	 * Returns the element which has the mouse focus or null if no element has
	 * the mouse focus.
	 * 
	 * @return
	 */
	public Element getMouseOver();

	/**
	 * Touches the molecule.
	 */
	public void touch();

	/**
	 * Sums up all relative atomic mass of all atoms in this molecule.
	 * 
	 * @return
	 */
	public double getRelativeAtomicMass();
	
	/**
	 * Returns all atoms ordered by the index.
	 */
	public List<Atom> getOrderedAtoms();
	
	/**
	 * Returns all bonds ordered by the index.
	 */
	public List<Bond> getOrderedBonds(); 
	
	
	/**
	 * Returns the ChemicalStructure that owns this molecule, which also gives access to its
	 * controller.
	 */
	public ChemicalStructure getParent();

	/**
	 * Preview copies are drawn but are not the real elements. Because of the wildcard type,
	 * callers can read elements from the returned collection but cannot add any except null.
	 */
	public Collection<? extends Element> getAllPreviewElements();
}
