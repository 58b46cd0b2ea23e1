/*
 * Checks the three stereo bond tools. Each one must write its own stereo code to the MOL text, and
 * a stereo-down bond must read back as that same bond type. stereoCodes picks the codes out of the
 * bond lines of the written text.
 */
package core.toolsHandler.tools.impl;

import static org.junit.Assert.assertEquals;

import datastructure.Bond;
import datastructure.BondTyp;
import datastructure.Element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import testUtils.Editor;

public class StereoBondToolTest {

    /** The stereo codes of the bond lines of a MOL text, sorted. */
    private static List<String> stereoCodes(String mol) {
        List<String> codes = new ArrayList<>();
        for (String line : mol.split("\n")) {
            // Only bond lines consist of exactly seven integer fields. Atom lines hold decimals
            // and a symbol, and the counts line ends in V2000, so neither matches.
            if (line.matches("( +\\d+){7}")) {
                // Characters 10 to 12 of a V2000 bond line are its stereo field, for example 0 in
                // "  1  2  1  0  0  0  0".
                codes.add(line.substring(9, 12).trim());
            }
        }
        // Sorting makes the check independent of the order in which bonds are written.
        Collections.sort(codes);
        return codes;
    }

    @Test
    public void eachStereoToolDrawsItsBond() throws Exception {
        Editor editor = Editor.start();
        editor.clickButton("StereoUp");
        editor.click(60, 60);
        editor.clickButton("StereoDown");
        editor.click(60, 120);
        editor.clickButton("StereoEither");
        editor.click(60, 180);
        // In the V2000 format 1 is a wedge up, 4 is either and 6 is a hash down, so each tool gave
        // one of these.
        assertEquals(List.of("1", "4", "6"), stereoCodes(editor.molFile()));
        editor.close();
    }

    @Test
    public void stereoBondSurvivesMolWriteAndRead() throws Exception {
        Editor editor = Editor.start();
        editor.clickButton("StereoDown");
        editor.click(60, 60);
        // The written text is loaded back in, and the bond type is then read from the rebuilt
        // structure.
        editor.putMolFile(editor.molFile());
        List<BondTyp> types = new ArrayList<>();
        for (Element e : editor.core.getChemicalStructure().getAllElements()) {
            if (e instanceof Bond) {
                types.add(((Bond) e).getTyp());
            }
        }
        assertEquals(List.of(BondTyp.STEREO_DOWN), types);
        editor.close();
    }
}
