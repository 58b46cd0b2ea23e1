/*
 * Pastes clipboard text, parsed as a mol file, into the current chemical structure from a context
 * menu, Ctrl+V or go. Each path sets x and y and calls paste. paste parses into a fresh temporary
 * structure, takes an undo point and hands the result to pasteMols, which merges its molecules and
 * restores the arrow position. Parse failures are swallowed, so clipboard content that cannot be
 * parsed does nothing. The showIcon flag decides whether the tool gets a toolbar icon.
 */
package core.toolsHandler.tools.impl;

import common.exceptions.ChemStructParseException;

import core.Clipboard.Clipboard;
import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Tool;
import core.toolsHandler.tools.Toolbar;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.ChemicalStructure;
import datastructure.Element;
import datastructure.Molecule;
import datastructure.Sign;
import datastructure.formats.FileFormat;
import datastructure.formats.Types;
import datastructure.formats.impl.FormatFactory;
import datastructure.impl.ArrowSignImpl;
import datastructure.impl.ChemicalStructureFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PasteTool extends AbstractTool implements Tool, ActionListener
{
	private static String imgLocation = "/media/Gui/paste.gif";

	private Clipboard clipboard;

	private ChemicalStructure chemStruct;

	private int x;
	private int y;

	/**
	 * When this is false, getImageIcon and getToolbar return null.
	 */
	private boolean showIcon;

	public PasteTool(Core controller, boolean showIcon)
	{
		super(controller);

		chemStruct = controller.getChemicalStructure();

		clipboard = controller.getClipboard();
		
		this.showIcon = showIcon;
	}

	@Override
	public void contextMenu(int x, int y, Element element, JPopupMenu popup)
	{
		// The clipboard is parsed here only as a test; the menu entry appears only when parsing
		// succeeds.
		ChemicalStructure tmp = ChemicalStructureFactory.createChemicalStructure(controller);

		FileFormat fileFormat = FormatFactory.get(tmp, Types.mol);

		try
		{
			fileFormat.readChemStruct(clipboard.get());

			JMenuItem pasteItem = new JMenuItem("paste");
			pasteItem.setActionCommand("paste");
			pasteItem.addActionListener(this);
	
			popup.add(pasteItem);

			// Stored only after a successful parse; actionPerformed later overwrites them with the
			// current mouse coordinates.
			this.x = x;
			this.y = y;
		}
		catch (ChemStructParseException e1)
		{
			//do Nothing
			return;
		}
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		if ((e.getKeyCode() == KeyEvent.VK_V) && e.isControlDown())
		{
			Point2D.Float p = controller.getHitTest().getActualMouseCoords();

			x = (int)p.x;
			y = (int)p.y;

			paste();
		}
	}

	@Override
	public void go()
	{
		Dimension d = controller.getGui().getDimension();
		// x is the horizontal centre of the view, shifted by the view offset, and picks the
		// molecule there. The paste lands at that molecule's right edge and top.
		x = (d.width /2) - controller.getGui().getViewCoordinates(0,0).x;
				
		Molecule m = chemStruct.findMolecule(x);

		x = (int)(m.getBoundingBox().x + m.getBoundingBox().width);
		y = (int)m.getBoundingBox().y;

		paste();
		
		controller.requestRepaint();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (!e.getActionCommand().equalsIgnoreCase("paste"))
			return;

		Point2D.Float p = controller.getHitTest().getActualMouseCoords();

		x = (int)p.x;
		y = (int)p.y;

		paste();
	}

	private void paste()
	{
		ChemicalStructure tmp = ChemicalStructureFactory.createChemicalStructure(controller);

		FileFormat fileFormat = FormatFactory.get(tmp, Types.mol);

		try
		{
			fileFormat.readChemStruct(clipboard.get());

			// The undo point comes after a successful parse, so a failed paste leaves none.
			controller.getUndoManager().createUndoPoint();

			pasteMols(tmp);
		}
		catch (ChemStructParseException e1)
		{//do nothing
		}

	}

	private void pasteMols(ChemicalStructure tmp)
	{
		// Extremes of the top-left corners of all pasted molecules' bounding boxes.
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;

		for (Molecule m : tmp.getReactants())
		{
			Rectangle2D.Float p = m.getBoundingBox();

			if (p.x < minX)
				minX = (int)p.x;

			if (p.x > maxX)
				maxX = (int)p.x;

			if (p.y < minY)
				minY = (int)p.y;

			if (p.y > maxY)
				maxY = (int)p.y;
		}

		for (Molecule m : tmp.getProducts())
		{
			Rectangle2D.Float p = m.getBoundingBox();

			if (p.x < minX)
				minX = (int)p.x;

			if (p.x > maxX)
				maxX = (int)p.x;

			if (p.y < minY)
				minY = (int)p.y;

			if (p.y > maxY)
				maxY = (int)p.y;
		}

		// Both minima are raised by 6 (7-1) and halved when atoms are shifted below. For example,
		// minX 40 becomes 46, so the x shift is x - 23.
		minY = (int)(minY + 7f - 1f);
		minX = (int)(minX + 7f - 1f);
		
		// The molecule found at x receives the first pasted reactant's atoms and bonds.
		Molecule mol = chemStruct.findMolecule(x);

		// A clipboard with only products pastes nothing.
		if (tmp.getReactants().size() == 0)
			return;

		Molecule m = tmp.getReactants().get(0);

		for (Atom a : m.getAtoms())
		{
			a.move(x - minX / 2, y - minY / 2);

			mol.add(a);
		}

		for (Bond b : m.getBonds())
			mol.add(b);

		// The remaining reactants, then the products, are added one after another, each placed
		// after the molecule added before it.
		for (Molecule m2 : tmp.getReactants())
		{
			if (m2 == m)
				continue;

			chemStruct.addMolecule(m2, mol, x);

			mol = m2;
		}

		for (Molecule m2 : tmp.getProducts())
		{
			chemStruct.addMolecule(m2, mol, x);

			mol = m2;
		}

		// The right molecule of the last arrow sign found marks where the products begin.
		Molecule firstProduct = null;

		for (Sign s : tmp.getAllSigns())
			if (s instanceof ArrowSignImpl)
				firstProduct = s.getRightMol();

		if (firstProduct == null)
			return;

		// If it landed among the products, products are taken off the front and re-added until it
		// heads the list.
		if (chemStruct.getProducts().contains(firstProduct))
		{
			while (chemStruct.getProducts().get(0) != firstProduct)
			{
				Molecule mole = chemStruct.getProducts().get(0);
				chemStruct.removeMolecule(mole);
				chemStruct.addMolecule(mole, false);
			}

			return;
		}

		// Otherwise the last reactant is moved with addMoleculeFirst(..., true) until the marker
		// molecule is no longer a reactant.
		while (chemStruct.getReactants().contains(firstProduct))
		{
			Molecule mole = chemStruct.getReactants().get(chemStruct.getReactants().size()-1);
			chemStruct.removeMolecule(mole);
			chemStruct.addMoleculeFirst(mole, true);
		}
	}

	public Category getCategory()
	{
		return Category.C2;
	}

	public ImageIcon getImageIcon()
	{
		if (showIcon == false)
			return null;
		
		return getImageIcon(imgLocation);
	}

	public double getPosition()
	{
		return 1001;
	}

	public String getToolTipText()
	{
		return "paste";
	}

	public Toolbar getToolbar()
	{
		if (showIcon == false)
			return null;
		
		return Toolbar.NORTH;
	}

	public boolean isToggle()
	{
		return false;
	}
}
