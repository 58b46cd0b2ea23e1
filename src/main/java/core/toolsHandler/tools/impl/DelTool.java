package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import datastructure.ChemicalStructure;
import datastructure.Element;
import datastructure.Molecule;

import java.awt.event.KeyEvent;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * Deletes the selected elements. This Tool is not a toggle Tool; its icon is
 * only shown when requested.
 * 
 */
class DelTool extends AbstractTool {

	private static String imgLocation = "/media/Gui/del.gif";

	private boolean showIcon;

	/**
	 * @param controller
	 *            A reference to Core
	 * @param showIcon
	 *            whether the icon is shown in a toolbar
	 */
	public DelTool(Core controller, boolean showIcon) {
		super(controller);
		this.showIcon = showIcon;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// The Delete key acts without any modifier.
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			go();
		}
	}

	@Override
	public void go() {
		ChemicalStructure chemStruct = controller.getChemicalStructure();
		// The set is read once, before any removal.
		Set<Element> selected = chemStruct.getAllSelectedElements();
		// An empty selection returns before the undo point, so it leaves nothing to undo.
		if (selected.isEmpty() && chemStruct.getAllSelectedSigns().isEmpty()) {
			return;
		}
		// A single undo point covers all elements and signs removed below.
		controller.getUndoManager().createUndoPoint();
		for (Element el : selected) {
			// a bond may already be gone with one of its atoms
			Molecule m = chemStruct.findMolecule(el);
			if (m != null) {
				m.remove(el);
			}
		}
		// removing a sign renews the signs, so take the selected ones anew
		while (!chemStruct.getAllSelectedSigns().isEmpty()) {
			chemStruct.removeSign(chemStruct.getAllSelectedSigns().get(0));
		}
		controller.requestRepaint();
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
		return 1002;
	}

	@Override
	public String getToolTipText() {
		return "delete";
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
