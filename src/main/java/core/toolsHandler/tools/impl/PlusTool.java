package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import datastructure.Molecule;
import datastructure.impl.ChemicalStructureFactory;

import java.awt.Cursor;

import javax.swing.ImageIcon;

/**
 * Plus tool to separate molecules on the same side of the reaction. A click
 * into a molecule splits it into two, a click between molecules adds a new
 * molecule there, so that a plus sign stands at the click.
 * 
 * 
 * @see AbstractTool
 */
class PlusTool extends AbstractSignTool {

	private static String imgLocation = "/media/Gui/plus.gif";

	/**
	 * Generates PlusTool
	 * 
	 * @param controller
	 *            the main controller
	 */
	PlusTool(Core controller) {
		super(controller);

		// Sets the structure field inherited from the base class, which this tool's methods use.
		this.chemStruct = controller.getChemicalStructure();

		// Puts the tool into its initial state before first use.
		this.reset();
	}

	/**
	 * Adds a new molecule next to m1, on the side of the molecule nearest to
	 * x.
	 * 
	 * @param x
	 *            the x position
	 * @param m1
	 *            the last molecule left of x, or null
	 */
	@Override
	protected void addSignNonIntersection(float x, Molecule m1) {
		// The new molecule is created empty at x; it only serves to place a plus sign at the
		// click.
		final Molecule newM = ChemicalStructureFactory.createMolecule(x, this.chemStruct);

		if (m1 == null) {
			// x is left of all molecules
			this.chemStruct.addMoleculeFirst(newM, false);
		} else {
			// Inserts the new molecule next to m1 at x, keeping the molecules in x order.
			this.chemStruct.addMolecule(newM, m1, x);
		}
	}

	/**
	 * Returns the cursor icon.
	 */
	@Override
	public Cursor getCursor() {
		return this.makeCursor(PlusTool.imgLocation, false);
	}

	/**
	 * Returns the group in which this tool is placed.
	 */
	public Category getCategory() {
		return Category.C3;
	}

	/**
	 * Returns the icon that is assigned to this tool.
	 */
	public ImageIcon getImageIcon() {
		return this.getImageIcon(PlusTool.imgLocation);
	}

	/**
	 * Returns the position where the tool is placed in a group.
	 */
	public double getPosition() {
		// The position orders this tool within its category; it does not set a pixel coordinate.
		return 3.0;
	}

	/**
	 * Returns the tool hint.
	 */
	public String getToolTipText() {
		return "plus";
	}

	/**
	 * Returns the toolbar in which the tool should be placed.
	 */
	public Toolbar getToolbar() {
		return Toolbar.WEST;
	}

	/**
	 * Returns the fact that the tool is a toggleable tool.
	 */
	public boolean isToggle() {
		return true;
	}

}
