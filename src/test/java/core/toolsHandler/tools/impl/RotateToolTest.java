/*
 * Checks the rotate tool with a half-turn drag. Without a selection, the molecule under the mouse
 * turns around its centre. With a selection, only the selected atoms turn. draw and turn share the
 * editor and the three atoms through fields.
 */
package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;

import datastructure.Element;

import java.awt.event.MouseEvent;

import org.junit.Test;

import testUtils.Editor;

public class RotateToolTest {

    private Editor ed;
    private Element[] atoms = new Element[3];

    /** Draws atoms at x = 100, 160 and 220 (y = 100), then takes the rectangle tool. */
    private void draw() throws Exception {
        ed = Editor.start();
        for (int i = 0; i < 3; i++) {
            ed.click(100 + 60 * i, 100);
            atoms[i] = ed.core.getHitTest().findElement(100 + 60 * i, 100);
        }
        ed.clickButton("RectTool");
    }

    /** Turns half a circle of radius 30 around (cx, 100), then checks the atoms' x. */
    private void turn(float cx, float... xs) throws Exception {
        ed.clickButton("RotateTool");
        // The drag begins on the circle at angle 0, at (cx + 30, 100).
        ed.move(cx + 30, 100);
        ed.press(cx + 30, 100, MouseEvent.BUTTON1);
        // The drag visits 45, 90, 135 and 180 degrees; at 180 the point is (cx - 30, 100), where
        // the release happens.
        for (int d = 45; d <= 180; d += 45) {
            ed.drag(cx + 30 * (float) Math.cos(Math.toRadians(d)), 100 + 30 * (float) Math.sin(Math.toRadians(d)));
        }
        ed.release(cx - 30, 100, MouseEvent.BUTTON1);
        for (int i = 0; i < 3; i++) {
            // A half turn maps x to 2 * centre - x and keeps y at 100, within 1.5.
            assertEquals(xs[i], atoms[i].getX(), 1.5);
            assertEquals(100, atoms[i].getY(), 1.5);
        }
        ed.close();
    }

    @Test
    public void dragRotatesTheMoleculeUnderTheMouseAroundItsCentre() throws Exception {
        draw();
        ed.click(300, 300); // selects nothing
        // Around 160, a half turn takes 100 to 220, 160 to 160 and 220 to 100.
        turn(160, 220, 160, 100);
    }

    @Test
    public void whenSomethingIsSelectedOnlyTheSelectionTurns() throws Exception {
        draw();
        // The rectangle from x = 140 to 240 selects the atoms at 160 and 220, whose centre is 190.
        // They swap places and the atom at 100 stays.
        ed.dragFromTo(140, 80, 240, 120);
        turn(190, 100, 220, 160);
    }
}
