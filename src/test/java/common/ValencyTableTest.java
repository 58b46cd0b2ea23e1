/*
 * Tests that hydrogen counts, charges and the hover tooltip follow from how many bonds an atom
 * has. Each test builds a structure in the test Editor, either by clicking or from a V2000
 * molfile. It finds atoms by element symbol with atom() and reads the canvas tooltip through
 * hover(). Note that hover() switches the active tool to the lasso.
 */
package common;

import static org.junit.Assert.assertEquals;

import datastructure.Atom;
import datastructure.Element;

import org.junit.Test;

import testUtils.Editor;

public class ValencyTableTest {

    /**
     * Returns the first atom of that symbol the element set yields, so it is only called for
     * symbols that occur once in the structure. If there is none, the AssertionError names the
     * missing symbol.
     */
    private static Atom atom(Editor editor, String type) {
        for (Element e : editor.core.getChemicalStructure().getAllElements()) {
            if (e instanceof Atom && ((Atom) e).getTyp().equals(type)) {
                return (Atom) e;
            }
        }
        throw new AssertionError("no " + type);
    }

    /** Hovers with the lasso, which previews nothing. */
    private static String hover(Editor editor, Atom a) throws Exception {
        editor.clickButton("LassoTool");
        editor.move(a.getX() + 1, a.getY());
        return editor.canvas.getToolTipText();
    }

    @Test
    public void aLoneCarbonShowsFourHydrogensOnHover() throws Exception {
        Editor editor = Editor.start();
        editor.click(100, 100);
        Atom c = atom(editor, "C");
        assertEquals(4, c.getH());
        // The tooltip text must match exactly, including its three trailing spaces.
        assertEquals("Hs: 4   ", hover(editor, c));
        editor.close();
    }

    /** C(CH3)4 typed into N, HO-CH2- on one methyl, a five-bonded Si, and Fe. */
    @Test
    public void chargesAndHydrogensFollowTheBondCount() throws Exception {
        Editor editor = Editor.start();
        // V2000 atom line: x and y in ten columns with four decimals, z zero, the symbol
        // left-aligned in three columns, then twelve zero fields.
        String atomLine = "%10.4f%10.4f    0.0000 %-3s 0  0  0  0  0  0  0  0  0  0  0  0\n";
        String[][] atoms = {{"C", "0", "0"}, {"C", "1", "0"}, {"C", "-1", "0"}, {"C", "0", "1"},
            {"C", "0", "-1"}, {"O", "2", "0"}, {"Si", "5", "5"}, {"C", "6", "5"}, {"C", "4", "5"},
            {"C", "5", "6"}, {"C", "5", "4"}, {"C", "6", "6"}, {"Fe", "8", "8"}};
        // Three blank header lines, then the counts line: 13 atoms and 10 bonds.
        StringBuilder mol = new StringBuilder("\n\n\n 13 10  0  0  0  0            999 V2000\n");
        for (String[] a : atoms) {
            // Locale.US keeps the decimal point a dot whatever the default locale is.
            mol.append(String.format(java.util.Locale.US, atomLine, Float.parseFloat(a[1]), Float.parseFloat(a[2]), a[0]));
        }
        // Indexes are 1-based. Atom 1 bonds to 2 to 5, 2 to 6 puts the O on a methyl, Si (7) gets
        // five bonds, and Fe (13) gets none.
        for (int[] b : new int[][] {{1, 2}, {1, 3}, {1, 4}, {1, 5}, {2, 6}, {7, 8}, {7, 9}, {7, 10},
            {7, 11}, {7, 12}}) {
            mol.append(String.format("%3d%3d  1  0  0  0  0\n", b[0], b[1]));
        }
        mol.append("M  END\n");
        editor.putMolFile(mol.toString());

        // Hovering the first ordered atom, expected to be the four-bonded centre, makes it the
        // target of the typed "n". With four single bonds the N should come out as +1 with no H.
        hover(editor, editor.core.getChemicalStructure().getReactants().get(0).getOrderedAtoms().get(0));
        editor.type("n\n");
        Atom n = atom(editor, "N");
        assertEquals(1, n.getCharge());
        assertEquals(0, n.getH());
        // O with one bond keeps one hydrogen.
        assertEquals(1, atom(editor, "O").getH());
        assertEquals("Hs: 1   ", hover(editor, atom(editor, "O")));
        Atom si = atom(editor, "Si");
        assertEquals(0, si.getH());
        // Si with five bonds gets no hydrogens, and the tooltip shows a warning instead of a
        // count.
        assertEquals("atom configuration is possibly illegal, set charge and valencies manual to solve it.",
                hover(editor, si));
        assertEquals(0, atom(editor, "Fe").getH());
        editor.close();
    }
}
