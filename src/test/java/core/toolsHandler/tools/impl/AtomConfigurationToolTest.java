/*
 * Tests the default atom tool together with typed atom input. Clicks add atoms and bonds, and a
 * typed string followed by Enter sets the element, isotope, hydrogens, charge and radical of the
 * selected or hovered atom. The tests also cover empty and invalid input, rest atoms behind the
 * restActivated option, a symbol that is the prefix of a longer one, the Delete key, and undoing a
 * context-menu change. atoms() and selectedAtom() read the structure after each step.
 */
package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;

import core.toolsHandler.impl.ContextMenuTest;

import datastructure.Atom;
import datastructure.Element;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import testUtils.Editor;

public class AtomConfigurationToolTest {

    /**
     * Collects atoms in the order the element set yields them.
     */
    private static List<Atom> atoms(Editor editor) {
        List<Atom> res = new ArrayList<>();
        for (Element e : editor.core.getChemicalStructure().getAllElements()) {
            if (e instanceof Atom) {
                res.add((Atom) e);
            }
        }
        return res;
    }

    /**
     * Returns the first selected atom found. It throws if nothing selected is an atom, which fails
     * the test.
     */
    private static Atom selectedAtom(Editor editor) {
        for (Element e : editor.core.getChemicalStructure().getAllSelectedElements()) {
            if (e instanceof Atom) {
                return (Atom) e;
            }
        }
        throw new AssertionError("no atom selected");
    }

    @Test
    public void atomToolAddsAtomsAndBondsAndTypingSetsElementIsotopeHydrogensChargeAndRadical() throws Exception {
        Editor editor = Editor.start();
        editor.click(100, 100);
        editor.click(100, 100); // on the atom: a bond to a new atom
        // Two atoms plus one bond make three elements.
        assertEquals(2, atoms(editor).size());
        assertEquals(3, editor.core.getChemicalStructure().getAllElements().size());

        editor.type("o\n"); // the new atom is selected
        assertEquals("O", selectedAtom(editor).getTyp());
        // O with one bond gets one hydrogen.
        assertEquals(1, selectedAtom(editor).getH());

        // The string reads as: isotope 13, element C, three hydrogens, "+" for the charge and "."
        // for the radical.
        editor.type("13ch3+.\n");
        Atom a = selectedAtom(editor);
        assertEquals("C", a.getTyp());
        assertEquals(13, a.getIsotope());
        assertEquals(2, a.getH()); // three hydrogens, one taken by the radical electron
        assertEquals(1, a.getCharge());
        assertEquals(1, a.getRadical());

        // A lone minus, with no Enter, brings the charge from +1 back to 0.
        editor.type("-");
        assertEquals(0, a.getCharge());

        editor.dragFromTo(200, 200, 202, 201); // less than five pixels: still a click, one lone atom
        // A third atom with no bond: three atoms and one bond make four elements.
        assertEquals(3, atoms(editor).size());
        assertEquals(4, editor.core.getChemicalStructure().getAllElements().size());
        editor.close();
    }

    @Test
    public void emptyInputRepeatsInvalidInputIsIgnoredAndRestAtomsNeedRestActivated() throws Exception {
        Editor editor = Editor.start();
        editor.click(100, 100);
        editor.type("n\n");
        editor.click(200, 100);
        Atom second = selectedAtom(editor);
        // An empty entry repeats the last one, so the second atom also becomes N.
        editor.type("\n");
        assertEquals("N", second.getTyp());
        // Neither "c5x" nor "r" is accepted without restActivated, so the atom stays N.
        editor.type("c5x\n");
        editor.type("r\n");
        assertEquals("N", second.getTyp());
        editor.close();

        // Start options come as key and value pairs; with restActivated the same "r" gives an R
        // atom.
        editor = Editor.start("restActivated", "yes");
        editor.click(100, 100);
        editor.type("r\n");
        assertEquals("R", selectedAtom(editor).getTyp());
        editor.close();
    }

    @Test
    public void hydrogenCountAfterASymbolThatBeginsALongerOne() throws Exception {
        Editor editor = Editor.start();
        editor.click(100, 100);
        editor.type("nh2\n"); // "nh" alone is Nh
        assertEquals("N", selectedAtom(editor).getTyp());
        assertEquals(2, selectedAtom(editor).getH());
        editor.close();
    }

    @Test
    public void theDeleteKeyStartsNoInputForTheDeletedAtom() throws Exception {
        Editor editor = Editor.start();
        editor.click(200, 100);
        editor.click(100, 100); // selected
        editor.type("\u007f"); // as AWT types it between the press and the release that deletes
        // The typed delete character and the key together remove the selected atom at 100.
        editor.key(KeyEvent.VK_DELETE, 0);
        editor.move(200, 100);
        // Only the atom at 200 is left, so get(0) is that atom, and it takes the new symbol.
        editor.type("o\n");
        assertEquals("O", atoms(editor).get(0).getTyp());
        editor.close();
    }

    @Test
    public void undoTakesBackTheContextMenuChangeAlone() throws Exception {
        Editor editor = Editor.start();
        editor.click(100, 100);
        editor.click(200, 100);
        ContextMenuTest.choose(editor, 200, 100, "charge_-1");
        editor.key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        // Undo removes only the charge change: both atoms remain, and the charge is back to 0.
        assertEquals(2, atoms(editor).size());
        assertEquals(0, ((Atom) editor.core.getHitTest().findElement(200, 100)).getCharge());
        editor.close();
    }
}
