/*
 * A Runnable that hands one hit-test event to every observer of its HitTestImpl, on whichever
 * thread runs it. A run without an event only prints a warning.
 */
package core.hitTest.impl;

import core.hitTest.HitTestEvent;
import core.hitTest.HitTestListener;

/**
 * in order to notify the observers on the correct thread
 * 
 */
final class DispatcherImpl implements Runnable {
	
	private HitTestImpl hitTester;
	private HitTestEvent event;

	DispatcherImpl(HitTestImpl hitTester){
		this.hitTester = hitTester;
	}
	
	synchronized void setEvent(HitTestEvent e){
		this.event = e;
	}

	@Override
	public synchronized void run() {
		if (event != null){
			// notify observers
			for(HitTestListener l : hitTester.getObserverSet()){
				l.newHitTestResult(event);
			}
			// Clearing the event means a repeated run reports nothing instead of delivering the
			// event twice.
			event = null;
		} else {
			System.err.println("nothing to dispatch");
		}
	}
}
