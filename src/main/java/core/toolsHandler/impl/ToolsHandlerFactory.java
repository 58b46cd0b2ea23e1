package core.toolsHandler.impl;

import common.exceptions.IllegalInstantiationException;

import core.Core;
import core.toolsHandler.ToolsHandler;

import gui.Gui;

/**
 *         The ToolsHandlerFactory is responsible for creating a new
 *         obj from type {@link ToolsHandler}.
 * 
 */
public final class ToolsHandlerFactory {

	private ToolsHandlerFactory() {
		throw new IllegalInstantiationException();
	}

	/**
	 * Only this factory may construct ToolsHandlerImpl, because that constructor rejects any other
	 * caller.
	 */
	public static ToolsHandler get(final Core controller, Gui gui) {
		return new ToolsHandlerImpl(controller, gui);
	}

}
