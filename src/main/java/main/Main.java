package main;

import common.ValencyTable;
import common.exceptions.ChemStructParseException;

import core.Core;
import core.config.ConfigManager;
import core.config.impl.ConfigManagerFactory;
import core.impl.CoreFactory;

import datastructure.ChemicalStructure;
import datastructure.formats.FileFormat;
import datastructure.formats.Types;
import datastructure.formats.impl.FormatFactory;
import datastructure.impl.ChemicalStructureFactory;

import gui.Gui;
import gui.impl.GuiFactory;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

/**
 * The main applet class. The html webpage make reference to this class.
 */
public class Main extends JApplet implements MouseListener {

    private final static String APPLET_INFO = "IMES ver.:0.1";

    /** Serialisation ID */
    private static final long serialVersionUID = -3907970794229018183L;

    /** MVC architecture: The controller gets called to process a user used event
     * or some kind of hit test algorithm. */
    private Core controller;

    /** MVC architecture: The chemical structure model holds the representation of the chemical molecule(s). */
    private ChemicalStructure chemStruct;

    private ConfigManager configMgr;

    /** Thread flag, set once the initialization of the applet is done.  */
    private volatile boolean allDone;

    /** MVC architecture: The view */
    private Gui gui;

    @Override
    public final void init() {
        // Keeps isActive false until createAndShow has finished.
        allDone = false;

        configMgr = ConfigManagerFactory.get();

        // template(0..n) from applet tag, reads molecule from html applet parameter
        readTemplates();

        Set<String> trueSet = new HashSet<String>();
        trueSet.add("1");
        trueSet.add("true");
        trueSet.add("on");
        trueSet.add("ja");
        trueSet.add("yes");

        String rxnFlagStr = getParameter("rxnMode");
        // getParameter gives null for an absent parameter, and contains(null) is false, so a
        // missing flag keeps the config default. The match is case-sensitive, so "True" does not
        // count.
        if (trueSet.contains(rxnFlagStr)) {
            configMgr.setRxnMode(true);
        }
        String isRestActivated = getParameter("restActivated");
        if (trueSet.contains(isRestActivated)) {
            configMgr.setRestActivated(true);
        }
        String compactFlagStr = getParameter("compactMode");
        if (trueSet.contains(compactFlagStr)) {
            configMgr.setCompactMode(true);
        }
        String templateCreationMode = getParameter("templateCreationMode");
        if (trueSet.contains(templateCreationMode)) {
            configMgr.templateCreationMode(true);
        }

        // mouse events on the applet redirect the focus to the GUI
        this.addMouseListener(this);

        // This listener moves focus to the applet itself, while the one above moves it to the gui.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                Main.this.requestFocus();
                Main.this.requestFocusInWindow();
            }
        });

        // Schedule a job for the event-dispatching thread:
        // creating and showing this applet's GUI.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                createAndShow();
                // Set only after the GUI exists. It is volatile so that isActive, called from
                // other threads, sees the change.
                allDone = true;
            }
        });
    }

    @Override
    public boolean isActive() {
        // only active once the GUI has been created
        if (allDone && super.isActive()) {
            return true;
        }
        return false;
    }

    private void readTemplates() {
        int index = 0;
        String template = getParameter("template" + index);
        // Templates are read from template0 upward and stop at the first missing index. With
        // template0, template1 and template3, only two are loaded.
        while (template != null) {
            // In a parameter value, "|" stands for a newline.
            template = template.replaceAll("[|]", "\n");
            configMgr.addTemplate(template);
            index++;
            template = getParameter("template" + index);
        }
    }

    /**
     * creates User Interface
     */
    private void createAndShow() {

        // gui (view)
        // controller (controller)
        // chemicalStructure (model)
        gui = GuiFactory.get();// creates gui only
        // The controller must exist first, because the structure is created with it. The
        // controller is initialised before the gui.
        controller = CoreFactory.get(this);
        chemStruct = ChemicalStructureFactory.createChemicalStructure(controller);
        controller.init(gui, chemStruct, configMgr);
        // assigns references to gui, controller, chemstruct
        gui.init(controller, chemStruct);

        // The gui must be a Container to serve as the content pane.
        setContentPane((Container) gui);
        getRootPane().setDoubleBuffered(true);

        ((Container) gui).setVisible(true); // Components added to a visible container require an explicit call to revalidate.

        setVisible(true);// Needs to be called on the topmost container

        repaint();
    }

    @Override
    public final String getAppletInfo() {
        return APPLET_INFO;
    }

    @Override
    public final String[][] getParameterInfo() {
        // No parameters are described.
        return new String[0][0];
    }

    /**
     * Loads the valency table and starts the hit test thread.
     */
    @Override
    public final void start() {

        // invokeLater runs jobs in order, so this runs after the createAndShow job queued in init,
        // and controller is set by then.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                ValencyTable.getInstance();// init ValencyTable
                // A thread can be started only once, so a repeated start leaves a thread that is
                // already running untouched. This also assumes the hit test is a Thread.
                if (((Thread) controller.getHitTest()).getState() == Thread.State.NEW) {
                    ((Thread) controller.getHitTest()).start();// for mouseover, selection, animations..
                }
            }
        });
    }

    /**
     * interrupts the hit test thread.
     */
    @Override
    public final void destroy() {

        // Queued behind createAndShow like start, so controller exists when this runs.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                ((Thread) controller.getHitTest()).interrupt();
            }
        });
    }

    /**
     * For external access, e.g. from third party JavaScript application.
     * Mol file exchange routines that are accessible from JavaScript
     * Here JavaScript is not allowed to access chemical structure directly
     * @return chemical structure in mol format, as text string
     */
    public final String getMolRxnFile() {
        FileFormat fileFormat = FormatFactory.get(chemStruct, Types.mol);
        return fileFormat.writeChemStruct();
    }

    /**
     * For external access, e.g. from third party JavaScript application.
     * Mol file exchange routines that are accessible from JavaScript
     * Here JavaScript is not allowed to access chemical structure directly
     * @param mol description of chemical structure in mol format, as text string
     */
    public final void putMolRxnFile(String mol) {
        int counter = 0;
        // JavaScript may call this before createAndShow has run on the event thread. The loop
        // waits up to 10 × 100 ms for chemStruct, and if it is still null the input is ignored.
        while (chemStruct == null && counter < 10) {
            try {
                Thread.sleep(100);
                counter++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (chemStruct != null) {

            FileFormat fileFormat = FormatFactory.get(chemStruct, Types.mol);

            try {
                // template creation mode exports "|" for each newline
                fileFormat.readChemStruct(mol.replaceAll("[|]", "\n"));
            } catch (ChemStructParseException e) {
                // unreadable input: start over with a new molecule
                chemStruct.clear();
                // Falls back to a single empty molecule.
                chemStruct.addMolecule(ChemicalStructureFactory.createMolecule(10.0f, chemStruct), false);
            }

            if (controller.getConfigManager().getTemplateCreationMode()) {
                // defines shortcuts of the template
                String shorts = "";
                if (fileFormat.getShortCuts() != null) {
                    for (String s : fileFormat.getShortCuts()) {
                        // Joins the shortcuts with commas, so "a" and "b" become "a,b".
                        if (!shorts.equals("")) {
                            shorts += ",";
                        }
                        shorts += s;
                    }
                }
                gui.setTemplateShortcuts(shorts);
                // defines tooltipText
                String toolTip = "";
                if (fileFormat.getTooltipText() != null) {
                    toolTip = fileFormat.getTooltipText();
                }
                gui.setTemplateToolTipText(toolTip);
            }

            chemStruct.clean();
            gui.center();
            controller.requestRepaint();
        }
    }

    public final void getFocus() {
        // redirect focus to the gui
        if (gui != null) {
            gui.getFocus();
        }
    }

    public void mouseClicked(MouseEvent e) {
        gui.getFocus();
    }

    public void mouseEntered(MouseEvent e) {
        gui.getFocus();
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        gui.getFocus();
    }

    public void mousePressed(MouseEvent e) {
        gui.getFocus();
    }
}
