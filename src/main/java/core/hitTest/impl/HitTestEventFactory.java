/*
 * A pool of reusable hit-test events held in a concurrent queue, filled with ten blank events by
 * default. get takes one event from the queue, or builds a new one tied to the same queue when the
 * queue is empty. It then refills that event with the point, element, observer count and modifier
 * keys. Events return to the queue through their own consume, so extra events built on demand also
 * join the pool.
 */
package core.hitTest.impl;

import core.hitTest.HitTestEvent;

import datastructure.Element;

import java.awt.geom.Point2D;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * pool of reusable event objects
 * 
 * part of a memory management scheme to avoid unwanted GC pausing
 */
class HitTestEventFactory {
	
	private static final int DEFAULT_SIZE = 10;
	private ConcurrentLinkedQueue<HitTestEvent> hitTestEventObjectStorage;

	HitTestEventFactory() {
		this(DEFAULT_SIZE);
	}

	HitTestEventFactory(int size) {
		this.hitTestEventObjectStorage = new ConcurrentLinkedQueue<HitTestEvent>();
		for (int i=0; i<size; ++i){
			hitTestEventObjectStorage.add(new HitTestEventImpl(new Point2D.Float(), null, 
					hitTestEventObjectStorage));
		}
	}

	HitTestEvent get(Point2D.Float p, Element e, int observers, boolean shift, boolean control){
		if (hitTestEventObjectStorage.isEmpty()){
			System.err.println("warning: HitTestEventObjectStorage is empty");
			// create a new event
			HitTestEvent ev = new HitTestEventImpl(new Point2D.Float(), null, 
					hitTestEventObjectStorage);
			ev.recycle(p, e, observers, shift, control);
			return ev;
		} else {
			HitTestEvent ev = hitTestEventObjectStorage.poll();
			ev.recycle(p, e, observers, shift, control);
			return ev;
		}
	}
}
