/*
 * Deletes whatever the hit test finds under the left mouse button. A press records the position,
 * each drag deletes at points sampled along the path from the last position, and the release
 * deletes at the release point. The state field makes drag and release do nothing unless a left
 * press started the gesture. An undo point is created once per press, just before the first real
 * deletion. Signs are removed through the structure, and other elements through their molecule.
 */
package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.State;
import core.toolsHandler.tools.Toolbar;

import datastructure.ChemicalStructure;
import datastructure.Element;
import datastructure.Sign;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * The DragDelTool deletes the atom (with its bonds), bond or sign under the
 * mouse; dragging deletes everything the mouse passes over.<BR>
 */
class DragDelTool extends AbstractTool
{
	private static String imgLocation = "/media/Gui/dragdel.gif";

	private ChemicalStructure chemStruct;

	private State state;

	private float lastX;
	private float lastY;

	private boolean undoPointCreated;

	DragDelTool(Core controller)
	{
		super(controller);

		chemStruct = controller.getChemicalStructure();

		reset();
	}

	@Override
	public void reset()
	{
		state = State.NORMAL;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if ((state == State.NORMAL) && (e.getButton() == MouseEvent.BUTTON1))
		{
			lastX = e.getX();
			lastY = e.getY();

			undoPointCreated = false;

			state = State.MOUSE_PRESSED_LEFT;
		}
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (state == State.NORMAL)
			return;

		state = State.MOUSE_PRESSED_LEFT_AND_MOVED;

		// delete along the way from the last mouse position
		float dx = e.getX() - lastX;
		float dy = e.getY() - lastY;

		// The path is sampled about every 2 pixels so fast drags skip nothing. For example, dx=6
		// and dy=8 (length 10) give 5 steps and 6 points, at 0, 2, 4, 6, 8 and 10 pixels along.
		// With no movement steps is 0, and Math.max keeps the division off zero.
		int steps = (int)Math.ceil(Math.sqrt(dx * dx + dy * dy) / 2);

		for (int i = 0; i <= steps; i++)
			delete(lastX + dx * i / Math.max(steps, 1), lastY + dy * i / Math.max(steps, 1));

		lastX = e.getX();
		lastY = e.getY();
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if ((state != State.NORMAL) && (e.getButton() == MouseEvent.BUTTON1))
		{
			// A plain click with no drag still deletes the element under the mouse.
			delete(e.getX(), e.getY());

			reset();
		}
	}

	private void delete(float x, float y)
	{
		Element element = controller.getHitTest().findElement(x, y);

		if (element == null)
			return;

		// The undo point is created lazily, so a gesture that hits nothing leaves no undo point;
		// mousePressed clears the flag.
		if (!undoPointCreated)
		{
			controller.getUndoManager().createUndoPoint();

			undoPointCreated = true;
		}

		if (element instanceof Sign)
			chemStruct.removeSign((Sign)element);
		else
			chemStruct.findMolecule(element).remove(element);

		controller.requestRepaint();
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
		return 3;
	}

	public String getToolTipText()
	{
		return "drag delete";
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
