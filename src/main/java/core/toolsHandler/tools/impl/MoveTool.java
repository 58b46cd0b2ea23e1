/*
 * Moves atoms, or the atoms at both ends of bonds, by mouse drag or by arrow keys. A left press
 * records the hit element and takes an undo point. Each drag moves the elements by the offset
 * since the previous drag event and updates collisions, and the release merges collisions and
 * resets to NORMAL. If the pressed element is selected, the whole selection moves; otherwise only
 * that element does.
 */
package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.State;
import core.toolsHandler.tools.Toolbar;

import datastructure.Bond;
import datastructure.Element;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * The MoveTool moves atoms and bonds, or all selected elements.<BR><BR>
 *
 * The arrow keys move the selection as well.<BR><BR>
 *
 */
class MoveTool extends AbstractCollisionDetectionTool
{
	private static String imgLocation = "/media/Gui/move.gif";

	private float startX;
	private float startY;
	private float endX;
	private float endY;

	private Element startElement;

	private State state;

	/**
	 * Set by the latest drag and read on release for merging; it holds atoms and other non-bond
	 * elements, never bonds.
	 */
	private Set<Element> elementsToMove;

	MoveTool(Core controller)
	{
		super(controller);

		reset();
	}

	@Override
	public void reset()
	{
		super.reset();

		state = State.NORMAL;

		controller.requestRepaint();
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		// The Control-arrow cases must come first, because the plain arrow tests below ignore
		// modifiers and would otherwise catch them. Control moves by 1 pixel, plain arrows by 10.
		if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_LEFT))
		{
			Set<Element> elements = getSelectedElementsToMove();

			for (Element elem : elements)
				elem.move(-1, 0);

			return;
		}

		if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_RIGHT))
		{
			Set<Element> elements = getSelectedElementsToMove();

			for (Element elem : elements)
				elem.move(1, 0);

			return;
		}

		if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_UP))
		{
			Set<Element> elements = getSelectedElementsToMove();

			for (Element elem : elements)
				elem.move(0, -1);

			return;
		}

		if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_DOWN))
		{
			Set<Element> elements = getSelectedElementsToMove();

			for (Element elem : elements)
				elem.move(0, 1);

			return;
		}

		if (e.getKeyCode() == KeyEvent.VK_DOWN)
		{
			Set<Element> elements = getSelectedElementsToMove();

			for (Element elem : elements)
				elem.move(0, 10);

			return;
		}

		if (e.getKeyCode() == KeyEvent.VK_UP)
		{
			Set<Element> elements = getSelectedElementsToMove();

			for (Element elem : elements)
				elem.move(0, -10);

			return;
		}

		if (e.getKeyCode() == KeyEvent.VK_RIGHT)
		{
			Set<Element> elements = getSelectedElementsToMove();

			for (Element elem : elements)
				elem.move(10, 0);

			return;
		}

		if (e.getKeyCode() == KeyEvent.VK_LEFT)
		{
			Set<Element> elements = getSelectedElementsToMove();

			for (Element elem : elements)
				elem.move(-10, 0);

			return;
		}

	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if ((state == State.NORMAL) && (e.getButton() == MouseEvent.BUTTON1))
		{
			startX = e.getX();
			startY = e.getY();

			startElement = controller.getHitTest().findElement(startX, startY);

			state = State.MOUSE_PRESSED_LEFT;

			// The undo point is taken at press time, before any drag moves an element.
			controller.getUndoManager().createUndoPoint();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if ((state == State.MOUSE_PRESSED_LEFT)
				&& (e.getButton() == MouseEvent.BUTTON1))
		{
			mergeCollisions(elementsToMove);

			reset();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (state == State.MOUSE_PRESSED_LEFT)
		{
			endX = e.getX();
			endY = e.getY();

			// Start is advanced to the current point after each move, so each drag applies only
			// the step since the last event. A press at (50,50) with drags to (53,50) and then
			// (58,52) moves by (3,0) and then (5,2).
			recalcMove();

			startX = endX;
			startY = endY;

			controller.requestRepaint();
		}
	}

	private void recalcMove()
	{
		// Presses on empty space or on an immovable element move nothing, though the drag state
		// stays active.
		if ((startElement == null) || (!startElement.isMovable()))
			return;

		float dx = endX - startX;
		float dy = endY - startY;

		// Recomputed on each drag event from the pressed element and the current selection.
		elementsToMove = getElementToMove();

		for (Element e : elementsToMove)
		{
			e.move(dx, dy);
		}

		updateCollisions(elementsToMove);
	}

	private Set<Element> getElementToMove()
	{
		Set<Element> elementsToMove;

		if (startElement.isSelected())
			elementsToMove = getSelectedElementsToMove();
		else
			elementsToMove = getElementsToMove(startElement);

		return elementsToMove;
	}

	/**
	 * A bond is replaced by its two end atoms; any other element is moved alone.
	 */
	private Set<Element> getElementsToMove(Element startElement)
	{
		Set<Element> res = new HashSet<Element>();

		if (startElement instanceof Bond)
		{
			res.add(((Bond)startElement).getStart());
			res.add(((Bond)startElement).getEnd());
		}
		else
			res.add(startElement);

		return res;
	}

	/**
	 * Expands selected bonds to their end atoms. The set holds each atom once, so an atom shared
	 * by two selected bonds is not moved twice.
	 */
	private Set<Element> getSelectedElementsToMove()
	{
		Set<Element> elements = controller.getChemicalStructure().getAllSelectedElements();

		Set<Element> elementsToMove = new HashSet<Element>();

		for (Element e : elements)
		{
			if (e instanceof Bond)
			{
				elementsToMove.add(((Bond)e).getStart());
				elementsToMove.add(((Bond)e).getEnd());
			}
			else
				elementsToMove.add(e);
		}

		return elementsToMove;
	}

	/**
	 * Paints nothing of its own.
	 */
	@Override
	public void paint(Graphics2D g2d)
	{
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
		return 1;
	}

	public String getToolTipText()
	{
		return "move";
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
