/*
 * Drives the editor in reaction mode to check the plus sign it places in the reaction text. The
 * first test checks a plus placed between two atoms and one placed right of everything. The second
 * test checks a click inside a product with the arrow tool: the left part becomes a reactant and
 * nothing else moves.
 */
package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import datastructure.ChemicalStructure;
import datastructure.impl.PlusSignImpl;

import java.awt.geom.Rectangle2D;

import org.junit.Test;

import testUtils.Editor;

public class PlusToolTest {

    @Test
    public void plusSplitsMoleculeAndSeparatesNextToIt() throws Exception {
        Editor editor = Editor.start("rxnMode", "true");
        ChemicalStructure cs = editor.core.getChemicalStructure();
        // The atoms at x = 60 and 180 lie on either side of the later plus click at x = 120, which
        // leaves two reactants.
        editor.click(60, 100);
        editor.click(180, 100);
        editor.clickButton("PlusTool");

        editor.click(120, 100);
        assertEquals(2, cs.getReactants().size());
        assertEquals(1, cs.getAllSigns().size());
        assertTrue(cs.getAllSigns().get(0) instanceof PlusSignImpl);
        // In the RXN text the line after the four header lines counts reactants and products: here
        // 2 and 0.
        assertTrue(editor.molFile().startsWith("$RXN\n\n\n\n  2  0\n"));

        // right of all molecules: a new molecule after a plus sign
        editor.click(cs.getBoundingBox().x + cs.getBoundingBox().width + 30, 100);
        assertEquals(3, cs.getReactants().size());
        // Index 1 is the second sign, the one placed before the new molecule.
        assertTrue(cs.getAllSigns().get(1) instanceof PlusSignImpl);
        editor.close();
    }

    @Test
    public void arrowInsideAProductMovesOnlyItsLeftPartToTheReactants() throws Exception {
        Editor editor = Editor.start("rxnMode", "true");
        ChemicalStructure cs = editor.core.getChemicalStructure();
        editor.click(100, 100);
        editor.click(200, 100);
        editor.click(300, 100);
        editor.clickButton("ArrowTool");
        // The arrow at x = 150 falls between the atoms at 100 and 200, giving one reactant and one
        // product (header 1 1).
        editor.click(150, 100);
        assertTrue(editor.molFile().startsWith("$RXN\n\n\n\n  1  1\n"));

        Rectangle2D box = cs.getProducts().get(0).getBoundingBox();
        // The arrow tool is still active, so this click at the product's centre splits it and adds
        // a reactant (header 2 1).
        editor.click((float) box.getCenterX(), 100);
        assertTrue(editor.molFile().startsWith("$RXN\n\n\n\n  2  1\n"));
        // no rearrangement while the sign is placed: the right part stays
        assertEquals(box.getMaxX(), cs.getProducts().get(0).getBoundingBox().getMaxX(), 0.5);
        editor.close();
    }
}
