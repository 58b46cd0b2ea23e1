package core.hitTest;

import datastructure.Element;

import java.awt.geom.Point2D;

/**
 * Pooled event: recycle overwrites its fields, so listeners must not keep it. Each observer calls
 * consume exactly once when done.
 */
public interface HitTestEvent {

	/* (non-Javadoc)
	 * @see core.hitTest.HitTestEvent#getX()
	 */
	int getX();

	/* (non-Javadoc)
	 * @see core.hitTest.HitTestEvent#getY()
	 */
	int getY();

	/* (non-Javadoc)
	 * @see core.hitTest.HitTestEvent#getElement()
	 */
	Element getElement();

	/* (non-Javadoc)
	 * @see core.hitTest.HitTestEvent#recycle(java.awt.geom.Point2D.Float, datastructure.Element, int, boolean, boolean)
	 */
	void recycle(Point2D.Float p, Element e, int observers, boolean shift, boolean control);

	/* (non-Javadoc)
	 * @see core.hitTest.HitTestEvent#isShiftDown()
	 */
	boolean isShiftDown();

	/* (non-Javadoc)
	 * @see core.hitTest.HitTestEvent#isControlDown()
	 */
	boolean isControlDown();

	/* (non-Javadoc)
	 * @see core.hitTest.HitTestEvent#consume()
	 */
	void consume();
}
