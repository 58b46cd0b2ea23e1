/*
 * Builds context-menu entries for deleting a molecule, or the sign between two molecules, chosen
 * by the click's x position, and then performs the chosen edit. contextMenu fills mol, leftmol and
 * rightmol, and actionPerformed reads them later, so an action works on the molecules found for
 * the latest menu. Each edit takes an undo point first and then requests a repaint.
 */
package core.toolsHandler.tools.impl;

import core.Core;

import datastructure.ChemicalStructure;
import datastructure.Element;
import datastructure.Molecule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The molmgr tool simply provides a context menu to delete "fragments" of a molecule structure
 *
 */
public class MolMgrTool extends AbstractNonButtonTool implements ActionListener
{
	private ChemicalStructure chemStruct;
	private Molecule mol;
	private Molecule leftmol;
	private Molecule rightmol;


	MolMgrTool(Core controller)
	{
		super(controller);

		chemStruct = controller.getChemicalStructure();
	}

	/**
	 * Returns the first molecule whose bounding box spans x strictly. A click exactly on an edge,
	 * such as x=100 for a box from 100 to 200, finds nothing.
	 */
	private Molecule findMolecule(int x)
	{
		Iterator<Molecule> mols = chemStruct.getAllMolecules();

		while (mols.hasNext())
		{
			Molecule mol = mols.next();

			if ((mol.getBoundingBox().getMinX() < x)
					&& (mol.getBoundingBox().getMaxX() > x))
				return mol;
		}

		return null;
	}

	@Override
	public void contextMenu(int x, int y, Element element, JPopupMenu popup)
	{
		mol = findMolecule(x);

		// Cleared for each menu so neighbours from an earlier click are not reused.
		leftmol = null;
		rightmol = null;

		if (mol != null)
		{
			JMenuItem menuItem = new JMenuItem("delete molecule");
			menuItem.setActionCommand("MolMgr_del");
			menuItem.addActionListener(this);
			popup.add(menuItem);
		}
		else
			contextMenu_betweenMolecules(x, popup);
	}

	private void contextMenu_betweenMolecules(int x, JPopupMenu popup)
	{
		List<Molecule> products = chemStruct.getProducts();
		List<Molecule> reactants = chemStruct.getReactants();

		// No entry is offered without reactants, for a click left of the first reactant, or for a
		// click right of the last product's right edge.
		if (reactants.size() == 0)
			return;

		if (x < reactants.get(0).getBoundingBox().x)
			return;

		if (products.size() != 0)
			if (x > products.get(products.size() - 1).getBoundingBox().getMaxX())
				return;

		getLeftAndRight(x, products, reactants);

		// Two neighbours on the same side have a plus between them, while one on each side means
		// the arrow. When neither neighbour is found, both are null, contains is false and no
		// entry is added.
		if ((reactants.contains(leftmol) && reactants.contains(rightmol))
				|| (products.contains(leftmol) && products.contains(rightmol)))
		{
			JMenuItem menuItem = new JMenuItem("del +");
			menuItem.setActionCommand("MolMgr_delplus");
			menuItem.addActionListener(this);
			popup.add(menuItem);
		}
		else if ((leftmol != null) && (rightmol != null))
		{
			JMenuItem menuItem = new JMenuItem("del ->");
			menuItem.setActionCommand("MolMgr_delarrow");
			menuItem.addActionListener(this);
			popup.add(menuItem);
		}
	}

	/**
	 * Sets rightmol to the first molecule, checking reactants before products, whose left edge is
	 * at or right of x, and sets leftmol to the one before it. Starting the reactant scan at index
	 * 1 keeps i-1 valid, and the first product pairs with the last reactant.
	 */
	private void getLeftAndRight(int x, List<Molecule> products,
			List<Molecule> reactants)
	{
		for (int i = 1; (i < reactants.size()) && (rightmol == null); i++)
			if (reactants.get(i).getBoundingBox().x >= x)
			{
				rightmol = reactants.get(i);
				leftmol = reactants.get(i - 1);
			}

		if (rightmol == null)
			for (int i = 0; (i < products.size()) && (rightmol == null); i++)
				if (products.get(i).getBoundingBox().x >= x)
				{
					rightmol = products.get(i);

					if (i == 0)
						leftmol = reactants.get(reactants.size() - 1);
					else
						leftmol = products.get(i - 1);
				}
	}

	public void actionPerformed(ActionEvent e)
	{
		List<Molecule> products = chemStruct.getProducts();

		if (e.getActionCommand().equals("MolMgr_delarrow"))
		{
			controller.getUndoManager().createUndoPoint();

			// Every product is removed and re-added through addMolecule with false.
			for (int i = 0; i < products.size(); i++)
			{
				chemStruct.removeMolecule(products.get(i));
				chemStruct.addMolecule(products.get(i), false);

				controller.requestRepaint();
			}
		}
		else if (e.getActionCommand().equals("MolMgr_delplus"))
		{
			controller.getUndoManager().createUndoPoint();

			// Merges the right molecule into the left one: it is removed from the structure and
			// its atoms and bonds are added to leftmol.
			chemStruct.removeMolecule(rightmol);

			for (Element el : rightmol.getAtoms())
				leftmol.add(el);

			for (Element el : rightmol.getBonds())
				leftmol.add(el);

			controller.requestRepaint();
		}
		else if (e.getActionCommand().equals("MolMgr_del"))
		{
			controller.getUndoManager().createUndoPoint();

			chemStruct.removeMolecule(mol);

			controller.requestRepaint();
		}
	}
}
