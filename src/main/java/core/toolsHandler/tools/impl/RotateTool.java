/*
 * Rotates a set of atoms about the centre of their bounding box, by the angle the mouse sweeps
 * around that centre. On a press it collects the atoms: the selected atoms and the ends of
 * selected bonds, or else every atom of the first molecule whose bounding box contains the press.
 * It then fixes the centre and records the starting angle. Each drag rotates by the angle change
 * since the previous event, so the rotation builds up step by step. The undo point is created on
 * the first drag only, so a click without movement records nothing.
 */
package core.toolsHandler.tools.impl;

import common.MyMath;

import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.State;
import core.toolsHandler.tools.Toolbar;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.Element;
import datastructure.Molecule;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * The RotateTool rotates the selected elements, or the molecule under the
 * mouse when nothing is selected, around their centre.<BR>
 */
class RotateTool extends AbstractTool
{
	private static String imgLocation = "/media/Gui/rotate.gif";

	private State state;

	private Set<Atom> atomsToRotate;

	private float centerX;
	private float centerY;

	private double lastAngle;

	RotateTool(Core controller)
	{
		super(controller);

		atomsToRotate = new HashSet<Atom>();

		reset();
	}

	@Override
	public void reset()
	{
		state = State.NORMAL;

		atomsToRotate.clear();
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if ((state != State.NORMAL) || (e.getButton() != MouseEvent.BUTTON1))
			return;

		findAtomsToRotate(e.getX(), e.getY());

		// With nothing to rotate the state stays NORMAL, so the drags that follow are ignored.
		if (atomsToRotate.size() == 0)
			return;

		float minX = Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;

		for (Atom a : atomsToRotate)
		{
			minX = Math.min(minX, a.getX());
			minY = Math.min(minY, a.getY());
			maxX = Math.max(maxX, a.getX());
			maxY = Math.max(maxY, a.getY());
		}

		// The centre is the middle of the bounding box, not the mean position. For example, atoms
		// at x 0, 10 and 40 give centerX 20.
		centerX = (minX + maxX) / 2;
		centerY = (minY + maxY) / 2;

		lastAngle = Math.atan2(e.getY() - centerY, e.getX() - centerX);

		state = State.MOUSE_PRESSED_LEFT;
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (state == State.NORMAL)
			return;

		if (state == State.MOUSE_PRESSED_LEFT)
		{
			controller.getUndoManager().createUndoPoint();

			state = State.MOUSE_PRESSED_LEFT_AND_MOVED;
		}

		double angle = Math.atan2(e.getY() - centerY, e.getX() - centerX);

		Point2D.Float center = new Point2D.Float(centerX, centerY);

		for (Atom a : atomsToRotate)
		{
			// Only the change since the last event is applied. Across the ±π seam, 170° to -170°
			// gives a change of -340°, which is the same turn as +20°.
			Point2D.Float p = MyMath.rotate(center, a.getPoint(), (float)Math.toDegrees(angle - lastAngle));

			a.moveTo(p.x, p.y);
		}

		lastAngle = angle;

		controller.requestRepaint();
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (e.getButton() == MouseEvent.BUTTON1)
			reset();
	}

	private void findAtomsToRotate(float x, float y)
	{
		atomsToRotate.clear();

		for (Element el : controller.getChemicalStructure().getAllSelectedElements())
		{
			if (el instanceof Bond)
			{
				atomsToRotate.add(((Bond)el).getStart());
				atomsToRotate.add(((Bond)el).getEnd());
			}
			else
				atomsToRotate.add((Atom)el);
		}

		// The molecule under the mouse is used only when the selection yields no atoms.
		if (atomsToRotate.size() != 0)
			return;

		Iterator<Molecule> mols = controller.getChemicalStructure().getAllMolecules();

		while (mols.hasNext())
		{
			Molecule mol = mols.next();

			// Molecules are checked in iteration order, and the first box that contains the point
			// wins.
			if (mol.getBoundingBox().contains(x, y))
			{
				atomsToRotate.addAll(mol.getAtoms());

				return;
			}
		}
	}

	@Override
	public Cursor getCursor()
	{
		return makeCursor(imgLocation, true);
	}

	public Category getCategory()
	{
		return Category.C2;
	}

	public ImageIcon getImageIcon()
	{
		return getImageIcon(imgLocation);
	}

	public double getPosition()
	{
		return 2;
	}

	public String getToolTipText()
	{
		return "rotate";
	}

	public Toolbar getToolbar()
	{
		return Toolbar.WEST;
	}

	public boolean isToggle()
	{
		return true;
	}
}
