/*
 * Provides the single-bond insertion tool and overrides the click on an existing bond so that each
 * click cycles the bond order. Unlike the double- and triple-bond tools, its constructor leaves
 * the inherited bondType as it is.
 */
package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import datastructure.Bond;
import datastructure.BondTyp;
import datastructure.impl.ChemicalStructureFactory;

import java.awt.Cursor;

import javax.swing.ImageIcon;

/**
 * This tool is for inserting single bonds in molecules. You can also edit existing bonds by
 * clicking on them with this tool.
 * 
 */
class Bond1Tool extends AbstractBondInsertionTool {

  private static String imgLocation = "/media/Gui/bond1.gif";

  Bond1Tool(Core controller) {
    super(controller);
  }

  @Override
  protected void mouseLeftClickOnBond() {
    // startElement is cast without a check, so this handler relies on being called only when the
    // clicked element is a bond.
    Bond b = (Bond) startElement;
    BondTyp type = b.getTyp();

    BondTyp newType = null;

    // Example: BOND1 becomes BOND2, BOND2 becomes BOND3, and BOND3 wraps back to BOND1; any other
    // type leaves newType null and the bond untouched.
    if (type.equals(BondTyp.BOND1)) {
      newType = BondTyp.BOND2;
    } else if (type.equals(BondTyp.BOND2)) {
      newType = BondTyp.BOND3;
    } else if (type.equals(BondTyp.BOND3)) {
      newType = BondTyp.BOND1;
    }

    if (newType != null) {
      // The bond is replaced rather than edited: a new bond with the same start and end atoms
      // takes its place in the molecule found by the old bond's x, which is looked up a second
      // time after the removal.
      Bond newB =
          ChemicalStructureFactory.createBond(b.getStart(), b.getEnd(),
              newType);
      chemStruct.findMolecule(b.getX()).remove(b);
      chemStruct.findMolecule(b.getX()).add(newB);
    }
  }

  @Override
  public Cursor getCursor() {
    return makeCursor(imgLocation, true);
  }

  @Override
  public Category getCategory() {
    return Category.C1;
  }

  @Override
  public ImageIcon getImageIcon() {
    return getImageIcon(imgLocation);
  }

  @Override
  public double getPosition() {
    return 1;
  }

  @Override
  public String getToolTipText() {
    return "single bond";
  }

  @Override
  public Toolbar getToolbar() {
    return Toolbar.WEST;
  }

  @Override
  public boolean isToggle() {
    return true;
  }

}
