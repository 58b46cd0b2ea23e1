package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;
import core.undomanager.UndoManager;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

/**
 * Undo a Change. This Tool is not a toggle Tool; its icon is only shown
 * when requested.
 * 
 */
class UndoTool extends AbstractTool {

	private static String imgLocation = "/media/Gui/undo.gif";

	private boolean showIcon;

	/**
	 * @param controller
	 *            A reference to Core
	 * @param showIcon
	 *            whether the icon is shown in a toolbar
	 */
	public UndoTool(Core controller, boolean showIcon) {
		super(controller);
		this.showIcon = showIcon;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Ctrl+Z triggers an undo; a repaint is requested after every key release, handled or not.
		if (e.getKeyCode() == KeyEvent.VK_Z) {
			if (e.isControlDown()) {
				go();
			}
		}
		controller.requestRepaint();
	}

	@Override
	public void go() {
		UndoManager undoManager = controller.getUndoManager();
		// This is a noop when nothing can be undone, but the repaint is still requested.
		undoManager.undo();
		controller.requestRepaint();
	}

	@Override
	public Category getCategory() {
		return Category.C1;
	}

	@Override
	public ImageIcon getImageIcon() {
		// With showIcon false the tool has neither icon nor toolbar, as ToolsFactory sets up in
		// compact mode.
		if (!showIcon) {
			return null;
		} else {
			return getImageIcon(imgLocation);
		}
	}

	@Override
	public double getPosition() {
		return 2;
	}

	@Override
	public String getToolTipText() {
		return "undo";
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
