/*
 * Tracks which chemical element lies under the mouse, on its own thread. Mouse callbacks write the
 * latest point and modifier keys into nextPoint. run waits on nextPoint's monitor until nextPoint
 * differs from actualPoint, then copies it across. calc then finds the element, moves the
 * mouse-over flag, and updates quick info and repaints when the hit changes. Each result goes into
 * a pooled event whose use count equals the observer count, and a DispatcherImpl delivers it on
 * the Swing event thread.
 */
package core.hitTest.impl;

import common.ReflectionUtils;
import common.exceptions.IllegalInstantiationException;

import core.hitTest.HitTest;
import core.hitTest.HitTestEvent;
import core.hitTest.HitTestListener;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.ChemicalStructure;
import datastructure.Element;
import datastructure.Molecule;
import datastructure.Sign;

import gui.Gui;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Observes which element is currently under the cursor <br>
 * does calculation when mouse moves, on its own thread
 * <p>
 * Thread goes to sleep if actualPoint.equals(nextPoint), so the curr position
 * does not get recalculated.
 * 
 */
class HitTestImpl extends Thread implements HitTest {

	/**
	 * This is the lower bound on one loop pass, because run sleeps for the remainder. A 30 ms calc
	 * is followed by 70 ms of sleep, and a 150 ms calc by none.
	 */
	private static final int MINIMAL_HITTEST_CALCULATION_TIME = 100; // ms
	private Element element;
	private ChemicalStructure chemicalStructure;
	private Gui gui;
	private Set<HitTestListener> observerSet;

	private Point2D.Float nextPoint;
	private boolean nextPointShift;
	private boolean nextPointControl;

	private Point2D.Float actualPoint;
	private boolean actualPointShift;
	private boolean actualPointControl;

	private int mouseX;
	private int mouseY;

	/**
	 * Counts the buttons held down. Press and click record the position only when this count is
	 * zero, so it stays at the first press.
	 */
	private int mouseButtonsDown;
	
	private HitTestEventFactory eventFac;
	
	/**
	 * The last non-null element flagged as mouse-over, so calc can unflag it before flagging the
	 * next hit.
	 */
	private Element lastDetectedElement;

	HitTestImpl(Gui gui, ChemicalStructure chemicalStructure) {
		final String factoryClass = HitTestFactory.class.getCanonicalName();
		if (!ReflectionUtils.inferCaller().equals(factoryClass)) // use hidden constructors instead
			throw new IllegalInstantiationException();

		this.eventFac = new HitTestEventFactory();
		this.observerSet = new HashSet<HitTestListener>();
		this.chemicalStructure = chemicalStructure;
		this.gui = gui;
		actualPoint = new Point2D.Float();
		nextPoint = new Point2D.Float();
		this.element = null;
	}

	synchronized Set<HitTestListener> getObserverSet(){
		return observerSet;
	}

	private void notifyListener(HitTestEvent e){
		// A new dispatcher for each event, so every queued Runnable delivers its own event.
		DispatcherImpl dispatcher = new DispatcherImpl(this);
		dispatcher.setEvent(e);
		SwingUtilities.invokeLater(dispatcher);
	}

	public void run(){
		while(true){
			synchronized(nextPoint){
				// The thread waits only when nothing has changed. A point posted while it slept is
				// picked up on the next pass without waiting.
				if (actualPoint.equals(nextPoint))
					try {
						nextPoint.wait();
					} catch(InterruptedException e){
						System.err.println("WARNING: hitTest thread interrupted");
					}
			}			
			// we have a new point
			getNextPoint();
			long time = System.currentTimeMillis();
			calc(actualPoint);
			time = System.currentTimeMillis() - time;
			try {
				sleep(Math.max(MINIMAL_HITTEST_CALCULATION_TIME-time, 0));
			} catch(InterruptedException e){
				System.err.println("WARNING: hitTest thread interrupted");
			}
		}
	}

	private void updateNextPoint(int x, int y, boolean shift, boolean control){
		synchronized(nextPoint){
			nextPoint.setLocation(x, y);
			nextPointShift = shift;
			nextPointControl = control;
			// Only a thread blocked in wait is notified. When the thread is sleeping or
			// calculating, the check in run finds the changed point instead.
			if (!actualPoint.equals(nextPoint) && getState().equals(State.WAITING))
				nextPoint.notify();
		}
	}

	private void getNextPoint(){
		synchronized (nextPoint){
			actualPoint.setLocation(nextPoint);
			actualPointShift = nextPointShift;
			actualPointControl = nextPointControl;
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		updateNextPoint(e.getX(), e.getY(), e.isShiftDown(), e.isControlDown());
		// The coordinates returned by getActualMouseCoords follow every move but not drags.
		mouseX = e.getX();
		mouseY = e.getY();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		updateNextPoint(e.getX(), e.getY(), e.isShiftDown(), e.isControlDown());
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (mouseButtonsDown == 0) {
			mouseX = e.getX();
			mouseY = e.getY();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) { }

	@Override
	public void mouseExited(MouseEvent e) { }

	@Override
	public void mousePressed(MouseEvent e) {
		if (mouseButtonsDown == 0) {
			mouseX = e.getX();
			mouseY = e.getY();	
		}
		mouseButtonsDown++;
	}

	@Override
	public void mouseReleased(MouseEvent e) { 
		mouseButtonsDown--;
	}

	private void calc(Point2D.Float p){
		// find a new element
		Element newElement = findElement(p.x, p.y);
		// The previous hit is unflagged even when nothing new is found, so leaving an element
		// clears its mouse-over state.
		if (lastDetectedElement != null) {
			lastDetectedElement.setMouseOver(false);
		}
		if (newElement != null) {
			newElement.setMouseOver(true);
			lastDetectedElement = newElement;
		}
		// create and send event
		final HitTestEvent e = eventFac.get(new Point2D.Float(p.x, p.y), newElement, observerSet.size(), actualPointShift, actualPointControl);
		notifyListener(e);		
		// This is a reference comparison, so quick info and the repaint change only when the hit
		// object changes.
		if (newElement != element){
			if (newElement == null){
				// quickInfo:
				gui.setQuickInfo(null);
			} else {
				// quickInfo:
				gui.setQuickInfo(newElement.getQuickInfo());
			}
			gui.requestRepaint(); 
		}

		// update
		element = newElement;
	}
	/**
	 * Search order: unmarked signs come first. Then, inside only the first molecule whose bounding
	 * box holds the point, unmarked atoms are checked before bonds.
	 */
	@Override
	public synchronized Element findElement(float x, float y){
		// find find the underlying element

		// find a sign
		for(Sign s : chemicalStructure.getAllSigns()){
			if (!s.isMarked())
				if (s.isInRange(x, y))
					return s;
		}

		// find a molecule
		Molecule mol = findMolecule(new Point2D.Float(x, y));

		if (mol != null){
			// molecule != null

			// find an atom
			Atom a = findAtom(x, y, mol.getAtoms());
			if (a != null) return a;

			// find a bond
			Bond b = findBond(x, y, mol.getBonds());
			if (b != null) return b;

		}
		return null;
	}

	private Bond findBond(float x, float y, Set<Bond> b){
		for (Bond l : b)
			if (!l.isMarked())
				if (l.isInRange(x, y))
					return l;
		return null;
	}

	private Atom findAtom(float x, float y, Set<Atom> a){
		for (Atom am : a){
			if (!am.isMarked())
				if (am.isInRange(x, y))
					return am;
		}
		return null;
	}

	private Molecule findMolecule(Point2D.Float p){
		Iterator<Molecule> it = chemicalStructure.getAllMolecules();
		Molecule mol = null;
		while (it.hasNext()){
			mol = it.next();
			if (mol.getBoundingBox().contains(p))
				return mol;
		}
		return null;
	}

	@Override
	public synchronized Element getElement() {
		return element;
	}

	@Override
	public synchronized void register(HitTestListener l) {
		observerSet.add(l);
	}

	public Point2D.Float getActualMouseCoords() {
		return new Point2D.Float(mouseX, mouseY);
	}
}
