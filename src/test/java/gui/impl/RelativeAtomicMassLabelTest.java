/*
 * Checks the status label that shows the mass of the selection and the charge difference. It is
 * found in the window by its class name and its text is compared after each action.
 */
package gui.impl;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;

import org.junit.Test;

import testUtils.Editor;

public class RelativeAtomicMassLabelTest {

    /**
     * One oxygen atom with charge -1, in a MOL text whose three header lines are empty. WATER is
     * the same text without the charge line.
     */
    private static final String HYDROXIDE = "\n\n\n  1  0  0  0  0  0            999 V2000\n"
            + "    0.0000    0.0000    0.0000 O   0  0  0  0  0  0  0  0  0  0  0  0\n"
            + "M  CHG  1   1  -1\nM  END\n";

    private static final String WATER = HYDROXIDE.replace("M  CHG  1   1  -1\n", "");

    @Test
    public void showsTheSelectedMassWithHydrogensAndTheChargeDifference() throws Exception {
        Editor editor = Editor.start("rxnMode", "on");
        JLabel label = (JLabel) Editor.find(editor.applet, "RelativeAtomicMassLabelImpl");
        // A new carbon counts with its implicit hydrogens, so the label shows the mass of CH4.
        editor.click(100, 100); // a new CH4, selected
        assertEquals("sel. mass: 16.04  chargeDiff: 0", label.getText());

        // Two hydroxide reactants and one water product: reactant charges -1 + -1 minus product
        // charge 0 give -2. Nothing is selected after loading, so the mass is 0.0.
        editor.putMolFile("$RXN\n\n\n\n  2  1\n$MOL\n" + HYDROXIDE + "$MOL\n" + HYDROXIDE + "$MOL\n" + WATER);
        assertEquals("sel. mass: 0.0  chargeDiff: -2", label.getText());
        editor.close();
    }

    @Test
    public void restAtomsAddNoMass() throws Exception {
        Editor editor = Editor.start("restActivated", "on");
        JLabel label = (JLabel) Editor.find(editor.applet, "RelativeAtomicMassLabelImpl");
        editor.click(100, 100);
        // Typing r and Enter on the new, selected atom turns it into a rest atom, which adds no
        // mass.
        editor.type("r\n");
        assertEquals("sel. mass: 0.0  chargeDiff: 0", label.getText());
        editor.close();
    }
}
