package main;

import common.exceptions.IllegalInstantiationException;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Can be a non-applet dummy class for easy debugging.
 */
public final class MainNonApplet {

    private MainNonApplet() {
        // Holds only main and must not be instantiated.
        throw new IllegalInstantiationException();
    }

    /** Usual java starter.
     * @param args Nothing of interest, no CLI arguments supported */
    public static void main(String[] args) {
        final JApplet applet = new Main();
        // the applet's parameters are read from the system properties
        applet.setStub(new AppletStub() {
            public boolean isActive() {
                return true;
            }

            public URL getDocumentBase() {
                // Outside a browser there is no document base, code base or applet context.
                return null;
            }

            public URL getCodeBase() {
                return null;
            }

            // Parameters come from system properties, for example -DrxnMode=true.
            public String getParameter(String name) {
                return System.getProperty(name);
            }

            public AppletContext getAppletContext() {
                return null;
            }

            public void appletResize(int width, int height) {
            }
        });
        final JFrame frame = new JFrame("Applet1c");

        // Exit when the window is closed
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Put the applet in the content pane.
        frame.getContentPane().add(applet);

        frame.setSize(300, 300);

        // Initialize and start the applet, then pop up the frame.
        applet.init();
        // init only queues GUI creation, and start queues its work after that.
        applet.start();
        frame.setVisible(true);
    }
}
