package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;
import core.undomanager.UndoManager;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

/**
 * Redo an undone Change. This Tool is not a toggle Tool; its icon is only
 * shown when requested.
 * 
 */
class RedoTool extends AbstractTool {

	private static String imgLocation = "/media/Gui/redo.gif";

	private boolean showIcon;

	/**
	 * @param controller
	 *            A reference to Core
	 * @param showIcon
	 *            whether the icon is shown in a toolbar
	 */
	public RedoTool(Core controller, boolean showIcon) {
		super(controller);
		this.showIcon = showIcon;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Redo fires on the release of Y with Ctrl held, not on the press.
		if (e.getKeyCode() == KeyEvent.VK_Y) {
			if (e.isControlDown()) {
				go();
			}
		}
		// Repaints after every released key, whether or not a redo ran.
		controller.requestRepaint();
	}

	@Override
	public void go() {
		UndoManager undoManager = controller.getUndoManager();
		undoManager.redo();
		controller.requestRepaint();
	}

	@Override
	public Category getCategory() {
		return Category.C1;
	}

	@Override
	public ImageIcon getImageIcon() {
		// With the icon hidden this returns null, and getToolbar returns null on the same flag;
		// the two must stay in step.
		if (!showIcon) {
			return null;
		} else {
			return getImageIcon(imgLocation);
		}
	}

	@Override
	public double getPosition() {
		return 3;
	}

	@Override
	public String getToolTipText() {
		return "redo";
	}

	@Override
	public Toolbar getToolbar() {
		if (!showIcon) {
			return null;
		} else {
			return Toolbar.NORTH;
		}
	}

	@Override
	public boolean isToggle() {
		return false;
	}

}
