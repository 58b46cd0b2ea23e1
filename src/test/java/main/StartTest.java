/*
 * Starts the editor and checks its window: toolbars at north and west, the canvas, the mass label
 * and the tool buttons. It also checks that the default tool places a carbon. The second test
 * starts in reaction and compact mode: the arrow tool appears and many buttons disappear, but
 * their keyboard shortcuts still undo, redo, cut and paste.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import datastructure.Atom;
import datastructure.Element;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolBar;

import org.junit.Test;

import testUtils.Editor;

public class StartTest {

    @Test
    public void windowHasToolbarsCanvasAndStatusLabelAndAtomToolPlacesCarbon() throws Exception {
        Editor editor = Editor.start();
        Container gui = editor.applet.getContentPane();
        // The content pane is laid out with a BorderLayout, so the toolbars can be looked up by
        // their region.
        BorderLayout layout = (BorderLayout) gui.getLayout();
        assertTrue(layout.getLayoutComponent(BorderLayout.NORTH) instanceof JToolBar);
        assertTrue(layout.getLayoutComponent(BorderLayout.WEST) instanceof JToolBar);
        assertNotNull(editor.canvas);
        assertNotNull(Editor.find(gui, "RelativeAtomicMassLabelImpl"));
        assertNotNull(editor.button("Bond2Tool"));
        // Without rxnMode there is no arrow button; button returns null when no button carries
        // that tool's action command.
        assertNull(editor.button("ArrowTool"));

        editor.click(100, 100);
        List<Element> atoms = new ArrayList<>(editor.core.getChemicalStructure().getAllElements());
        assertEquals(1, atoms.size());
        assertEquals("C", ((Atom) atoms.get(0)).getTyp());
        editor.close();
    }

    @Test
    public void rxnModeAddsArrowToolAndCompactModeDropsToolsButKeepsTheirKeys() throws Exception {
        // Parameters come as name, value pairs; compact mode is given the value yes here.
        Editor editor = Editor.start("rxnMode", "true", "compactMode", "yes");
        assertNotNull(editor.button("ArrowTool"));
        for (String tool : new String[] {"Bond2Tool", "Bond3Tool", "RectTool", "UndoTool", "RedoTool",
            "CopyTool", "CutTool", "DelTool", "PasteTool"}) {
            assertNull(tool, editor.button(tool));
        }
        editor.click(100, 100);
        // Ctrl+Z undoes the new atom although the UndoTool has no button.
        editor.key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        assertEquals(0, editor.core.getChemicalStructure().getAllElements().size());
        editor.key(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
        // After redo the atom is back and selected, so Ctrl+X removes it and Ctrl+V puts it back:
        // 0, then 1 element.
        editor.key(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK); // the new atom is selected
        assertEquals(0, editor.core.getChemicalStructure().getAllElements().size());
        editor.key(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        assertEquals(1, editor.core.getChemicalStructure().getAllElements().size());
        editor.close();
    }
}
