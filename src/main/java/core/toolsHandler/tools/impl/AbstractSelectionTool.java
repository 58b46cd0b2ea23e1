package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.State;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.ChemicalStructure;
import datastructure.Element;
import datastructure.Molecule;
import datastructure.Sign;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Abstract class for selection tools.
 * 
 * 
 * @see AbstractTool
 */
abstract class AbstractSelectionTool extends AbstractTool {

	/** if true, shift modifier was used (leads to extended selection) */
	protected boolean shiftDown;
	/** change state according to mouse events */
	protected float startX, startY, endX, endY;
	/** element first clicked on */
	protected Element startElement;
	/** changes state when special actions should be done */
	protected State state;
	/** set containing elements currently hit by selection area */
	protected Set<Element> temporarySelection;
	/**
	 * area currently selected. Shape because selection tools might differ in
	 * shape
	 */
	protected Shape boundingBox;
	/** main chem structure */
	protected ChemicalStructure chemStruct;
	/** mapping the world to a grid of size sq(20x20) */
	protected Map<Long, Set<Element>> grid;
	/** sets for speed issues */
	protected Map<Atom, Set<Bond>> bondMap;
	/**
	 * Cache filled by createSets and cleared by reset. A non-empty atoms set means the cache is
	 * already built.
	 */
	protected Set<Atom> atoms;
	protected Set<Bond> bonds;
	/** for selection movement */
	protected Set<Element> oldSelection;
	/** to make selected elements moveable */
	protected AbstractTool moveTool;
	/**
	 * if true, moveTool is able to "accept" new mouse events, else new mouse
	 * events are handled by this tool
	 */
	protected boolean moveToolMode;

	/**
	 * Generates a new selection tool.
	 * 
	 * @param controller
	 *            the main controller
	 */
	AbstractSelectionTool(Core controller) {
		super(controller);

		this.chemStruct = controller.getChemicalStructure();

		this.temporarySelection = new HashSet<Element>();
		this.oldSelection = new HashSet<Element>();

		this.atoms = new HashSet<Atom>();
		this.bonds = new HashSet<Bond>();
		this.grid = new HashMap<Long, Set<Element>>();
		this.bondMap = new HashMap<Atom, Set<Bond>>();

		// Must come after the collections are created, since reset clears them; moveTool is still
		// null here.
		this.reset();
	}

	/**
	 * Resets Tool.
	 */
	@Override
	public void reset() {
		this.state = State.NORMAL;
		this.startX = 0;
		this.startY = 0;
		this.endX = 0;
		this.endY = 0;
		this.startElement = null;

		this.temporarySelection.clear();

		this.atoms.clear();
		this.bonds.clear();

		this.moveToolMode = false;

		if (this.moveTool != null) {
			this.moveTool.reset();
		}
		this.controller.requestRepaint();
	}

	/**
	 * Changes cursor if the mouse hovers over a molecule.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {

		// While moveToolMode is set, the move tool owns the cursor and this tool leaves it alone.
		if (!this.moveToolMode && this.moveTool != null) {

			if (this.controller.getHitTest().findElement(e.getX(), e.getY()) != null) {
				this.controller.getGui().setCursor(this.moveTool.getCursor());
			} else {
				this.controller.getGui().setCursor(this.getCursor());
			}

		}
	}

	// TODO move selectionBackup to chemicalstructure
	// think of a better name
	/**
	 * Create a backup of selected elements before executing the actual
	 * selection.
	 */
	protected void createSelectionBackup() {

		this.oldSelection.clear();
		// The returned set replaces the old one, and the selected signs are then added to it. The
		// clear above only affects the previous set.
		this.oldSelection = this.chemStruct.getAllSelectedElements();
		this.oldSelection.addAll(this.chemStruct.getAllSelectedSigns());
	}

	/**
	 * Selects elements previously contained in temporarySelection.
	 */
	protected void executeSelection() {

		// The selection is rebuilt from scratch on every call: unselect all, add the backup if
		// shift is held, then add the temporary selection. Shift key events call this mid-drag so
		// toggling shift takes effect at once.
		this.chemStruct.unselectAll();

		if (this.shiftDown) {
			for (final Element e : this.oldSelection) {
				e.setSelected(true);
			}
		}
		for (final Element e : this.temporarySelection) {
			e.setSelected(true);
		}
		// it is possible that the selection was already stopped due to
		// the mouse released event
		this.controller.requestRepaint();
	}

	/**
	 * Indicate shift key pressed.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
			this.shiftDown = true;
			if (this.state != State.NORMAL) {
				this.executeSelection();
			}

		}
	}

	/**
	 * Indicate shift key released.
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
			this.shiftDown = false;
			if (this.state != State.NORMAL) {
				this.executeSelection();
			}
		}
	}

	/**
	 * Calculates temporarySelection for selection tool.
	 */
	protected void recalcTemporarySelectionTool() {
		this.temporarySelection.clear();

		for (final Atom a : this.atoms) {
			if (this.boundingBox.contains(a.getX(), a.getY())) {
				this.temporarySelection.add(a);
			}
		}
		for (final Bond b : this.bonds) {
			// A bond is taken only when both endpoints are selected. With shift, an endpoint may
			// also come from the backup. This depends on the atoms being filled in before this
			// loop.
			if (this.shiftDown) {
				if (((this.oldSelection.contains(b.getStart()) || this.temporarySelection
						.contains(b.getStart())) && (this.oldSelection.contains(b.getEnd()) || this.temporarySelection
						.contains(b.getEnd())))) {
					this.temporarySelection.add(b);
				}
			} else {
				if (this.temporarySelection.contains(b.getStart()) && this.temporarySelection.contains(b.getEnd())) {
					this.temporarySelection.add(b);
				}
			}
		}

		// Signs are read from the structure on every call, not from the cached sets.
		for (final Sign s : this.controller.getChemicalStructure().getAllSigns()) {
			if (this.boundingBox.contains(s.getX(), s.getY())) {
				this.temporarySelection.add(s);
			}
		}
	}

	/**
	 * Creates all eligible atoms and bonds that could be selected.
	 */
	protected void createSets() {

		// Built once per reset. With no atoms in the structure, the molecules are walked again on
		// every call.
		if (this.atoms.size() != 0) {
			return;
		}

		final Iterator<Molecule> mols = this.controller.getChemicalStructure().getAllMolecules();
		while (mols.hasNext()) {
			final Molecule mol = mols.next();
			this.atoms.addAll(mol.getAtoms());
			this.bonds.addAll(mol.getBonds());
		}

		// update the grid
		// TODO this is very slow, speedup
		for (final Atom a : this.atoms) {
			this.updateGrid(a);

			// build bondMap
			this.bondMap.put(a, this.chemStruct.findMolecule(a).getBonds(a));
		}

		for (final Bond b : this.bonds) {
			this.updateGrid(b);
		}

		for (final Element e : this.controller.getChemicalStructure().getAllSigns()) {
			this.updateGrid(e);
		}
	}

	/**
	 * Handles grid updating
	 * 
	 * @param a
	 *            the element
	 */
	private void updateGrid(Element a) {

		// Cells are 20 units wide, and the cast truncates toward zero. For example, x=45, y=130
		// gives ix=2, iy=6 and key=(2<<32)+6. Both x=-5 and x=5 fall into cell 0.
		final long ix = (long) a.getX() / 20;
		final long iy = (long) a.getY() / 20;
		final long key = (ix << 32) + iy;
		Set<Element> value;

		if (this.grid.containsKey(key)) {
			value = this.grid.get(key);
			value.add(a);
		} else {
			value = new HashSet<Element>();
			value.add(a);
			this.grid.put(key, value);
		}
	}

	/**
	 * Executes simple selection.
	 */
	protected void handleSimpleSelection() {
		// simple selection, deselect all and only select what was clicked
		this.chemStruct.unselectAll();
		// A click on empty space leaves everything unselected. A shift-click keeps the backup and
		// adds the clicked element.
		if (this.startElement != null) {
			if (this.shiftDown) {
				for (final Element e : this.oldSelection) {
					e.setSelected(true);
				}
			}
			this.startElement.setSelected(true);
		}
	}

	/**
	 * Makes selection "moveable".
	 * 
	 * @return the move tool
	 */
	protected AbstractTool findMoveTool() {

		// Created lazily and reused, so the move tool keeps its state across calls.
		if (this.moveTool == null) {
			this.moveTool = new MoveTool(this.controller);
		}

		return this.moveTool;
	}

	/**
	 * Paints action.
	 */
	@Override
	public void paint(Graphics2D g2d) {
		if (this.moveTool != null) {
			this.moveTool.paint(g2d);
		}
	};
}
