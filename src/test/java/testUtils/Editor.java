package testUtils;

import core.Core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import main.Main;
import main.MainNonApplet;

/**
 * Starts the editor as {@link MainNonApplet} does and plays a user on its
 * canvas. Positions are those of the chemical structure; each event is sent
 * to the canvas at the place where the view shows that position.
 */
public final class Editor {

    public final Main applet;
    public final Core core;
    public final JComponent canvas;
    private final JFrame frame;
    private int buttonsDown;

    private Editor(JFrame frame) throws Exception {
        this.frame = frame;
        this.applet = (Main) frame.getContentPane().getComponent(0);
        // The controller is read only once the applet's allDone flag is true; the flag is polled
        // every 20 ms.
        while (!(Boolean) PrivateAccessor.getPrivateField(applet, "allDone")) {
            Thread.sleep(20);
        }
        flush();
        this.core = (Core) PrivateAccessor.getPrivateField(applet, "controller");
        this.canvas = (JComponent) find(applet, "GraphicComponentImpl");
    }

    /**
     * Starts the editor with the given applet parameters, as name, value
     * pairs (passed as system properties, as MainNonApplet reads them).
     */
    public static Editor start(String... params) throws Exception {
        // The editor's window is found later as the one frame that was not there before.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        for (int i = 0; i < params.length; i += 2) {
            // Parameters come in name, value pairs; an odd count throws
            // ArrayIndexOutOfBoundsException here.
            System.setProperty(params[i], params[i + 1]);
        }
        try {
            MainNonApplet.main(new String[0]);
        } finally {
            // Cleared in finally, even when main throws, so the parameters cannot reach the next
            // editor started in this JVM.
            for (int i = 0; i < params.length; i += 2) {
                System.clearProperty(params[i]);
            }
        }
        for (Frame f : Frame.getFrames()) {
            if (!before.contains(f)) {
                Editor editor = new Editor((JFrame) f);
                editor.settle();
                return editor;
            }
        }
        throw new IllegalStateException("no editor window");
    }

    /** Closes the window. */
    public void close() throws Exception {
        // Disposing on the event thread and waiting, so the window is gone on return.
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /** Returns the first component (depth first) whose class has that simple name. */
    public static Component find(Component c, String simpleName) {
        return find(c, x -> x.getClass().getSimpleName().equals(simpleName));
    }

    /** Returns the toolbar button of the tool class with that simple name, or null. */
    public AbstractButton button(String toolName) {
        // A tool button's action command is the tool's fully qualified class name.
        String command = "core.toolsHandler.tools.impl." + toolName;
        return (AbstractButton) find(applet,
            x -> x instanceof AbstractButton && command.equals(((AbstractButton) x).getActionCommand()));
    }

    /**
     * Pre-order depth first: c itself is tested before its children, and the first match wins.
     */
    private static Component find(Component c, Predicate<Component> wanted) {
        if (wanted.test(c)) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the toolbar button of the tool class with that simple name. */
    public void clickButton(String toolName) throws Exception {
        AbstractButton b = button(toolName);
        if (b == null) {
            throw new IllegalArgumentException("no button for " + toolName);
        }
        SwingUtilities.invokeAndWait(b::doClick);
        settle();
    }

    /** Waits until the event queue and the hit test have caught up. */
    public void settle() throws Exception {
        flush();
        // The pause lets work started by the events finish, such as the hit test; the second flush
        // runs whatever that work queued.
        Thread.sleep(250);
        flush();
    }

    private static void flush() throws Exception {
        // An empty task; once it has run, every event queued before it has run too.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private void mouse(int id, float x, float y, int button, int modifiers, int clicks) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Structure positions are turned into view pixels on the event thread, after rounding
            // to whole numbers.
            java.awt.Point p = core.getGui().getViewCoordinates(Math.round(x), Math.round(y));
            canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), modifiers,
                    p.x, p.y, clicks, false, button));
        });
    }

    private static int mask(int button) {
        // Any button but BUTTON3, BUTTON2 included, is sent with the left button mask.
        return button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
    }

    /** Moves the mouse (no button down) to (x, y). */
    public void move(float x, float y) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, x, y, MouseEvent.NOBUTTON, 0, 0);
        settle();
    }

    /** Presses a mouse button at (x, y). */
    public void press(float x, float y, int button) throws Exception {
        // Kept so drag events carry the pressed button in their modifiers.
        buttonsDown = mask(button);
        mouse(MouseEvent.MOUSE_PRESSED, x, y, button, buttonsDown, 1);
    }

    /** Drags the pressed mouse to (x, y). */
    public void drag(float x, float y) throws Exception {
        mouse(MouseEvent.MOUSE_DRAGGED, x, y, MouseEvent.NOBUTTON, buttonsDown, 0);
        settle();
    }

    /** Releases the mouse button at (x, y). */
    public void release(float x, float y, int button) throws Exception {
        mouse(MouseEvent.MOUSE_RELEASED, x, y, button, 0, 1);
        settle();
    }

    /** A left click at (x, y), after moving there. */
    public void click(float x, float y) throws Exception {
        click(x, y, MouseEvent.BUTTON1);
    }

    /** A click with the given button at (x, y), after moving there. */
    public void click(float x, float y, int button) throws Exception {
        move(x, y);
        press(x, y, button);
        // Release and click go out back to back, with one settle at the end.
        mouse(MouseEvent.MOUSE_RELEASED, x, y, button, 0, 1);
        mouse(MouseEvent.MOUSE_CLICKED, x, y, button, 0, 1);
        settle();
    }

    /** A left drag from (x1, y1) to (x2, y2) in a few steps. */
    public void dragFromTo(float x1, float y1, float x2, float y2) throws Exception {
        move(x1, y1);
        press(x1, y1, MouseEvent.BUTTON1);
        for (int i = 1; i <= 4; i++) {
            // Four equal steps; from 0 to 100 the drags go to 25, 50, 75 and 100.
            drag(x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        release(x2, y2, MouseEvent.BUTTON1);
    }

    /** Types the characters as KEY_TYPED events. */
    public void type(String text) throws Exception {
        for (char ch : text.toCharArray()) {
            // KEY_TYPED events must have VK_UNDEFINED as key code; each character is sent on its
            // own and the wait comes once at the end.
            SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_TYPED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch)));
        }
        settle();
    }

    /** Presses and releases a key, with modifiers such as InputEvent.CTRL_DOWN_MASK. */
    public void key(int keyCode, int modifiers) throws Exception {
        // Only press and release are sent, with no KEY_TYPED between them.
        for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
            SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new KeyEvent(canvas, id,
                    System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED)));
        }
        settle();
    }

    /** Returns the structure as the JavaScript API gives it. */
    public String molFile() throws Exception {
        // A one-element array carries the result out of the lambda, since a local it assigns must
        // be effectively final.
        String[] res = new String[1];
        SwingUtilities.invokeAndWait(() -> res[0] = applet.getMolRxnFile());
        return res[0];
    }

    /** Loads a MOL or RXN text as the JavaScript API does. */
    public void putMolFile(String mol) throws Exception {
        SwingUtilities.invokeAndWait(() -> applet.putMolRxnFile(mol));
        settle();
    }
}
