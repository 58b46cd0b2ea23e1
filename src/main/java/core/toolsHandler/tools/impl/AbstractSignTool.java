package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.State;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.ChemicalStructure;
import datastructure.Element;
import datastructure.Molecule;
import datastructure.impl.ChemicalStructureFactory;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Abstract class for sign tools.
 * 
 * 
 * @see AbstractTool
 */
abstract class AbstractSignTool extends AbstractTool {

	protected ChemicalStructure chemStruct;

	/** where should we paint the leading line */
	protected int xPosition;

	protected State state;

	protected float startX, startY, endX, endY;

	/**
	 * Generates a new sign tool.
	 * 
	 * @param controller
	 *            the main contoller
	 */
	public AbstractSignTool(Core controller) {
		super(controller);
	}

	/**
	 * Resets the tool.
	 */
	@Override
	public void reset() {
		this.state = State.NORMAL;
		// Integer.MIN_VALUE marks "no lead line"; paint draws nothing while it is set.
		this.xPosition = Integer.MIN_VALUE;
		this.controller.requestRepaint();
	}

	/**
	 * Calls reset.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		// Leaving the canvas hides the lead line and drops a pending press.
		this.reset();
	}

	/**
	 * Triggers lead line.
	 * 
	 * @param e
	 *            the mouse event
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		this.xPosition = e.getX();
	}

	/**
	 * Triggers lead line.
	 * 
	 * @param e
	 *            the mouse event
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		this.xPosition = e.getX();
		this.controller.requestRepaint();
	}

	/**
	 * Gives necessary data for sign to draw or not.
	 * 
	 * @param e
	 *            the mouse event
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		if (this.state == State.NORMAL && e.getButton() == MouseEvent.BUTTON1) {
			this.startX = e.getX();
			this.startY = e.getY();

			// From here only a left-button release can add a sign; other releases are ignored.
			this.state = State.MOUSE_PRESSED_LEFT;
		}
	}

	/**
	 * Adds the sign if the mouse was released close to where it was pressed.
	 * 
	 * @param e
	 *            the mouse event
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		if (this.state == State.MOUSE_PRESSED_LEFT && e.getButton() == MouseEvent.BUTTON1) {
			this.endX = e.getX();
			this.endY = e.getY();

			final float startEndVectorX = this.endX - this.startX;
			final float startEndVectorY = this.endY - this.startY;

			// only a click, not a drag, adds a sign
			if (Math.sqrt(startEndVectorX * startEndVectorX + startEndVectorY * startEndVectorY) < 5.0) {
				// The sign goes at the x of the press, not of the release.
				this.addSign(this.startX);
			}
			this.reset();
		}
	}

	/**
	 * Checks that no atom lies at x and that no bond crosses x.
	 * 
	 * @param x
	 *            the x position
	 * @return true if it is possible to add a sign
	 */
	protected boolean isAddPossible(float x) {
		// we allow this operation only if no atom is in the way
		for (final Atom a : this.getAllAtoms()) {
			// Exact float equality: only an atom lying exactly on x blocks the sign.
			if (a.getX() == x) {
				return false;
			}
		}

		// if there is a bond on the left side and one on the right side, deny
		// to add sign -> means that we change the strcuture
		for (final Bond b : this.getAllBonds()) {

			final float x1 = b.getStart().getX();
			final float x2 = b.getEnd().getX();

			// Strict comparisons: a bond that merely ends at x does not block. Only a bond
			// spanning x does.
			if (x1 < x && x2 > x || x2 < x && x1 > x) {
				return false;
			}
		}
		return true;

	}

	/**
	 * Iterates the molecules and create a set with all atoms in all molecules.
	 * 
	 * @return set containing all atoms
	 */
	protected Set<Atom> getAllAtoms() {
		final Iterator<Molecule> molIt = this.chemStruct.getAllMolecules();
		final Set<Atom> res = new HashSet<Atom>();
		while (molIt.hasNext()) {
			res.addAll(molIt.next().getAtoms());
		}
		return res;
	}

	/**
	 * Iterates the molecules and create a set with all bonds in all molecules.
	 * 
	 * @return set containing all bonds
	 */
	protected Set<Bond> getAllBonds() {
		final Iterator<Molecule> molIt = this.chemStruct.getAllMolecules();
		final Set<Bond> res = new HashSet<Bond>();
		while (molIt.hasNext()) {
			res.addAll(molIt.next().getBonds());
		}
		return res;
	}

	/**
	 * Determines action based on where the sign was clicked and where at the
	 * chemical structure.
	 * 
	 * @param x
	 *            the x position
	 */
	protected void addSign(float x) {

		// The check runs before auto arrangement is turned off and before the undo point, so a
		// rejected add changes nothing.
		if (!this.isAddPossible(x)) {
			return;
		}

		final boolean autoArrangement = this.chemStruct.getAutoArrangement();
		// Auto arrangement is off while molecules are split and moved, and the previous value is
		// restored at the end.
		this.chemStruct.setAutoArrangement(false);

		this.controller.getUndoManager().createUndoPoint();

		Iterator<Molecule> it = this.chemStruct.getAllMolecules();

		Molecule m = null, m1 = null;

		boolean done = false;
		// Assumes molecules come left to right. m1 ends as the last molecule wholly left of x, or
		// null if x lies left of all of them.
		while (!done && it.hasNext()) {
			m = it.next();
			final Rectangle2D boundingbox = m.getBoundingBox();

			// Strict bounds: an x exactly on a box edge is not an intersection.
			if (boundingbox.getX() < x && x < boundingbox.getX() + boundingbox.getWidth()) {

				// Case 1: bounding box of molecule is intersected by x
				this.addSignBoundingBoxIntersection(x, m);
				done = true;

			} else if (boundingbox.getX() + boundingbox.getWidth() < x) {

				// Case 2: x is at the right side of the molecule
				m1 = m;
			} else {

				// Case 3: x is at the left side of the molecule
				this.addSignNonIntersection(x, m1);
				done = true;
			}
		}

		// If the sign was added outside the bounds of the chemical graph
		// it should be done now, too.
		if (!done) {
			// x lies right of every molecule, so m1 is the rightmost one, or null if there are no
			// molecules.
			this.addSignNonIntersection(x, m1);
		}

		this.chemStruct.setAutoArrangement(autoArrangement);
	}

	/**
	 * Handles sign drawing if the sign was not drawn into a molecule.
	 * 
	 * @param x
	 *            the x position
	 * @param m1
	 *            the last molecule left of x, or null
	 */
	protected abstract void addSignNonIntersection(float x, Molecule m1);

	/**
	 * Handles sign drawing if the sign was drawn into a molecule.
	 * 
	 * @param x
	 *            the x position
	 * @param m
	 *            the molecule
	 */
	protected void addSignBoundingBoxIntersection(float x, Molecule m) {

		final Set<Atom> atoms = m.getAtoms();
		final Set<Bond> bonds = m.getBonds();

		// Create new molecule
		final Molecule newM = ChemicalStructureFactory.createMolecule(x, this.chemStruct);

		// Fill right graph
		final Set<Element> right = new HashSet<Element>();
		for (final Atom a : atoms) {
			// Atoms at or right of x go to the new molecule. isAddPossible already excluded bonds
			// crossing x, so a bond's start atom decides its side.
			if (!(a.getX() < x)) {
				right.add(a);
			}
		}
		for (final Bond b : bonds) {
			if (right.contains(b.getStart())) {
				right.add(b);
			}
		}

		splitMolecule(m, newM, right);
	}

	/**
	 * Splits a molecule into two.
	 * 
	 * @param m
	 *            to be splitted molecule
	 * @param newM
	 *            molecule containing new molecule
	 * @param right
	 *            set containing elements
	 */
	protected void splitMolecule(Molecule m, Molecule newM, Set<Element> right) {
		newM.add(right);
		m.remove(right);

		// The bounding box is read after the removal, so it covers only the part left of x.
		this.chemStruct.addMolecule(newM, m, m.getBoundingBox().x + m.getBoundingBox().width - 1);
	}

	/**
	 * Paints the leading line, green if a sign can be added there, red if
	 * not.
	 */
	@Override
	public void paint(Graphics2D g2d) {
		if (this.xPosition == Integer.MIN_VALUE) {
			return;
		} else if (this.isAddPossible(this.xPosition)) {
			g2d.setColor(Color.green);
		} else {
			g2d.setColor(Color.red);
		}
		// ±10000 makes the line span the full visible height.
		g2d.drawLine(this.xPosition, -10000, this.xPosition, 10000);
	}
}
