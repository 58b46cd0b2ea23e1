/*
 * A factory that cannot be instantiated and returns a new ClipboardImpl on each call.
 */
package core.Clipboard.impl;

import core.Clipboard.Clipboard;

public final class ClipboardFactory {
	
	private ClipboardFactory() { }
	
	public static Clipboard get() {
		return new ClipboardImpl();
	}

}
