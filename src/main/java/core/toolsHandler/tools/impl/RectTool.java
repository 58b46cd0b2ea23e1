/*
 * Selects elements by clicking or by dragging a rectangle, and hands presses that land on an
 * element to a move tool. The state, start and end coordinates, bounding box and moveTool fields
 * come from the superclass. A press backs up the selection and picks the mode by hit test. In
 * rectangle mode, the selection is recomputed on every drag once the mouse has moved 5 pixels. A
 * release either executes the selection or treats the gesture as a simple click, and then resets.
 * The paint method draws the blue rectangle while a drag is under way.
 */
package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.State;
import core.toolsHandler.tools.Toolbar;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

/**
 * Selection tool that selects the elements inside a rectangle.<BR>
 */
class RectTool extends AbstractSelectionTool
{
	private static String imgLocation = "/media/Gui/rect.gif";

	RectTool(Core controller)
	{
		super(controller);

		boundingBox = new Rectangle2D.Float();
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if ((state == State.NORMAL) && (e.getButton() == MouseEvent.BUTTON1))
		{
			createSets();

			startX = e.getX();
			startY = e.getY();

			startElement = controller.getHitTest().findElement(startX, startY);

			// The move tool has to be found before a hit can be forwarded to it below.
			findMoveTool();

			createSelectionBackup();

			if (startElement != null)
			{
				moveToolMode = true;

				moveTool.mousePressed(e);
			}
			else
				state = State.MOUSE_PRESSED_LEFT;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (e.getButton() != MouseEvent.BUTTON1)
			return;

		if (moveToolMode)
		{
			moveTool.mouseReleased(e);

			float dx = e.getX() - startX;
			float dy = e.getY() - startY;

			// A press on an element that moved less than 5 pixels also counts as a click, after
			// the move tool has finished. For example, dx=3 and dy=4 give exactly 5, which is a
			// move and not a click.
			if (Math.sqrt(dx * dx + dy * dy) < 5.0)
				handleSimpleSelection();

			reset();
		}
		else if (state == State.MOUSE_PRESSED_LEFT)
		{
			handleSimpleSelection();

			reset();
		}
		else if (state == State.MOUSE_PRESSED_LEFT_AND_MOVED)
		{
			executeSelection();

			reset();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (moveToolMode)
			moveTool.mouseDragged(e);
		else
		{
			endX = e.getX();
			endY = e.getY();

			float dx = endX - startX;
			float dy = endY - startY;

			// Below 5 pixels the gesture still counts as a click, so a release then takes the
			// simple-selection path.
			if ((state == State.MOUSE_PRESSED_LEFT) && (Math.sqrt(dx * dx + dy * dy) >= 5.0))
				state = State.MOUSE_PRESSED_LEFT_AND_MOVED;

			if (state == State.MOUSE_PRESSED_LEFT_AND_MOVED)
			{
				((Rectangle2D.Float)boundingBox).setFrameFromDiagonal(startX, startY, endX, endY);

				// Recomputing and applying on each drag makes the selection follow the rectangle
				// live.
				recalcTemporarySelectionTool();

				executeSelection();
			}
		}
	}

	@Override
	public void paint(Graphics2D g2d)
	{
		super.paint(g2d);

		if (state == State.MOUSE_PRESSED_LEFT_AND_MOVED)
		{
			g2d.setColor(Color.BLUE);
			g2d.draw(boundingBox);
		}
	}

	public Category getCategory()
	{
		return Category.C2;
	}

	public ImageIcon getImageIcon()
	{
		return getImageIcon(imgLocation);
	}

	@Override
	public Cursor getCursor()
	{
		return makeCursor(imgLocation, true);
	}

	public double getPosition()
	{
		return 0;
	}

	public String getToolTipText()
	{
		return "rectangle";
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
