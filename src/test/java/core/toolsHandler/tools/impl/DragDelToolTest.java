/*
 * Tests the drag-delete tool. A click removes an atom together with its bonds or removes a sign,
 * and a drag removes what its steps pass over. The checks count the elements left, or read the
 * molfile.
 */
package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import datastructure.ChemicalStructure;
import datastructure.Sign;

import org.junit.Test;

import testUtils.Editor;

public class DragDelToolTest {

    @Test
    public void clickDeletesAnAtomWithItsBondsAndDragDeletesWhatItPasses() throws Exception {
        Editor ed = Editor.start();
        ed.click(100, 100);
        ed.click(100, 100);
        ed.click(100, 100); // two bonds at (100, 100)
        ed.click(200, 100);
        ed.click(250, 100);
        ChemicalStructure cs = ed.core.getChemicalStructure();
        // Three atoms and two bonds around (100, 100), plus the lone atoms at 200 and 250, make
        // seven.
        assertEquals(7, cs.getAllElements().size());
        ed.clickButton("DragDelTool");

        ed.click(100, 100);
        // The centre atom goes with both of its bonds, leaving four elements.
        assertEquals(4, cs.getAllElements().size());
        ed.dragFromTo(170, 100, 290, 100); // its steps miss the atom at 250
        assertEquals(2, cs.getAllElements().size());
        ed.close();
    }

    @Test
    public void dragOnTheLineOfABondBeyondItsEndKeepsIt() throws Exception {
        Editor ed = Editor.start();
        ed.click(100, 100);
        ed.click(100, 100); // a bond from (100, 100) to (130, 100)
        ed.click(400, 100); // same molecule: the drag is inside its bounding box
        ed.clickButton("DragDelTool");

        ed.dragFromTo(200, 100, 350, 100);
        // The bond, its two atoms and the atom at 400 all stay.
        assertEquals(4, ed.core.getChemicalStructure().getAllElements().size());
        ed.close();
    }

    @Test
    public void clickOnASignRemovesItAndJoinsItsMolecules() throws Exception {
        Editor ed = Editor.start("rxnMode", "true");
        ed.click(100, 100);
        String mol = ed.molFile();
        // The same one-atom molecule is used twice as reactants, with no products; a sign is put
        // between them.
        ed.putMolFile("$RXN\n\n\n\n  2  0\n$MOL\n" + mol + "$MOL\n" + mol);
        ChemicalStructure cs = ed.core.getChemicalStructure();
        Sign plus = cs.getAllSigns().get(0);
        ed.clickButton("DragDelTool");

        ed.click(plus.getX(), plus.getY());
        assertEquals(0, cs.getAllSigns().size());
        // With no sign left the parts are joined, and the molfile is no longer written as a
        // reaction.
        assertFalse(ed.molFile().startsWith("$RXN"));
        ed.close();
    }
}
