/*
 * Checks that undo and redo restore the drawn atom, both by Ctrl+Z and Ctrl+Y and by the toolbar
 * buttons. The second test keeps undoing and redoing a reaction from the test thread for three
 * seconds while repaints are requested. Any exception that goes uncaught on any thread fails it.
 */
package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import core.undomanager.UndoManager;

import datastructure.ChemicalStructure;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.Test;

import testUtils.Editor;

public class RedoToolTest {

    @Test
    public void undoThenRedoByKeysAndByButtons() throws Exception {
        Editor ed = Editor.start();
        ChemicalStructure cs = ed.core.getChemicalStructure();
        ed.click(100, 100);

        // Undo removes the one atom, leaving 0 elements; redo brings it back.
        ed.key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        assertEquals(0, cs.getAllElements().size());
        ed.key(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
        assertEquals(1, cs.getAllElements().size());

        ed.clickButton("UndoTool");
        assertEquals(0, cs.getAllElements().size());
        ed.clickButton("RedoTool");
        assertEquals(1, cs.getAllElements().size());
        ed.close();
    }

    @Test
    public void undoAndRedoNeverShowTheRepaintThreadAnEmptyStructure() throws Exception {
        Editor ed = Editor.start("rxnMode", "true");
        ed.click(100, 100);
        ed.click(200, 100);
        ed.click(300, 100);
        ed.clickButton("PlusTool");
        // The plus clicks at x = 150 and 250 fall between the atoms at 100, 200 and 300, so each
        // undo and redo swaps a structure of several molecules and signs.
        ed.click(150, 100);
        ed.click(250, 100);
        UndoManager um = ed.core.getUndoManager();
        Throwable[] died = new Throwable[1];
        // The handler stores an exception that goes uncaught on any thread, such as the repaint
        // thread, and that ends the loop early.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> died[0] = e);
        long end = System.currentTimeMillis() + 3000;
        while (died[0] == null && System.currentTimeMillis() < end) {
            // These calls run on the test thread, not the event thread, so they overlap with the
            // repaints requested below.
            um.undo();
            um.redo();
            ed.core.requestRepaint();
        }
        // The handler is reset so exceptions in later tests are not caught in this array.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(died[0]);
        ed.close();
    }
}
