package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;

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
}
