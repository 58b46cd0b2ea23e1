/*
 * Selects elements by a freehand outline drawn with the left mouse button, or hands the whole
 * gesture to the move tool when the press lands on an element. A press starts two polygons at the
 * pointer. Once a drag gets 5 pixels from the start, each further drag point is appended to both
 * polygons, the newest triangle of the outline is scanned in the element grid to update
 * temporarySelection, the working polygon is thinned, and executeSelection runs. polygonToDraw
 * keeps every point for painting, while boundingBox may lose points and is what the selection
 * tests use. reset replaces both polygons, so each gesture starts empty.
 */
package core.toolsHandler.tools.impl;

import common.geometry.Triangle;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.State;
import core.toolsHandler.tools.Toolbar;

import datastructure.Element;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * Selection tool that selects the elements inside a freehand polygon.<BR>
 */
class LassoTool extends AbstractSelectionTool
{
	private static String imgLocation = "/media/Gui/lasso.gif";

	/**
	 * Full trail of drag points, painted as the outline; unlike boundingBox it is never thinned.
	 */
	private Polygon polygonToDraw;

	LassoTool(Core controller)
	{
		super(controller);

		boundingBox = new Polygon();

		polygonToDraw = new Polygon();
	}

	@Override
	public void reset()
	{
		super.reset();

		boundingBox = new Polygon();

		polygonToDraw = new Polygon();
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if (state == State.NORMAL)
		{
			// Called on every press in NORMAL state, before the choice between moving and
			// lassoing.
			createSets();		

			startX = e.getX();
			startY = e.getY();

			startElement = controller.getHitTest().findElement(startX, startY);

			// The move tool is looked up lazily; if none is found, presses on elements fall
			// through to lasso mode.
			if (moveTool == null)
				findMoveTool();

			if ((startElement != null) && (moveTool != null))
			{
				moveToolMode = true;

				moveTool.mousePressed(e);
			}
			else
			{
				((Polygon)boundingBox).addPoint(e.getX(), e.getY());

				// The press point becomes vertex 0 of both polygons, so recalcTemporarySelection
				// later uses it as the shared apex of every triangle.
				polygonToDraw.addPoint(e.getX(), e.getY());

				createSelectionBackup();

				// Only a left press leaves NORMAL, yet the vertex and the selection backup are
				// recorded for any button.
				if (e.getButton() == MouseEvent.BUTTON1)
					state = State.MOUSE_PRESSED_LEFT;
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// In move mode every release ends the gesture, whichever button it is.
		if (moveToolMode)
		{
			moveTool.mouseReleased(e);

			reset();
		}
		else
			if ((state == State.MOUSE_PRESSED_LEFT)
					&& (e.getButton() == MouseEvent.BUTTON1))
			{
				endX = e.getX();
				endY = e.getY();

				float dx = endX - startX;
				float dy = endY - startY;

				// A release closer than 5 pixels counts as a click: press at (10,10) and release
				// at (13,13) gives sqrt(9+9), about 4.24, so handleSimpleSelection runs instead of
				// a lasso.
				if (Math.sqrt(dx * dx + dy * dy) < 5.0)
					handleSimpleSelection();

				reset();
			}
			else if ((state == State.MOUSE_PRESSED_LEFT_AND_MOVED)
					&& (e.getButton() == MouseEvent.BUTTON1))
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
			if (state == State.MOUSE_PRESSED_LEFT)
			{
				endX = e.getX();
				endY = e.getY();

				float dx = endX - startX;
				float dy = endY - startY;

				// Crossing 5 pixels switches the state, and the check below then handles this same
				// event as a lasso point.
				if (Math.sqrt(dx * dx + dy * dy) >= 5.0)
					state = State.MOUSE_PRESSED_LEFT_AND_MOVED;
			}

			if (state == State.MOUSE_PRESSED_LEFT_AND_MOVED)
			{
				endX = e.getX();
				endY = e.getY();

				polygonToDraw.addPoint(e.getX(), e.getY());

				((Polygon)boundingBox).addPoint(e.getX(), e.getY());

				// Order matters here: the triangle test uses the newest two vertices before
				// reduceEdges may merge them.
				recalcTemporarySelection();

				reduceEdges();

				executeSelection();
			}
		}
	}

	/**
	 * Updates temporarySelection for the triangle formed by vertex 0 and the last two vertices,
	 * which is the slice of the polygon added by the latest drag point. Elements in that triangle
	 * are added if they lie inside the whole polygon and removed if they do not, so only the grid
	 * cells under this triangle are rescanned.
	 */
	protected void recalcTemporarySelection()
	{
		int n = ((Polygon)boundingBox).npoints;

		if (n < 3) // can't calc a triangle with less than 3 points
			return;

		int ax = ((Polygon)boundingBox).xpoints[n - 1];
		int ay = ((Polygon)boundingBox).ypoints[n - 1];
		int bx = ((Polygon)boundingBox).xpoints[n - 2];
		int by = ((Polygon)boundingBox).ypoints[n - 2];
		int cx = ((Polygon)boundingBox).xpoints[0];
		int cy = ((Polygon)boundingBox).ypoints[0];

		int maxX = Math.max(ax, Math.max(bx, cx));
		int maxY = Math.max(ay, Math.max(by, cy));
		int minX = Math.min(ax, Math.min(bx, cx));
		int minY = Math.min(ay, Math.min(by, cy));

		Triangle triangle = new Triangle(ax, ay, bx, by, cx, cy);

		//fill in the complete triangle...

		Set<Element> add = new HashSet<Element>();

		// grid cells are 20 pixels wide; the key packs the cell column into the upper 32 bits
		for (long i = 0; i < ((maxX - minX) / 20) + 2; i++)
			for (long j = 0; j < ((maxY - minY) / 20) + 2; j++)
			{
				// Grid cells are 20 px wide. For example, minX 45 and minY 130 with i=0 and j=0
				// give column 2, row 6 and key (2<<32)+6. The +2 in the loop bounds covers partial
				// cells at both ends.
				long key = (((minX / 20L + i) << 32) + minY
						/ 20L + j);

				Set<Element> as = grid.get(key);

				if (as != null)
					for (Element e : as)
						if (triangle.contains(e.getX(), e.getY()))
							if (boundingBox.contains(e.getX(), e.getY()))
								add.add(e);
							else
								if (temporarySelection.contains(e))
									temporarySelection.remove(e);
			}

		if (add.size() != 0)
			temporarySelection.addAll(add);
	}

	/**
	 * Drops the second-to-last vertex when the rectangle around the last three vertices holds no
	 * grid element. The polygon changes only inside that rectangle, so this cannot change which
	 * grid elements lie inside, and it keeps the polygon short on long drags.
	 */
	private void reduceEdges()
	{
		int n = ((Polygon)boundingBox).npoints;

		if (n < 3) // can't calc a triangle with less than 3 points
			return;

		int ax = ((Polygon)boundingBox).xpoints[n - 1];
		int ay = ((Polygon)boundingBox).ypoints[n - 1];
		int bx = ((Polygon)boundingBox).xpoints[n - 2];
		int by = ((Polygon)boundingBox).ypoints[n - 2];
		int cx = ((Polygon)boundingBox).xpoints[n - 3];
		int cy = ((Polygon)boundingBox).ypoints[n - 3];

		int maxX = Math.max(ax, Math.max(bx, cx));
		int maxY = Math.max(ay, Math.max(by, cy));
		int minX = Math.min(ax, Math.min(bx, cx));
		int minY = Math.min(ay, Math.min(by, cy));

		// If collapsing is possible, vertex n-1 is copied over n-2 and npoints shrinks. invalidate
		// is needed because Polygon caches its bounds, which contains relies on.
		if (!checkIfCollapseIsPossible(maxX, maxY, minX, minY))
			return;

		((Polygon)boundingBox).xpoints[n - 2] = ((Polygon)boundingBox).xpoints[n - 1];
		((Polygon)boundingBox).ypoints[n - 2] = ((Polygon)boundingBox).ypoints[n - 1];

		((Polygon)boundingBox).npoints = n - 1;

		((Polygon)boundingBox).invalidate();
	}

	/**
	 * Returns false as soon as any element in the scanned cells lies within the rectangle, edges
	 * included; coordinates are truncated to int first.
	 */
	private boolean checkIfCollapseIsPossible(int maxX, int maxY, int minX,
			int minY)
	{
		for (long i = 0; i < ((maxX - minX) / 20) + 2; i++)
			for (long j = 0; j < ((maxY - minY) / 20) + 2; j++)
			{
				long key = (((minX / 20L + i) << 32) + minY
						/ 20L + j);

				Set<Element> as = grid.get(key);

				if (as != null)
					for (Element a : as)
					{
						int x = (int)a.getX();
						int y = (int)a.getY();

						if ((x >= minX) && (x <= maxX) && (y >= minY) && (y <= maxY))
							return false;
					}
			}

		return true;
	}

	@Override
	public void paint(Graphics2D g2d)
	{
		super.paint(g2d);

		// The outline is drawn only after the drag has passed the 5-pixel threshold.
		if (state == State.MOUSE_PRESSED_LEFT_AND_MOVED)
		{
			g2d.setColor(Color.BLUE);
			g2d.draw(polygonToDraw);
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
		return 1;
	}

	public String getToolTipText()
	{
		return "lasso";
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
