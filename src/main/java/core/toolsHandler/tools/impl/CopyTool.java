package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.ChemicalStructure;
import datastructure.Element;
import datastructure.Molecule;
import datastructure.formats.Types;
import datastructure.formats.impl.FormatFactory;
import datastructure.impl.ChemicalStructureFactory;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Copies the selected elements as MOL text into the clipboard, where the
 * PasteTool reads them. This Tool is not a toggle Tool; its icon is only
 * shown when requested.
 * 
 */
class CopyTool extends AbstractTool {

	private static String imgLocation = "/media/Gui/copy.gif";

	private boolean showIcon;

	/**
	 * @param controller
	 *            A reference to Core
	 * @param showIcon
	 *            whether the icon is shown in a toolbar
	 */
	public CopyTool(Core controller, boolean showIcon) {
		super(controller);
		this.showIcon = showIcon;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Fires on release of C with Ctrl held.
		if (e.getKeyCode() == KeyEvent.VK_C) {
			if (e.isControlDown()) {
				go();
			}
		}
	}

	@Override
	public void go() {
		ChemicalStructure chemStruct = controller.getChemicalStructure();
		ChemicalStructure tmp = ChemicalStructureFactory.createChemicalStructure(controller);
		// The copy structure must start empty so that only the copied molecules get written.
		tmp.clear();
		List<Molecule> products = chemStruct.getProducts();
		Iterator<Molecule> mols = chemStruct.getAllMolecules();
		while (mols.hasNext()) {
			Molecule m = mols.next();
			// copies of the selected atoms, and of the atoms of selected bonds
			Map<Atom, Atom> copies = new HashMap<Atom, Atom>();
			List<Element> elements = new ArrayList<Element>();
			for (Bond b : m.getOrderedBonds()) {
				if (b.isSelected()) {
					// These null entries only mark the ends of selected bonds. The atom loop below
					// replaces them with copies even when those atoms are not selected themselves.
					copies.put(b.getStart(), null);
					copies.put(b.getEnd(), null);
				}
			}
			for (Atom a : m.getOrderedAtoms()) {
				// containsKey is needed here because the marked entries still hold null.
				if (a.isSelected() || copies.containsKey(a)) {
					copies.put(a, ChemicalStructureFactory.createAtom(a));
					elements.add(copies.get(a));
				}
			}
			// Bonds are handled after all atoms, so both ends already have copies in the map.
			for (Bond b : m.getOrderedBonds()) {
				if (b.isSelected()) {
					elements.add(ChemicalStructureFactory.createBond(copies.get(b.getStart()),
							copies.get(b.getEnd()), b));
				}
			}
			if (!elements.isEmpty()) {
				Molecule copy = ChemicalStructureFactory.createMolecule(0, tmp);
				copy.add(elements);
				// products stay products behind the reactants
				tmp.addMolecule(copy, products.contains(m) && !tmp.getReactants().isEmpty());
			}
		}
		// With nothing selected the clipboard keeps its old content.
		if (!tmp.getReactants().isEmpty()) {
			controller.getClipboard().set(FormatFactory.get(tmp, Types.mol).writeChemStruct());
		}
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
		return 1000;
	}

	@Override
	public String getToolTipText() {
		return "copy";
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
