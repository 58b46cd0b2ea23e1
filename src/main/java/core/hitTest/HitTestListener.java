package core.hitTest;

/**
 * Interface for entities that are notified about
 * the element under the cursor
 */
public interface HitTestListener {

	/**
	 * Called on the Swing event thread. The listener must call consume on the event once it has
	 * finished with it.
	 */
	void newHitTestResult(HitTestEvent e);

}
