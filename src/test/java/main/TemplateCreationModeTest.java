/*
 * Builds a template in creation mode and checks that it works when passed back as a template
 * parameter. An atom order click makes the attach atom, and the shortcut and tooltip are stored in
 * an M ATT line. After the window is closed, a new editor started with the text as template0 gets
 * a button with that tooltip. Typing the shortcut on an atom then inserts the propyl group.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import datastructure.Atom;
import datastructure.ChemicalStructure;
import datastructure.Element;

import gui.Gui;

import org.junit.Test;

import testUtils.Editor;

public class TemplateCreationModeTest {

    @Test
    public void templateMadeInCreationModeWorksAsTemplateParameter() throws Exception {
        Editor editor = Editor.start("templateCreationMode", "true");
        Gui gui = editor.core.getGui();
        editor.click(100, 100);
        editor.click(100, 100);
        editor.click(130, 100); // propane, middle atom at 130
        editor.clickButton("TemplateAtomOrderTool");
        // The attach atom is the middle atom at 130, the first atom ordered by the tool.
        editor.click(130, 100); // the attach atom
        gui.setTemplateShortcuts("prop");
        gui.setTemplateToolTipText("propyl");
        String template = editor.molFile();
        // The text uses | as its line break; the shortcut and tooltip end up in the M ATT line
        // before M END.
        assertTrue(template.endsWith("|M  ATT  0   0  prop propyl|M  END|"));
        // Both values are cleared first, so the checks below show that reading the text set them.
        gui.setTemplateShortcuts("");
        gui.setTemplateToolTipText("");
        editor.putMolFile(template);
        assertEquals("prop", gui.getTemplateShortcuts());
        assertEquals("propyl", gui.getTemplateToolTipText());
        editor.close();

        editor = Editor.start("template0", template);
        // The template given as template0 gets the button Group_ringTool0, whose tooltip comes
        // from the M ATT line.
        assertEquals("propyl", editor.button("Group_ringTool0").getToolTipText());
        editor.click(100, 100);
        // Typing Prop and Enter on the new atom inserts the template there, although the shortcut
        // was set as prop.
        editor.type("Prop\n");
        ChemicalStructure cs = editor.core.getChemicalStructure();
        Atom placed = null;
        for (Element e : cs.getAllElements()) {
            if (e instanceof Atom && e.getX() == 100 && e.getY() == 100) {
                placed = (Atom) e;
            }
        }
        // The middle atom now sits at (100, 100) with two bonds; 3 atoms and 2 bonds make the 5
        // elements.
        assertEquals(2, cs.findMolecule(placed).getBonds(placed).size()); // the middle atom took the place
        assertEquals(5, cs.getAllElements().size());
        editor.close();
    }
}
