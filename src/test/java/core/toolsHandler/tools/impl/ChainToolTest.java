/*
 * Tests the chain tool's drag. The zig-zag of single bonds starts from an existing atom or from
 * empty canvas, and each drag is one undo step. assertChain counts atoms and bonds and checks that
 * every bond is single and BOND_LENGTH long, to within 0.01.
 */
package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Constants;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.BondTyp;
import datastructure.Element;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Set;

import org.junit.Test;

import testUtils.Editor;

public class ChainToolTest {

    /** Asserts the numbers of atoms and bonds, and that every bond is a single bond of BOND_LENGTH. */
    private static void assertChain(Editor editor, int atoms, int bonds) {
        Set<Element> all = editor.core.getChemicalStructure().getAllElements();
        int a = 0;
        int b = 0;
        for (Element e : all) {
            if (e instanceof Atom) {
                a++;
            } else if (e instanceof Bond) {
                b++;
                Bond bond = (Bond) e;
                assertEquals(BondTyp.BOND1, bond.getTyp());
                // The length is measured between the bond's two end atoms.
                assertEquals(Constants.BOND_LENGTH, bond.getStart().getPoint().distance(bond.getEnd().getPoint()), 0.01);
            }
        }
        assertEquals(atoms, a);
        assertEquals(bonds, b);
    }

    @Test
    public void dragDrawsZigZagChainFromAtomOrEmptyCanvasWithOneUndoPointEach() throws Exception {
        Editor editor = Editor.start();
        editor.click(50, 100);
        editor.clickButton("ChainTool");
        // each bond advances BOND_LENGTH * sin(CHAIN_ANGLE / 2) = 26 along the drag
        editor.dragFromTo(50, 100, 190, 100);
        // A 140-unit drag at 26 per bond gives 5 bonds (140/26 is 5.38). Together with the clicked
        // start atom that makes 6 atoms.
        assertChain(editor, 6, 5);
        // zig-zag at CHAIN_ANGLE: the atoms alternate between the drag line and 15 above it
        for (Element e : editor.core.getChemicalStructure().getAllElements()) {
            if (e instanceof Atom) {
                float y = ((Atom) e).getY();
                assertTrue(y + " off the zig-zag", Math.abs(y - 100) < 0.01 || Math.abs(y - 85) < 0.01);
            }
        }
        editor.dragFromTo(50, 200, 110, 200);
        // From empty canvas, 60/26 gives 2 bonds and 3 atoms, for totals of 9 atoms and 7 bonds.
        assertChain(editor, 9, 7);
        editor.key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        assertChain(editor, 6, 5);
        editor.key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        // The second undo removes the whole first chain and keeps only the atom that was clicked
        // first.
        assertChain(editor, 1, 0);
        editor.close();
    }
}
