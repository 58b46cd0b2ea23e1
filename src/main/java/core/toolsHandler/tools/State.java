package core.toolsHandler.tools;

/**
 * This enumeration handles the state of mouse events in the tool handler
 * 
 */
public enum State {
	/**
	 * ToolsHandlerImpl only sets NORMAL and the three MOUSE_PRESSED states for left, right and
	 * both buttons.
	 */
	NORMAL, PREVIEW, MOUSE_PRESSED_LEFT, MOUSE_PRESSED_RIGHT, MOUSE_PRESSED_LEFT_AND_MOVED, MOUSE_PRESSED_LEFT_AND_RIGHT;
}
