package core.toolsHandler.tools.impl;

import core.Core;

import datastructure.ChemicalStructure;
import datastructure.Element;
import datastructure.Sign;

import java.awt.event.KeyEvent;

/**
 * Selects every atom, bond and sign by Ctrl+A. This tool has no button.
 * 
 */
class SelectAllTool extends AbstractNonButtonTool {

	/**
	 * @param controller
	 *            A reference to Core
	 */
	SelectAllTool(Core controller) {
		super(controller);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Select-all fires on the release of A with Ctrl held.
		if (e.getKeyCode() == KeyEvent.VK_A) {
			if (e.isControlDown()) {
				go();
			}
		}
	}

	@Override
	public void go() {
		ChemicalStructure chemStruct = controller.getChemicalStructure();
		for (Element el : chemStruct.getAllElements()) {
			el.setSelected(true);
		}
		// Signs come from their own collection and are selected in a second pass.
		for (Sign s : chemStruct.getAllSigns()) {
			s.setSelected(true);
		}
		// One repaint after everything is selected.
		controller.requestRepaint();
	}

}
