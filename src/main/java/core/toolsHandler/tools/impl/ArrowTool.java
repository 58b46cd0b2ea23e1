package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import datastructure.Molecule;
import datastructure.impl.ChemicalStructureFactory;

import java.awt.Cursor;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Arrow tool to determine reactants and products. The structure is split into
 * two parts. Reactants are clicked to the left of the arrow, products are
 * clicked to the right of the arrow.
 * 
 * 
 * @see AbstractTool
 */
class ArrowTool extends AbstractSignTool {

	private static String imgLocation = "/media/Gui/arrow.gif";

	/**
	 * Generates ArrowTool
	 * 
	 * @param controller
	 *            the main controller
	 */
	ArrowTool(Core controller) {
		super(controller);

		this.chemStruct = controller.getChemicalStructure();

		this.reset();
	}

	/**
	 * Reactants and products handling.
	 * 
	 * @param x
	 *            the x position
	 * @param m1
	 *            the last molecule left of x, or null
	 */
	@Override
	protected void addSignNonIntersection(float x, Molecule m1) {
		// there was no "hit"

		if (m1 == null) {
			// x is lattest to the left

			final List<Molecule> reactants = this.chemStruct.getReactants();
			final List<Molecule> products = this.chemStruct.getProducts();

			// Add all reactants to the products
			for (final Molecule m : reactants) {
				this.chemStruct.removeMolecule(m);
			}
			for (final Molecule m : products) {
				this.chemStruct.removeMolecule(m);
			}

			for (final Molecule m : reactants) {
				this.chemStruct.addMolecule(m, true);
			}
			for (final Molecule m : products) {
				this.chemStruct.addMolecule(m, true);
			}

		} else {
			// Index of m1 among the reactants, or -1 when m1 is a product.
			int ix;

			final List<Molecule> reactants = this.chemStruct.getReactants();
			// check if m1 is in reactants
			if ((ix = reactants.indexOf(m1)) != -1) {

				// move all reactants right of m1 to the start of the
				// products
				for (int i = reactants.size() - 1; i > ix; i--) {
					// Walks from the end and inserts each at the front, so the moved reactants
					// keep their order at the start of the products.
					final Molecule mol = reactants.get(i);
					this.chemStruct.removeMolecule(mol);
					this.chemStruct.addMoleculeFirst(mol, true);
				}
			} else {

				// m1 is a product: move it and all products before it to
				// the reactants
				final List<Molecule> products = this.chemStruct.getProducts();
				ix = products.indexOf(m1);

				for (int i = 0; i <= ix; i++) {
					// Always takes index 0, because each move shortens the product list. ix+1
					// molecules are moved, m1 included, and each is appended to the reactants.
					final Molecule mol = this.chemStruct.getProducts().get(0);
					this.chemStruct.removeMolecule(mol);
					this.chemStruct.addMolecule(mol, false);
				}

			}
			// Sometimes there will be now 0 elements as products - add at
			// least one
			if (this.chemStruct.getProducts().size() == 0) {
				// The products must never be empty, so an empty molecule at x 0 is added when all
				// of them were moved.
				final Molecule newM = ChemicalStructureFactory.createMolecule(0, this.chemStruct);
				this.chemStruct.addMolecule(newM, true);
			}
		}
	}

	/**
	 * Splits the molecule the sign was drawn into and moves the right part
	 * and all following molecules to the products.
	 * 
	 * @param x
	 *            the x position
	 * @param m
	 *            the molecule
	 */
	@Override
	protected void addSignBoundingBoxIntersection(float x, Molecule m) {
		super.addSignBoundingBoxIntersection(x, m);

		// Move all molecules right of m to products
		final List<Molecule> reactants = this.chemStruct.getReactants();

		final int ix = reactants.indexOf(m);
		// m is not a reactant, so it is a product. After the split it is handled as the last
		// molecule left of x.
		if (ix == -1) {
			this.addSignNonIntersection(x, m);
			return;
		}
		// Same back-to-front insertion as in addSignNonIntersection, which keeps the molecules
		// following m in order.
		for (int i = reactants.size() - 1; i > ix; i--) {
			this.chemStruct.removeMolecule(reactants.get(i));
			this.chemStruct.addMoleculeFirst(reactants.get(i), true);
		}

	}

	/**
	 * Returns the cursor icon.
	 */
	@Override
	public Cursor getCursor() {
		return this.makeCursor(ArrowTool.imgLocation, false);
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
		return this.getImageIcon(ArrowTool.imgLocation);
	}

	/**
	 * Returns the position where the tool is placed in a group.
	 */
	public double getPosition() {
		return 2.0;
	}

	/**
	 * Returns the tool hint.
	 */
	public String getToolTipText() {
		return "arrow";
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
