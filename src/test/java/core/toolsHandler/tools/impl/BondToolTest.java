/*
 * Tests the Bond1Tool, Bond2Tool and Bond3Tool buttons, both on empty canvas and on an existing
 * bond. A click on the single bond cycles its order through 1, 2, 3 and back to 1, and the double
 * and triple tools draw or set their own order. bondAt casts whatever the hit test finds at the
 * point, so the point must lie on a bond.
 */
package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;

import datastructure.Bond;
import datastructure.BondTyp;
import datastructure.Element;

import org.junit.Test;

import testUtils.Editor;

public class BondToolTest {

    private static Bond bondAt(Editor editor, float x, float y) {
        Element e = editor.core.getHitTest().findElement(x, y);
        return (Bond) e;
    }

    @Test
    public void bondToolsDrawTheirBondsAndTheSingleBondToolCyclesTheOrder() throws Exception {
        Editor editor = Editor.start();
        editor.clickButton("Bond1Tool");
        editor.click(100, 100); // a single bond from (100, 100) to (130, 100)
        assertEquals(BondTyp.BOND1, bondAt(editor, 115, 100).getTyp());
        editor.click(115, 100);
        assertEquals(BondTyp.BOND2, bondAt(editor, 115, 100).getTyp());
        editor.click(115, 100);
        assertEquals(BondTyp.BOND3, bondAt(editor, 115, 100).getTyp());
        editor.click(115, 100);
        // After the triple bond the cycle wraps around to single.
        assertEquals(BondTyp.BOND1, bondAt(editor, 115, 100).getTyp());
        int elements = editor.core.getChemicalStructure().getAllElements().size();
        editor.dragFromTo(115, 100, 117, 101); // less than five pixels: still a click on the bond
        // The short drag counts as a click, so the cycle goes on to double without adding
        // elements.
        assertEquals(BondTyp.BOND2, bondAt(editor, 115, 100).getTyp());
        assertEquals(elements, editor.core.getChemicalStructure().getAllElements().size());

        editor.clickButton("Bond2Tool");
        editor.click(100, 200);
        assertEquals(BondTyp.BOND2, bondAt(editor, 115, 200).getTyp());
        editor.clickButton("Bond3Tool");
        // The bond here is double at this point; the triple tool sets it straight to triple
        // instead of cycling.
        editor.click(115, 100);
        assertEquals(BondTyp.BOND3, bondAt(editor, 115, 100).getTyp());
        editor.close();
    }
}
