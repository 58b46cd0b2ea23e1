/*
 * Tests template tools built from "templateN" start options. Each readable template gets a button
 * named after its option index. Clicking an atom attaches the template at its attach atom, and
 * clicking empty canvas places it. A shortcut typed at the keyboard does the same, and a template
 * whose attach index is out of range gets no button.
 */
package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import datastructure.Atom;
import datastructure.ChemicalStructure;
import datastructure.Element;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;

import org.junit.Test;

import testUtils.Editor;

public class Group_ringToolTest {

    /** Cyclopropane, attach atom first (left), shortcuts cp and Ring. */
    static final String TEMPLATE = String.join("|", "cp", "", "",
            "  3  3  0  0  0  0            999 V2000", atom(0, 0), atom(1, 0.5f), atom(1, -0.5f),
            "  1  2  1  0  0  0  0", "  2  3  1  0  0  0  0", "  3  1  1  0  0  0  0",
            "M  ATT  0   0  cp,Ring cyclopropyl", "M  END");

    private static String atom(float x, float y) {
        return String.format("%10.4f%10.4f    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0", x, y);
    }

    @Test
    public void buttonPlacesTemplateAndAttachesItToClickedAtom() throws Exception {
        Editor editor = Editor.start("template0", "unreadable", "template1", TEMPLATE);
        // The unreadable template gets no button, and the next button keeps index 1, so names
        // follow the option index.
        assertNull(editor.button("Group_ringTool0"));
        AbstractButton button = editor.button("Group_ringTool1");
        assertEquals("cyclopropyl", button.getToolTipText());
        assertEquals(20, button.getIcon().getIconWidth());
        // The tooltip's width is that of the big image, since the template button's tooltip is
        // sized to its image.
        assertEquals(48, ((JToggleButton) button).createToolTip().getPreferredSize().width);

        ChemicalStructure cs = editor.core.getChemicalStructure();
        editor.click(120, 100);
        editor.click(120, 100); // a bond to the right
        editor.clickButton("Group_ringTool1");
        editor.click(120, 100);
        // The attach atom merges with the clicked atom, so two new atoms and three ring bonds take
        // the count from 3 to 8.
        assertEquals(8, cs.getAllElements().size());
        for (Element e : cs.getAllElements()) {
            // the ring is turned away from the neighbour at 150
            assertTrue(!(e instanceof Atom) || e.getX() == 150 || e.getX() <= 120.01);
        }
        editor.click(150, 200);
        // On empty canvas all three atoms and three bonds are new, taking the count to 14.
        assertEquals(14, cs.getAllElements().size());
        editor.close();
    }

    @Test
    public void typedShortcutAttachesTemplate() throws Exception {
        Editor editor = Editor.start("template0", TEMPLATE);
        ChemicalStructure cs = editor.core.getChemicalStructure();
        editor.click(60, 100);
        editor.click(60, 100);
        // "RING" matches the shortcut "Ring", so case does not matter. The whole attachment is
        // undone in one step.
        editor.type("RING\n");
        assertEquals(8, cs.getAllElements().size());
        editor.key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        assertEquals(3, cs.getAllElements().size());
        editor.close();
    }

    @Test(timeout = 20000) // an editor that does not finish starting would wait forever
    public void templateWithoutItsAttachAtomIsSkipped() throws Exception {
        // Attach indices 5 and 100 lie beyond the template's three atoms, so those two templates
        // are skipped while template1 still loads.
        Editor editor = Editor.start("template0", TEMPLATE.replace("M  ATT  0   0", "M  ATT  0   5"),
                "template1", TEMPLATE, "template2", TEMPLATE.replace("M  ATT  0   0", "M  ATT  0 100"));
        assertNull(editor.button("Group_ringTool0"));
        assertEquals("cyclopropyl", editor.button("Group_ringTool1").getToolTipText());
        assertNull(editor.button("Group_ringTool2"));
        editor.close();
    }
}
