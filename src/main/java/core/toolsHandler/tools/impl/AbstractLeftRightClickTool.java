package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.State;

import java.awt.event.MouseEvent;

/**
 * Classes inherit from this tool if and only if they want to handle left and 
 * right clicks. 
 * If other mouse types are to be handled, another tool should also be program.
 *
 */
public abstract class AbstractLeftRightClickTool extends AbstractTool {
    
    //intern
    private State state = State.NORMAL;
    /**left x and y*/
    int lx, ly;
    /** right x and y*/
    int rx, ry;
    
    
    //CONSTRUCTOR
    /**
     * @param controller Controller instance which will organize the life-cycle
     * of this tool
     */
    AbstractLeftRightClickTool(Core controller) {
        super(controller);
    }
    
    
    @Override
    public void reset() {
        super.reset();
        state = State.NORMAL;
    }
    
    
    //UI HANDLER
    @Override
    public void mouseExited(MouseEvent ev) {
        // Leaving the component drops any pending press, so no click is reported for it.
        reset();
    }
    
    
    @Override
    public void mousePressed(MouseEvent ev) {
        // A second press of a button that is already held is ignored. Only the first press of each
        // button records its position.
        if (state == State.NORMAL) {
            if (ev.getButton() == MouseEvent.BUTTON1) {
                state = State.MOUSE_PRESSED_LEFT;
                lx = ev.getX();
                ly = ev.getY();
            }
            else if (ev.getButton() == MouseEvent.BUTTON3) {
                state = State.MOUSE_PRESSED_RIGHT;
                rx = ev.getX();
                ry = ev.getY();
            }
            else if (ev.getButton() == MouseEvent.BUTTON2) {
                // The middle button counts as left and right pressed together at the same point.
                state = State.MOUSE_PRESSED_LEFT_AND_RIGHT;
                lx = ev.getX();
                ly = ev.getY();
                rx = ev.getX();
                ry = ev.getY();
            }
        } else if (state == State.MOUSE_PRESSED_LEFT) {
            if (ev.getButton() == MouseEvent.BUTTON3) {
                state = State.MOUSE_PRESSED_LEFT_AND_RIGHT;
                rx = ev.getX();
                ry = ev.getY();
            }
        } else if (state == State.MOUSE_PRESSED_RIGHT) {
            if (ev.getButton() == MouseEvent.BUTTON1) {
                state = State.MOUSE_PRESSED_LEFT_AND_RIGHT;
                lx = ev.getX();
                ly = ev.getY();
            }
        }
    }
    
    
    @Override
    public void mouseReleased(MouseEvent ev) {
        if (state == State.MOUSE_PRESSED_LEFT_AND_RIGHT) {
            if (ev.getButton() == MouseEvent.BUTTON1) {
                // Releasing one button of a pair returns to the state of the button still held,
                // and reports a click for the released button only.
                state = State.MOUSE_PRESSED_RIGHT;
                checkLeftClick(ev);
            }
            else if (ev.getButton() == MouseEvent.BUTTON3) {
                state = State.MOUSE_PRESSED_LEFT;
                checkRightClick(ev);
            }
            else if (ev.getButton() == MouseEvent.BUTTON2) {
                // Releasing the middle button reports both a left and a right click.
                state = State.NORMAL;
                checkLeftClick(ev);
                checkRightClick(ev);
            }
        } else if (state == State.MOUSE_PRESSED_RIGHT) {
            if (ev.getButton() == MouseEvent.BUTTON3) {
                state = State.NORMAL;
                checkRightClick(ev);
            }
        } else if (state == State.MOUSE_PRESSED_LEFT) {
            if (ev.getButton() == MouseEvent.BUTTON1) {
                state = State.NORMAL;
                checkLeftClick(ev);
            } 
        }
    }
    
    
    //HELPER FUNCTION
    private void checkLeftClick(MouseEvent ev) {
        //test if mouse moved less than 5 pixel
        if (Math.abs(ev.getX() - lx) < 5 && Math.abs(ev.getY() - ly) < 5) {
            // A click means the release is within 4 px of the press on each axis, and it is
            // reported at the press position, not the release position.
            leftClick(lx, ly);
        }
    }
    
    
    private void checkRightClick(MouseEvent ev) {
        //test if mouse moved less than 5 pixel
        if (Math.abs(ev.getX() - rx) < 5 && Math.abs(ev.getY() - ry) < 5) {
            rightClick(rx, ry);
        }
    }
    
    
    protected abstract void leftClick(int x, int y);
    protected abstract void rightClick(int x, int y);
}
