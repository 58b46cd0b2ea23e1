/*
 * Checks the rectangle selection tool. A drag over empty canvas selects what lies inside the
 * rectangle, and a drag that starts on the selection moves only the selected elements. Shift held
 * during a drag keeps the earlier selection, and a plain click selects just the clicked element.
 * Both tests start from selectA, which keeps the editor and both atoms in fields so the tests can
 * read their state later.
 */
package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import datastructure.Element;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

import testUtils.Editor;

public class RectToolTest {

    private Editor ed;
    private Element a;
    private Element b;

    /** Atoms a at (100, 100) and b at (200, 100), a selected by a rectangle. */
    private void selectA() throws Exception {
        ed = Editor.start();
        ed.click(100, 100);
        ed.click(200, 100);
        // The atoms are looked up once by position and kept, because after the move their position
        // no longer finds them.
        a = ed.core.getHitTest().findElement(100, 100);
        b = ed.core.getHitTest().findElement(200, 100);
        ed.clickButton("RectTool");
        // The square from (80, 80) to (120, 120) encloses a at (100, 100) but not b at (200, 100).
        ed.dragFromTo(80, 80, 120, 120);
        assertTrue(a.isSelected());
        assertFalse(b.isSelected());
    }

    @Test
    public void dragSelectsWhatIsInsideAndPressOnTheSelectionMovesIt() throws Exception {
        selectA();
        // The drag starts on the selected atom a, so only a moves 60 down: a ends at y = 160 and b
        // stays at 100.
        ed.dragFromTo(100, 100, 100, 160);
        assertEquals(160, a.getY(), 0.5);
        assertEquals(100, b.getY(), 0.5);
        ed.close();
    }

    @Test
    public void shiftKeepsTheOldSelectionAndAClickSelectsOneElement() throws Exception {
        selectA();
        // Shift is pressed before the drag and released after it, so the tool sees it held for the
        // whole gesture.
        shift(KeyEvent.KEY_PRESSED, InputEvent.SHIFT_DOWN_MASK);
        ed.dragFromTo(180, 80, 220, 120);
        shift(KeyEvent.KEY_RELEASED, 0);
        assertTrue(a.isSelected() && b.isSelected());

        // A click without shift on b drops a from the selection.
        ed.click(200, 100);
        assertFalse(a.isSelected());
        assertTrue(b.isSelected());
        ed.close();
    }

    private void shift(int id, int modifiers) throws Exception {
        // The key event is dispatched on the event thread and waited for, so it is handled before
        // the next mouse event. A press carries SHIFT_DOWN_MASK and a release carries no
        // modifiers.
        SwingUtilities.invokeAndWait(() -> ed.canvas.dispatchEvent(new KeyEvent(ed.canvas, id,
                System.currentTimeMillis(), modifiers, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED)));
    }
}
