/*
 * Provides the triple-bond insertion tool; apart from its image, tooltip and toolbar position, it
 * differs from the double-bond tool only in the bond type it sets.
 */
package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import datastructure.BondTyp;

import java.awt.Cursor;

import javax.swing.ImageIcon;

/**
 * This tool is for inserting triple bonds in molecules.
 * 
 */
class Bond3Tool extends AbstractBondInsertionTool {

  private static String imgLocation = "/media/Gui/bond3.gif";

  Bond3Tool(Core controller) {
    super(controller);
    // This runs after super(controller) so that BOND3 replaces whatever value the inherited
    // constructor leaves in bondType.
    bondType = BondTyp.BOND3;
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
    // Position 3 places it after the atom (0), single-bond (1) and double-bond (2) tools in
    // category C1.
    return 3;
  }

  @Override
  public String getToolTipText() {
    return "triple bond";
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
