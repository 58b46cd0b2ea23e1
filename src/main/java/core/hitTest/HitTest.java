package core.hitTest;

import datastructure.Element;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

/**
 * Fed with mouse events, it tracks which element is under the cursor and reports each result to
 * registered listeners.
 */
public interface HitTest extends MouseMotionListener, MouseListener {
	
	/* (non-Javadoc)
	 * @see core.hitTest.HitTest#findElement(float, float)
	 */
	Element findElement(float x, float y);

	/* (non-Javadoc)
	 * @see core.hitTest.HitTest#getElement()
	 */
	Element getElement();

	/* (non-Javadoc)
	 * @see core.hitTest.HitTest#register(core.hitTest.HitTestListener)
	 */
	void register(HitTestListener l);

	/* (non-Javadoc)
	 * @see core.hitTest.HitTest#getActualMouseCoords()
	 */
	Point2D.Float getActualMouseCoords();
}
