package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

/**
 * Copies the selected elements into the clipboard, then deletes them. This
 * Tool is not a toggle Tool; its icon is only shown when requested.
 * 
 */
class CutTool extends AbstractTool {

	private static String imgLocation = "/media/Gui/cut.gif";

	private boolean showIcon;

	private AbstractTool copyTool;

	private AbstractTool delTool;

	/**
	 * @param controller
	 *            A reference to Core
	 * @param showIcon
	 *            whether the icon is shown in a toolbar
	 */
	public CutTool(Core controller, boolean showIcon) {
		super(controller);
		this.showIcon = showIcon;
		// Private helper instances with showIcon false, so they never appear in a toolbar.
		this.copyTool = new CopyTool(controller, false);
		this.delTool = new DelTool(controller, false);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_X) {
			if (e.isControlDown()) {
				go();
			}
		}
	}

	@Override
	public void go() {
		// Copy must run first, since the delete removes the selection it reads. With nothing
		// selected neither call changes anything.
		copyTool.go();
		delTool.go();
	}

	@Override
	public Category getCategory() {
		return Category.C2;
	}

	@Override
	public ImageIcon getImageIcon() {
		if (!showIcon) {
			return null;
		} else {
			return getImageIcon(imgLocation);
		}
	}

	@Override
	public double getPosition() {
		return 999;
	}

	@Override
	public String getToolTipText() {
		return "cut";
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
