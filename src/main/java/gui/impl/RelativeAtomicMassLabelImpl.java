package gui.impl;

import common.PeriodicTableOfTheElements;

import datastructure.Atom;
import datastructure.ChemicalStructure;
import datastructure.Element;
import datastructure.Molecule;

import java.util.Set;

import javax.swing.JLabel;

/**
 * This is a component usable for implementing an exercise.
 * It displays the relative atomic mass of the selected atoms and the charge difference of a reaction.
 * 
 * How to use: Just insert into graphical user interface (GUI) and let it run !
 */
public class RelativeAtomicMassLabelImpl extends JLabel {

    private ChemicalStructure chemStruct;

    public RelativeAtomicMassLabelImpl(ChemicalStructure chemStruct) {
        this.chemStruct = chemStruct;
        repaint();
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#repaint()
     */
    @Override
    public void repaint() {
        super.repaint();
        // chemStruct is unset until the constructor body runs and may be passed as null; in that
        // case the text stays unchanged.
        if (chemStruct != null) {
            double sum = getSelectionMass();
            int chargedifference = getChargeDifference();
            super.setText("sel. mass: " + sum + "  chargeDiff: " + chargedifference);
        }
    }

    /** Depending on charges and number of atoms in an reaction this can be negative */
    private int getChargeDifference() {
        int reactants = 0;
        int products = 0;
        for (Molecule m : chemStruct.getReactants()) {
            for (Atom a : m.getAtoms()) {
                reactants += a.getCharge();
            }
        }
        for (Molecule m : chemStruct.getProducts()) {
            for (Atom a : m.getAtoms()) {
                products += a.getCharge();
            }
        }
        // Total reactant charge minus total product charge. For example, reactant charges +1 and
        // +1 against a product charge of +1 give 1.
        return reactants - products;
    }

    private double getSelectionMass() {
        // implicit hydrogens are included
        double sum = 0.0;
        Set<Element> element = chemStruct.getAllSelectedElements();
        for (Element e : element) {
            if (e instanceof Atom) {
                Atom a = (Atom) e;
                // Negative masses add nothing.
                sum += Math.max(0, a.getRelativeAtomicMass()); // rest atoms have none
                // Each implicit hydrogen adds one hydrogen mass, so a carbon with H = 3 adds
                // three.
                sum += a.getH() * PeriodicTableOfTheElements.getMass(PeriodicTableOfTheElements.Atoms.H);
            }
        }
        // round to 2 decimals behind the comma
        sum = Math.round(sum * 100.0) / 100.0;
        // For example, 18.01528 becomes 18.02.
        return sum;
    }
}
