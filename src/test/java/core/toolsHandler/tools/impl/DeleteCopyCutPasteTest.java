/*
 * Tests delete, copy, cut and paste by keys and by toolbar buttons, the selection that Ctrl+A
 * makes, and what gets copied from a reaction. bond() must run first in each test. It starts the
 * editor in the shared ed field, passing any option pairs through, and draws a bond whose new atom
 * and bond are selected. ctrl() then sends key shortcuts to that editor.
 */
package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import datastructure.ChemicalStructure;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.Test;

import testUtils.Editor;

public class DeleteCopyCutPasteTest {

    /**
     * A one-atom molecule, an N with no bonds, used as a reaction part.
     */
    private static final String MOL = "\n\n\n  1  0  0  0  0  0  0  0  0  0999 V2000\n"
            + "    0.0000    0.0000    0.0000 N   0  0  0  0  0  0  0  0  0  0  0  0\nM  END\n";

    private Editor ed;

    /** Starts the editor and draws a bond; the new atom and the bond are selected. */
    private ChemicalStructure bond(String... params) throws Exception {
        ed = Editor.start(params);
        ed.click(100, 100);
        ed.click(100, 100);
        return ed.core.getChemicalStructure();
    }

    private void ctrl(int key) throws Exception {
        ed.key(key, InputEvent.CTRL_DOWN_MASK);
    }

    @Test
    public void deleteKeyAndButtonRemoveTheSelectionWithAnUndoPoint() throws Exception {
        ChemicalStructure cs = bond();
        ed.key(KeyEvent.VK_DELETE, 0);
        // Only the first atom is left, still at (100, 100).
        assertEquals(1, cs.getAllElements().size());
        assertNotNull(ed.core.getHitTest().findElement(100, 100));

        ctrl(KeyEvent.VK_A);
        ed.clickButton("DelTool");
        assertEquals(0, cs.getAllElements().size());
        ctrl(KeyEvent.VK_Z);
        // Undo restores the single atom that the button deleted.
        assertEquals(1, cs.getAllElements().size());
        ed.close();
    }

    @Test
    public void copyThenPasteByKeysAndByButtons() throws Exception {
        ChemicalStructure cs = bond();
        ctrl(KeyEvent.VK_A);
        ctrl(KeyEvent.VK_C);
        ed.move(200, 200);
        ctrl(KeyEvent.VK_V);
        // The three copied elements plus three pasted ones make six.
        assertEquals(6, cs.getAllElements().size());

        ed.clickButton("CopyTool");
        ed.clickButton("PasteTool");
        // The button pair adds three more elements, for nine.
        assertEquals(9, cs.getAllElements().size());
        ed.close();
    }

    @Test
    public void cutThenPasteByKeysAndByButton() throws Exception {
        ChemicalStructure cs = bond();
        ctrl(KeyEvent.VK_A);
        ctrl(KeyEvent.VK_X);
        assertEquals(0, cs.getAllElements().size());
        ed.move(100, 100);
        ctrl(KeyEvent.VK_V);
        // The cut empties the structure, and the paste brings back all three elements.
        assertEquals(3, cs.getAllElements().size());

        ctrl(KeyEvent.VK_A);
        ed.clickButton("CutTool");
        ctrl(KeyEvent.VK_V);
        // Cutting everything and pasting it back again leaves three.
        assertEquals(3, cs.getAllElements().size());
        ed.close();
    }

    @Test
    public void ctrlASelectsEveryAtomBondAndSign() throws Exception {
        ChemicalStructure cs = bond("rxnMode", "true");
        // A reaction with the drawn bond as reactant and the N as product.
        ed.putMolFile("$RXN\n\n\n\n  1  1\n$MOL\n" + ed.molFile() + "$MOL\n" + MOL);
        ctrl(KeyEvent.VK_A);
        // Four elements are selected: the bond's three and the N, plus the one sign between the
        // two parts.
        assertEquals(4, cs.getAllSelectedElements().size());
        assertEquals(1, cs.getAllSelectedSigns().size());
        ed.close();
    }

    @Test
    public void onlyTheSelectionIsCopiedAndProductsStayProducts() throws Exception {
        ChemicalStructure cs = bond("rxnMode", "true", "templateCreationMode", "true");
        // Two N reactants and one N product; the second reactant's atom and the product's atom are
        // then selected.
        ed.putMolFile("$RXN\n\n\n\n  2  1\n$MOL\n" + MOL + "$MOL\n" + MOL + "$MOL\n" + MOL);
        cs.getReactants().get(1).getAtoms().iterator().next().setSelected(true);
        cs.getProducts().get(0).getAtoms().iterator().next().setSelected(true);
        ed.clickButton("CopyTool"); // writes | for newlines in this mode
        // Index 4 is the counts line after the $RXN line and three header lines. "1 1" means only
        // the selected reactant was copied, and the product kept its place as a product.
        assertEquals("  1  1", ed.core.getClipboard().get().split("\n")[4]);
        ed.close();
    }
}
