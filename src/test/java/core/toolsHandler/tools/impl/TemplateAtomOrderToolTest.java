/*
 * Checks the template atom order tool in template creation mode. Clicks on atoms and bonds set the
 * order in which they are exported, and the tool turns on the template view and bond direction
 * modes while it is in use. The second test captures System.out: a click on a ring atom prints a
 * ring search report, and a click on empty canvas prints nothing.
 */
package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.config.ConfigManager;
import datastructure.Atom;
import datastructure.Element;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import testUtils.Editor;

public class TemplateAtomOrderToolTest {

    @Test
    public void clicksOrderAtomsAndBondsOfTheExport() throws Exception {
        Editor editor = Editor.start("templateCreationMode", "true");
        ConfigManager config = editor.core.getConfigManager();
        // A click on empty canvas places a carbon and a click on an atom adds a bond to a new
        // atom, giving propane with its middle atom at 130. The third atom's place is not fixed,
        // so it is searched as the atom at neither 100 nor 130.
        editor.click(100, 100);
        editor.click(100, 100);
        editor.click(130, 100);
        Atom end = null;
        for (Element e : editor.core.getChemicalStructure().getAllElements()) {
            if (e instanceof Atom && e.getX() != 100 && e.getX() != 130) {
                end = (Atom) e;
            }
        }
        editor.clickButton("TemplateAtomOrderTool");
        // Taking the tool switches on both modes. Choosing the atom tool switches both off again.
        assertTrue(config.getTemplateViewMode() && config.getBondDirectionMode());

        // The atom at 130 is ordered first and the one at 100 second; then the bond between 130
        // and the end atom is clicked at its midpoint.
        editor.click(130, 100);
        editor.click(100, 100);
        editor.click((130 + end.getX()) / 2, (100 + end.getY()) / 2);
        editor.click(200, 200); // the empty canvas: no ring search printout
        String[] lines = editor.molFile().split("[|]");
        // The atom at 130 comes first, with its y written as -100.
        assertTrue(lines[4].startsWith("  130.0000 -100.0000"));
        assertTrue(lines[5].startsWith("  100.0000 -100.0000"));
        // The clicked bond becomes bond 1, from atom 1 (x = 130) to atom 3 (the end atom), single.
        // The remaining bond follows as "2 1 1".
        assertTrue(lines[7].startsWith("  1  3  1"));
        assertTrue(lines[8].startsWith("  2  1  1"));

        editor.clickButton("AtomTool");
        assertFalse(config.getTemplateViewMode() || config.getBondDirectionMode());
        editor.close();
    }

    @Test
    public void ringSearchPrintoutCountsACyclopropaneOnce() throws Exception {
        Editor editor = Editor.start("templateCreationMode", "true");
        editor.putMolFile(Group_ringToolTest.TEMPLATE);
        Atom atom = editor.core.getChemicalStructure().getReactants().get(0).getOrderedAtoms().get(0);
        editor.clickButton("TemplateAtomOrderTool");
        // System.out is replaced so the printout can be read, and it is restored in finally even
        // when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printout = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printout));
        try {
            editor.click(atom.getX(), atom.getY());
            String p = printout.toString();
            // (?s) lets .* span lines. The report must name one ring, of 3 atoms, found once by
            // the ring search and once by the SSSR.
            assertTrue(p, p.matches("(?s).*\n1 rings found in \\d+ ms\n3\ncalc SSSR cycle basis\n"
                    + "SSSR consists of 1 rings .*"));
            // The buffer is cleared so the next click's output is checked alone.
            printout.reset();
            editor.click(atom.getX(), atom.getY() + 200); // the empty canvas below the ring
            assertEquals("", printout.toString());
        } finally {
            System.setOut(out);
        }
        editor.close();
    }
}
