/*
 * Tests the charge and radical tools. A left click raises the value and a right click lowers it,
 * and each change is written to the molfile. Atoms are found by symbol.
 */
package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import datastructure.Atom;
import datastructure.Element;

import java.awt.event.MouseEvent;

import org.junit.Test;

import testUtils.Editor;

public class ChargeRadicalToolTest {

    /**
     * The zero fields that follow the symbol in a V2000 atom line, shared by the carbon lines.
     */
    private static final String C = "   0  0  0  0  0  0  0  0  0  0  0  0\n";

    // tetramethylammonium: the N shows the automatic charge +1
    private static final String AMMONIUM = "\n\n\n  5  4  0  0  0  0  0  0  0  0999 V2000\n"
            + "    0.0000    0.0000    0.0000 N   0  3  0  0  0  0  0  0  0  0  0  0\n"
            + "   30.0000    0.0000    0.0000 C" + C
            + "  -30.0000    0.0000    0.0000 C" + C + "    0.0000   30.0000    0.0000 C" + C
            + "    0.0000  -30.0000    0.0000 C" + C
            + "  1  2  1  0  0  0  0\n  1  3  1  0  0  0  0\n  1  4  1  0  0  0  0\n  1  5  1  0  0  0  0\n"
            + "M  END\n";

    /**
     * Returns null when no atom of that symbol exists, so a missing atom shows up as a
     * NullPointerException in the caller.
     */
    private static Atom atom(Editor editor, String type) {
        for (Element e : editor.core.getChemicalStructure().getAllElements()) {
            if (e instanceof Atom && ((Atom) e).getTyp().equals(type)) {
                return (Atom) e;
            }
        }
        return null;
    }

    @Test
    public void leftClickRaisesAndRightClickLowersTheShownCharge() throws Exception {
        Editor editor = Editor.start();
        editor.putMolFile(AMMONIUM);
        Atom n = atom(editor, "N");
        assertEquals(1, n.getCharge());
        editor.clickButton("ChargeTool");
        editor.click(n.getX(), n.getY());
        assertEquals(2, n.getCharge());
        // The molfile has one charge entry: atom 1 with +2.
        assertTrue(editor.molFile().contains("M  CHG  1   1   2"));
        editor.click(n.getX(), n.getY(), MouseEvent.BUTTON3);
        // Two right clicks take the charge from 2 to 1 to 0.
        editor.click(n.getX(), n.getY(), MouseEvent.BUTTON3);
        assertEquals(0, n.getCharge());
        editor.close();
    }

    @Test
    public void radicalClicksStayWithinZeroToThree() throws Exception {
        Editor editor = Editor.start();
        editor.click(100, 100);
        editor.clickButton("RadicalTool");
        // Four clicks take the radical from 0 to 3; the fourth click finds it already at 3, and it
        // stays there.
        for (int i = 0; i < 4; i++) {
            editor.click(100, 100);
        }
        Atom c = atom(editor, "C");
        assertEquals(3, c.getRadical());
        // The molfile has one radical entry: atom 1 with value 3.
        assertTrue(editor.molFile().contains("M  RAD  1   1   3"));
        // Four right clicks reach 0, and the last one leaves it at 0.
        for (int i = 0; i < 4; i++) {
            editor.click(100, 100, MouseEvent.BUTTON3);
        }
        assertEquals(0, c.getRadical());
        editor.close();
    }
}
