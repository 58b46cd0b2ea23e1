package core.hitTest.impl;

import common.ReflectionUtils;
import common.exceptions.IllegalInstantiationException;

import core.hitTest.HitTestEvent;

import datastructure.Element;

import java.awt.geom.Point2D;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * event class repr. info that the hit test got the result "some element X for mouse point Y"
 * 
 * normal garbage collection would be a problem, since it might pause the application
 * when mouse is moved, this event fires
 * 
 * thus variant behavoiur:
 * events are created in advance and stored in a buffer, from which they are polled;
 * an event is returned to the buffer once every observer has called `consume`,
 * signaling that it has finished using the event
 */

class HitTestEventImpl implements HitTestEvent {

	private Point2D.Float p;
	private Element e;
	private ConcurrentLinkedQueue<HitTestEvent> owner;
	/**
	 * Remaining consume calls before the event goes back to owner.
	 */
	private int lifesLeft;
	private boolean shift;
	private boolean control;

	/**
	 * Only HitTestEventFactory may construct events.
	 */
	HitTestEventImpl(Point2D.Float p, Element e, ConcurrentLinkedQueue<HitTestEvent> poller) {
		final String factoryClass = HitTestEventFactory.class.getCanonicalName();
		if (!ReflectionUtils.inferCaller().equals(factoryClass)) // use hidden constructors instead
			throw new IllegalInstantiationException();

		// fill in the uninitialized attributes
		recycle(p,e,0,false,false);
		// Set after recycle, which never touches owner.
		this.owner = poller;
	}

	/* (non-Javadoc)
	 * @see core.hitTest.HitTestEvent#recycle(java.awt.geom.Point2D.Float, datastructure.Element, int, boolean, boolean)
	 */
	@Override
	public synchronized void recycle(Point2D.Float p, Element e, int lifes, boolean shift, boolean control){
		this.p = p;
		this.e = e;
		this.lifesLeft = lifes;
		this.shift = shift;
		this.control = control;
	}

	/* (non-Javadoc)
	 * @see core.hitTest.HitTestEvent#getX()
	 */
	@Override
	public int getX(){
		// Coordinates are truncated toward zero, e.g. 12.9 becomes 12.
		return (int)p.getX();
	}

	/* (non-Javadoc)
	 * @see core.hitTest.HitTestEvent#getY()
	 */
	@Override
	public int getY(){
		return (int)p.getY();
	}

	/* (non-Javadoc)
	 * @see core.hitTest.HitTestEvent#getElement()
	 */
	@Override
	public Element getElement() {
		return e;
	}

	/* (non-Javadoc)
	 * @see core.hitTest.HitTestEvent#consume()
	 */
	@Override
	public synchronized void consume() {
		// Only the call that reaches exactly 0 requeues the event, so it enters the pool once per
		// recycle. For example, with 3 observers the third consume requeues it.
		--lifesLeft;
		if (lifesLeft == 0){
			/* add the event to the bag of events waiting to be reused */
			owner.add(this);
		}
	}

	/* (non-Javadoc)
	 * @see core.hitTest.HitTestEvent#isShiftDown()
	 */
	@Override
	public boolean isShiftDown() {
		return shift;
	}

	/* (non-Javadoc)
	 * @see core.hitTest.HitTestEvent#isControlDown()
	 */
	@Override
	public boolean isControlDown() {
		return control;
	}
}
