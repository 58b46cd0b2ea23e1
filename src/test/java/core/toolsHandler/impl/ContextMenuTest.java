/*
 * Checks the canvas context menu through the test Editor. choose() opens the menu with a right
 * click and clicks the entry with a given action command; AtomConfigurationToolTest reuses it. The
 * tests cover atom entries for charge, radical and hydrogens, the charge tool keeping its own
 * right click, deleting a molecule and pasting it back, and a two-button drag that pans without
 * drawing or opening a menu.
 */
package core.toolsHandler.impl;

import static org.junit.Assert.assertEquals;

import datastructure.Atom;
import datastructure.ChemicalStructure;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

import testUtils.Editor;

public class ContextMenuTest {

    /**
     * The shared Swing manager holds the path of the open popup; an empty path means no menu is
     * shown.
     */
    private static final MenuSelectionManager MENUS = MenuSelectionManager.defaultManager();

    /** A right click at (x, y), then a click on the menu entry with that action command. */
    public static void choose(Editor ed, float x, float y, String command) throws Exception {
        ed.click(x, y, MouseEvent.BUTTON3);
        // A path of length one means just the popup is open, with no submenu entered.
        assertEquals(1, MENUS.getSelectedPath().length);
        // The click runs on the event thread and this call waits for it. Clearing the path closes
        // the popup so later checks start with no menu.
        SwingUtilities.invokeAndWait(() -> {
            find(MENUS.getSelectedPath()[0], command).doClick();
            MENUS.clearSelectedPath();
        });
        ed.settle();
    }

    /**
     * Depth-first search that returns the element itself if its action command matches, otherwise
     * the first match among its sub-elements in order, or null if none matches. A null result
     * makes doClick in choose() throw.
     */
    private static JMenuItem find(MenuElement m, String command) {
        JMenuItem found = m instanceof JMenuItem && command.equals(((JMenuItem) m).getActionCommand())
                ? (JMenuItem) m : null;
        for (MenuElement sub : m.getSubElements()) {
            // Once a match is found, the ternary stops any further recursion into the remaining
            // subtrees.
            found = found != null ? found : find(sub, command);
        }
        return found;
    }

    @Test
    public void atomEntriesSetChargeRadicalAndHydrogensButNotUnderTheChargeTool() throws Exception {
        Editor ed = Editor.start();
        // Two lone atoms, at 100 and at 200.
        ed.click(100, 100);
        ed.click(200, 100);
        Atom a = (Atom) ed.core.getHitTest().findElement(100, 100);
        Atom b = (Atom) ed.core.getHitTest().findElement(200, 100);

        choose(ed, 100, 100, "charge_+1");
        choose(ed, 100, 100, "radical_1");
        choose(ed, 200, 100, "hs_3");
        assertEquals(1, a.getCharge());
        assertEquals(1, a.getRadical());
        assertEquals(3, b.getH());

        ed.clickButton("ChargeTool"); // its right click stays its own
        // Under ChargeTool a right click lowers the charge from 1 to 0, and no menu path appears.
        ed.click(100, 100, MouseEvent.BUTTON3);
        assertEquals(0, MENUS.getSelectedPath().length);
        assertEquals(0, a.getCharge());
        ed.close();
    }

    @Test
    public void deleteMoleculeThenPaste() throws Exception {
        Editor ed = Editor.start();
        ChemicalStructure cs = ed.core.getChemicalStructure();
        // The second click on the atom adds a bond to a new atom, giving three elements, which
        // Ctrl+A and Ctrl+C then copy.
        ed.click(100, 100);
        ed.click(100, 100);
        ed.key(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
        ed.key(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);

        // The whole molecule goes, so nothing is left; pasting brings back all three elements.
        choose(ed, 100, 100, "MolMgr_del");
        assertEquals(0, cs.getAllElements().size());
        choose(ed, 100, 100, "paste");
        assertEquals(3, cs.getAllElements().size());
        ed.close();
    }

    @Test
    public void bothButtonsPanTheViewWithoutToolActionOrMenu() throws Exception {
        Editor ed = Editor.start();
        ed.click(100, 100);
        Thread.sleep(500); // the pan comes well after the click

        // Both buttons are pressed before the drag and released after it.
        ed.press(100, 100, MouseEvent.BUTTON1);
        ed.press(100, 100, MouseEvent.BUTTON3);
        ed.drag(130, 130);
        ed.release(100, 100, MouseEvent.BUTTON1);
        ed.release(100, 100, MouseEvent.BUTTON3);
        // Only the first atom is there, so the left button drew nothing, and the right button
        // opened no menu.
        assertEquals(1, ed.core.getChemicalStructure().getAllElements().size());
        assertEquals(0, MENUS.getSelectedPath().length);
        ed.close();
    }
}
