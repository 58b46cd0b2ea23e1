package main;

import common.exceptions.IllegalInstantiationException;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Can be a non-applet dummy class for easy debugging.
 */
public final class MainNonApplet {

    private MainNonApplet() {
        throw new IllegalInstantiationException();
    }

    /** Usual java starter.
     * @param args Nothing of interest, no CLI arguments supported */
    public static void main(String[] args) {
        final JApplet applet = new Main();
        final JFrame frame = new JFrame("Applet1c");

        // Exit when the window is closed
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Put the applet in the content pane.
        frame.getContentPane().add(applet);

        frame.setSize(300, 300);

        // Initialize and start the applet, then pop up the frame.
        applet.init();
        applet.start();
        frame.setVisible(true);
    }
}
