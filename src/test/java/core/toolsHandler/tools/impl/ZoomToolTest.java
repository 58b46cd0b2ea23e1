/*
 * Checks that zooming in by button and Ctrl+plus, then out by button and Ctrl+minus, returns to
 * zoom 1.0. After zooming in, a click at a structure position still lands on the atom there.
 */
package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.Test;

import testUtils.Editor;

public class ZoomToolTest {

    @Test
    public void zoomInAndOutByButtonsAndKeysAndClicksStillHitTheStructure() throws Exception {
        Editor editor = Editor.start();
        editor.click(100, 100);
        editor.clickButton("ZoomInTool");
        editor.key(KeyEvent.VK_ADD, InputEvent.CTRL_DOWN_MASK);
        // One button step and one key step together reach 1.21.
        assertEquals(1.21f, editor.core.getGui().getZoom(), 0.001f);
        // The editor converts structure positions to view positions, so the click still hits the
        // atom. Hitting an atom adds a bond and a new atom: 3 elements.
        editor.click(100, 100); // on the atom: adds a bond
        assertEquals(3, editor.core.getChemicalStructure().getAllElements().size());

        editor.clickButton("ZoomOutTool");
        editor.key(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_DOWN_MASK);
        assertEquals(1.0f, editor.core.getGui().getZoom(), 0.001f);
        editor.close();
    }
}
