package datastructure.impl;

import common.ReflectionUtils;
import common.Touchable;
import common.exceptions.IllegalInstantiationException;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.ChemicalStructure;
import datastructure.Element;
import datastructure.Molecule;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Only the factory may create a molecule. The parent must be a ChemicalStructureImpl, because
 * touch() casts it to notify the parent of every change.
 */
class MoleculeImpl implements Molecule, Touchable {

	private List<Atom> atoms;

	private List<Bond> bonds;

	private Rectangle2D.Float boundingBox;

	private boolean dirty;

	private ChemicalStructure parent;

	/**
	 * Constructs an empty Molecule from a given x coordinate.
	 */
	MoleculeImpl(float x, ChemicalStructure parent) {
		// The caller check makes any construction outside ChemicalStructureFactory throw
		// IllegalInstantiationException.
		if (!ReflectionUtils.inferCaller()
				.equals(ChemicalStructureFactory.class.getCanonicalName()))
			throw new IllegalInstantiationException();

		this.parent = parent;
		this.atoms = new ArrayList<Atom>();
		this.bonds = new ArrayList<Bond>();
		this.boundingBox = new Rectangle2D.Float(x, 0, 0, 0);
		// The parent is assigned before this call because touch() dereferences it.
		this.touch();
	}

	/**
	 * Deep copy. The source must be a MoleculeImpl (its parent is read by cast), and every bond
	 * end must be one of its atoms.
	 */
	MoleculeImpl(Molecule m) {
		List<Atom> atomset = m.getOrderedAtoms();
		List<Bond> bondset = m.getOrderedBonds();
		this.parent = ((MoleculeImpl) m).parent;
		atoms = new ArrayList<Atom>();
		bonds = new ArrayList<Bond>();
		for (Atom a : atomset) {
			addAtom(ChemicalStructureFactory.createAtom(a));
		}
		for (Bond b : bondset) {
			// The copied atoms were appended in the source's order, so the same index finds the
			// copy of each bond end. An end missing from the source gives index -1 and throws.
			Atom start = atoms.get(atomset.indexOf(b.getStart()));
			Atom end = atoms.get(atomset.indexOf(b.getEnd()));
			addNoTouch(ChemicalStructureFactory.createBond(start, end, b));
		}
		// The box is assigned only now, so nothing above may reach clean(), which would
		// dereference it. It is resized from the atoms on the next clean().
		boundingBox = new Rectangle2D.Float();
		touch();
	}

	public synchronized void add(Element... es) {
		addNoTouch(es);
		touch();
	}

	/**
	 * The molecule is still touched if a bond end has to be added first, since that goes through
	 * add().
	 */
	private synchronized void addNoTouch(Element... es) {
		for (Element e : es) {
			if (e instanceof Atom) {
				addAtom((Atom) e);
			} else if (e instanceof Bond) {
				addBondNoTouch((Bond) e);
				((AbstractElement) e).setMolecule(this);
			}
		}
	}

	/**
	 * Adds a set of elements to the molecule.
	 * 
	 * @param es
	 *            the set of elements to be added.
	 */
	public synchronized void add(Collection<Element> es) {
		for (Element e : es) {
			if (e instanceof Atom) {
				addAtom((Atom) e);
			} else if (e instanceof Bond) {
				addBond((Bond) e);
				((AbstractElement) e).setMolecule(this);
			}
		}
		touch();
	}

	/**
	 * Either variant replaces any existing bond joining the same two atoms, in either direction,
	 * so at most one bond links a pair. Ends are matched by identity, while contains() uses
	 * equals().
	 */
	private synchronized void addBond(Bond b) {
		addBond(b, true);
	}

	private synchronized void addBondNoTouch(Bond b) {
		addBond(b, false);
	}

	private synchronized void addBond(Bond b, boolean touch) {
		if (!atoms.contains(b.getStart())) {
			add(b.getStart());
		}
		if (!atoms.contains(b.getEnd())) {
			add(b.getEnd());
		}
		if (!bonds.contains(b)) {
			Bond toKill = null;
			for (Bond b2 : bonds) {
				if ((b2.getStart() == b.getStart())
						&& (b2.getEnd() == b.getEnd())
						|| (b2.getStart() == b.getEnd())
						&& (b2.getEnd() == b.getStart())) {
					toKill = b2;
					break;
				}
			}
			// toKill is null when there is no such bond. Removing null matches neither branch and
			// changes nothing.
			if (!touch)
				removeNoTouch(toKill);
			else
				remove(toKill);
			bonds.add(b);
			((AbstractElement) b).setMolecule(this);
		}
	}

	/**
	 * Duplicates are ignored, and only a newly added atom gets this molecule set as its owner.
	 */
	private synchronized void addAtom(Atom a) {
		if (!atoms.contains(a)) {
			atoms.add(a);
			((AbstractElement) a).setMolecule(this);
		}
	}

	/**
	 * Removes a set of elements from the molecule.
	 * 
	 * @param es
	 *            the elements to be deleted
	 */
	public synchronized void remove(Element... es) {
		for (Element e : es) {
			remove(e);
		}
		touch();
	}

	/**
	 * Removes a set of elements from the molecule.
	 * 
	 * @param es
	 *            the elements to be removed
	 */
	public synchronized void remove(Collection<Element> es) {
		for (Element e : es) {
			remove(e);
		}
		touch();
	}

	/**
	 * Removes a single Element e from the molecule.
	 * 
	 * @param e
	 *            the element to be removed.
	 */
	private synchronized void remove(Element e) {
		if (e instanceof Atom) {
			// getBonds returns a fresh set, so removing from bonds while looping cannot disturb
			// the iteration. An atom's bonds go first so no bond is left pointing at a removed
			// atom.
			for (Bond b : getBonds((Atom) e)) {
				bonds.remove(b);
			}
			atoms.remove(e);
		} else if (e instanceof Bond) {
			bonds.remove(e);
		}
		touch();
	}

	private synchronized void removeNoTouch(Element e) {
		if (e instanceof Atom) {
			for (Bond b : getBonds((Atom) e)) {
				bonds.remove(b);
			}
			atoms.remove(e);
		} else if (e instanceof Bond) {
			bonds.remove(e);
		}
	}

	/**
	 * Gets all the bonds linked to an Atom.
	 * 
	 * @param a
	 *            the atom who's bonds need to be returned
	 * @return Set<Bond>
	 */
	public synchronized Set<Bond> getBonds(Atom a) {
		clean();
		Set<Bond> res = new HashSet<Bond>();
		for (Bond b : bonds) {
			if (b.getStart() == a || b.getEnd() == a) {
				res.add(b);
			}
		}
		return res;
	}

	/**
	 * Calculates the distance of the molecule to a given arbitrary x
	 * coordinate.
	 * 
	 * @param x
	 *            the x coordinate to measure the distance to
	 * @return float
	 */
	public synchronized float distance(float x) {
		// Horizontal gap only. For a box at x 10, width 20: x 5 gives 5, x 40 gives 10, x 15 gives
		// 0.
		clean();
		float x1 = boundingBox.x;
		float x2 = boundingBox.x + boundingBox.width;
		if (x < x1)
			return x1 - x;
		if (x > x2)
			return x - x2;
		return 0;
	}

	/**
	 * Moves the molecule to a specified position.
	 * 
	 * @param x
	 *            the x coordinate to be moved to
	 * @param y
	 *            the y coordinate to be moved to
	 */
	synchronized void moveTo(float x, float y) {
		clean();
		// Box at (10, 20) and moveTo(30, 25) shift every atom by (20, 5).
		float translationVectorX = x - getBoundingBox().x;
		float translationVectorY = y - getBoundingBox().y;
		for (Atom a : atoms) {
			a.move(translationVectorX, translationVectorY);
		}
		// The box corner is set here because an empty molecule keeps its position through
		// recalcBoundingBox.
		boundingBox.x = x;
		boundingBox.y = y;
		touch();
	}

	/**
	 * The box is the atoms' extent grown by the inset on every side. Atoms spanning x 0..100 and y
	 * 0..50 give (-8, -8, 116, 66).
	 */
	private synchronized void recalcBoundingBox() {
		Iterator<Atom> it = atoms.iterator();
		float minX = 0;
		float minY = 0;
		float maxX = 0;
		float maxY = 0;
		if (it.hasNext()) {
			Atom a = it.next();
			minX = a.getX();
			maxX = minX;
			minY = a.getY();
			maxY = minY;
			while (it.hasNext()) {
				Atom a1 = it.next();
				if (a1.getX() < minX) {
					minX = a1.getX();
				}
				if (a1.getX() > maxX) {
					maxX = a1.getX();
				}
				if (a1.getY() < minY) {
					minY = a1.getY();
				}
				if (a1.getY() > maxY) {
					maxY = a1.getY();
				}
			}
			final float inset = 8.0f;
			boundingBox.x = minX - inset;
			boundingBox.y = minY - inset;
			boundingBox.width = maxX - minX + 2 * inset;
			boundingBox.height = maxY - minY + 2 * inset;
			dirty = false;
		} else {
			// An empty molecule keeps its x and y and gets a 10 by 10 box.
			boundingBox.height = 10;
			boundingBox.width = 10;
		}
	}

	/**
	 * Gets the smallest rectangle that includes all the elements in the
	 * molecule.
	 * 
	 * @return the elements' bounding box.
	 */
	public synchronized Rectangle2D.Float getBoundingBox() {
		if (dirty)
			clean();
		// A copy is returned, so callers cannot move the internal box.
		return new Rectangle2D.Float(boundingBox.x, boundingBox.y,
				boundingBox.width, boundingBox.height);
	}

	/**
	 * Checks whether the molecule contains a given element or not.
	 * 
	 * @param e
	 *            the element to be checked.
	 * @return true if the molecule contains the Element or else false.
	 */
	public synchronized boolean contains(Element e) {
		clean();
		if (!atoms.contains(e) && !bonds.contains(e)) {
			return false;
		}
		return true;
	}

	/**
	 * Paints all the molecule's elements on Graphics g2d.
	 * 
	 * @param g2d
	 *            the graphics object to paint on.
	 */
	public synchronized void paint(Graphics2D g2d) {
		clean();
		// Bonds are painted first so atoms are drawn over them.
		for (Bond b : bonds) {
			b.paint(g2d);
		}
		for (Atom a : atoms) {
			a.paint(g2d);
		}
	}

	/**
	 * Returns all items of the molecule that are marked.
	 * 
	 * @return a set of all marked items.
	 */
	public synchronized Set<Element> getAllMarkedElements() {
		clean();
		HashSet<Element> res = new HashSet<Element>();
		for (Atom a : atoms) {
			if (a.isMarked())
				res.add(a);
		}
		for (Bond b : bonds) {
			if (b.isMarked())
				res.add(b);
		}
		return res;

	}

	public synchronized Set<Element> getAllSelectedElements() {
		clean();
		HashSet<Element> res = new HashSet<Element>();
		for (Atom a : atoms) {
			if (a.isSelected())
				res.add(a);
		}
		for (Bond b : bonds) {
			if (b.isSelected())
				res.add(b);
		}
		return res;
	}

	/**
	 * Unmarks all marked elements.
	 */
	public synchronized void unmarkAll() {
		Set<Element> markedElements = getAllMarkedElements();
		for (Element e : markedElements) {
			e.setMarked(false);
		}
		touch();
	}

	public synchronized void unselectAll() {
		Set<Element> selectedElements = getAllSelectedElements();
		for (Element e : selectedElements) {
			e.setSelected(false);
		}
		touch();
	}

	/**
	 * Returns the element the mouse pointer was rolled over or null if no
	 * element is at that position.
	 * 
	 * @return the element the mouse pointer was rolled over or null if no
	 *         element is at that position.
	 */
	public synchronized Element getMouseOver() {
		// Atoms are checked before bonds, so an atom wins when both are under the pointer.
		for (Element e : atoms) {
			if (e.isMouseOver())
				return e;
		}
		for (Element e : bonds) {
			if (e.isMouseOver())
				return e;
		}
		return null;
	}

	public synchronized void touch() {
		this.dirty = true;
		((ChemicalStructureImpl) parent).touch(this);
	}

	/**
	 * The bonds attached to a are touched as well as the molecule.
	 */
	public synchronized void touch(Atom a) {
		touch();
		for (Bond b : getBonds(a)) {
			((AbstractElement) b).touch();
		}
	}

	/**
	 * The box is recomputed on every call, whether or not the molecule is dirty.
	 */
	public synchronized void clean() {
		recalcBoundingBox();
		this.dirty = false;

	}

	public ChemicalStructure getParent() {
		return parent;
	}

	public synchronized double getRelativeAtomicMass() {
		double sum = 0;
		for (Atom a : atoms) {
			// Atoms whose mass is zero or negative add nothing to the sum.
			if (a.getRelativeAtomicMass() > 0)
				sum += a.getRelativeAtomicMass();
		}
		return sum;
	}

	/**
	 * The list keeps insertion order, which the copy constructor relies on. The Set getters below
	 * drop that order.
	 */
	public synchronized List<Atom> getOrderedAtoms() {
		clean();
		return new ArrayList<Atom>(atoms);
	}

	public synchronized List<Bond> getOrderedBonds() {
		clean();
		return new ArrayList<Bond>(bonds);
	}

	public synchronized Set<Atom> getAtoms() {
		clean();
		return new HashSet<Atom>(atoms);
	}

	public synchronized Set<Bond> getBonds() {
		clean();
		return new HashSet<Bond>(bonds);
	}

	public synchronized Collection<? extends Element> getAllPreviewElements() {
		clean();
		Set<Element> res = new HashSet<Element>();
		for (Atom a : atoms) {
			if (a.isPreview())
				res.add(a);
		}
		for (Bond b : bonds) {
			if (b.isPreview())
				res.add(b);
		}
		return res;
	}

}
