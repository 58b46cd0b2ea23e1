package gui.impl;

import gui.Gui;

/**
 * Factory for the Gui interface.
 * 
 */
public final class GuiFactory {

	/**
	 * The only constructor. Prevents instantiation.
	 */
	private GuiFactory() {
	}

	/**
	 * Returns a new instance of the gui.
	 * 
	 * @return the instance
	 */
	public static Gui get() {
		return new GuiImpl();
	}

}
