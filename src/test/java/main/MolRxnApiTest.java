/*
 * Loads MOL and RXN texts through the same calls the JavaScript API uses and checks what is
 * written back. Atoms, bonds and charge, radical and isotope lines must survive, for a single
 * molecule and inside a reaction. Charges must apply to three-digit atom numbers. Text that cannot
 * be read, or that has a non-number in a coordinate or charge field, must leave a single empty
 * molecule. Coordinates are stripped before comparing, because loading places the molecules again.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import datastructure.Atom;
import datastructure.ChemicalStructure;

import java.util.List;

import org.junit.Test;

import testUtils.Editor;

public class MolRxnApiTest {

    /** C-C-O with 13C on atom 1, a radical electron on atom 2 and charge -1 on atom 3. */
    static final String MOL = "\ntest\n\n  3  2  0  0  0  0            999 V2000\n"
            + "    0.0000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
            + "    1.2990    0.7500    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
            + "    2.5981    0.0000    0.0000 O   0  0  0  0  0  0  0  0  0  0  0  0\n"
            + "  1  2  1  0  0  0  0\n  2  3  2  0  0  0  0\n"
            + "M  CHG  1   3  -1\nM  ISO  1   1  13\nM  RAD  1   2   2\nM  END\n";

    /** Reading places the molecules anew, so the coordinates differ. */
    private static String withoutCoordinates(String mol) {
        // In multiline mode, ^ matches the start of each line, so the x and y columns of every
        // atom line are removed while z and the rest remain.
        return mol.replaceAll("(?m)^ *-?\\d+\\.\\d{4} *-?\\d+\\.\\d{4}", "");
    }

    @Test
    public void molAndRxnTextComeBackWithAtomsBondsChargesIsotopesAndRadicals() throws Exception {
        Editor editor = Editor.start();
        editor.putMolFile(MOL);
        String out = editor.molFile();
        assertTrue(out, out.contains("  3  2  0  0  0  0            999 V2000\n"));
        // (?s) lets .* span lines; the atoms must come out in the order C, C, O.
        assertTrue(out, out.matches("(?s).* C   0.*\n.* C   0.*\n.* O   0.*"));
        assertTrue(out, out.contains("  1  2  1  0  0  0  0\n  2  3  2  0  0  0  0\n"));
        // Each property line is written with a trailing space, and in the order CHG, RAD, ISO
        // although MOL lists ISO before RAD.
        assertTrue(out, out.contains("M  CHG  1   3  -1 \nM  RAD  1   2   2 \nM  ISO  1   1  13 \nM  END"));
        editor.putMolFile(out);
        // Writing, reading and writing again must give the same text apart from coordinates.
        assertEquals(withoutCoordinates(out), withoutCoordinates(editor.molFile()));

        // The header line "2 1" declares two reactants and one product, each given as its own $MOL
        // block.
        editor.putMolFile("$RXN\n\n\n\n  2  1\n$MOL\n" + MOL + "$MOL\n" + MOL + "$MOL\n" + MOL);
        ChemicalStructure cs = editor.core.getChemicalStructure();
        assertEquals(2, cs.getReactants().size());
        assertEquals(1, cs.getProducts().size());
        out = editor.molFile();
        assertTrue(out, out.startsWith("$RXN\n\n\n\n  2  1\n$MOL\n"));
        // Splitting on the three property lines and subtracting one counts how often they occur:
        // once for each of the three molecules.
        assertEquals(3, out.split("M  CHG  1   3  -1 \nM  RAD  1   2   2 \nM  ISO  1   1  13 \n").length - 1);
        editor.putMolFile(out);
        assertEquals(withoutCoordinates(out), withoutCoordinates(editor.molFile()));

        // The counts field holds 101 atoms, using all three of its columns.
        StringBuilder many = new StringBuilder("\n\n\n101  0  0  0  0  0            999 V2000\n");
        for (int i = 0; i < 101; i++) {
            // The substring is MOL's first atom line, from its coordinates through its newline, so
            // 101 identical carbons follow.
            many.append(MOL.substring(MOL.indexOf("    0.0000"), MOL.indexOf("\n    1.2990") + 1));
        }
        // The charge line names atom 101, a three-digit number, with charge +1.
        editor.putMolFile(many + "M  CHG  1 101   1\nM  END\n");
        List<Atom> atoms = editor.core.getChemicalStructure().getReactants().get(0).getOrderedAtoms();
        assertEquals(0, atoms.get(0).getCharge());
        // Atom 101 is index 100 in the ordered list; atom 0 keeps charge 0.
        assertEquals(1, atoms.get(100).getCharge());
        editor.close();
    }

    @Test
    public void unreadableTextLeavesOneFreshEmptyMolecule() throws Exception {
        Editor editor = Editor.start();
        editor.putMolFile(MOL);
        editor.putMolFile("no molecule here");
        ChemicalStructure cs = editor.core.getChemicalStructure();
        assertEquals(1, cs.getReactants().size());
        assertEquals(0, cs.getProducts().size());
        assertEquals(0, cs.getAllElements().size());
        // The empty structure writes out as the empty string.
        assertEquals("", editor.molFile());
        editor.close();
    }

    @Test
    public void nonNumberCoordinateOrChargeIsRefusedLikeUnreadableText() throws Exception {
        Editor editor = Editor.start();
        // line is the start of MOL's first atom line. The first bad text puts x into the x
        // coordinate; the second replaces character 39, the last column of the charge field, with
        // x.
        String line = "    0.0000    0.0000    0.0000 C   0  0";
        for (String bad : new String[] {"    x.5000" + line.substring(10), line.substring(0, 38) + "x"}) {
            // Each bad text replaces the structure loaded before it, so each one alone must leave
            // one empty reactant.
            editor.putMolFile(MOL.replace(line, bad));
            ChemicalStructure cs = editor.core.getChemicalStructure();
            assertEquals(1, cs.getReactants().size());
            assertEquals(0, cs.getAllElements().size());
        }
        editor.close();
    }
}
