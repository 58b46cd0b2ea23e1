/*
 * Provides the double-bond insertion tool; apart from its image, tooltip and toolbar position, it
 * differs from the triple-bond tool only in the bond type it sets.
 */
package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import datastructure.BondTyp;

import java.awt.Cursor;

import javax.swing.ImageIcon;

/**
 * This tool is for inserting double bonds in molecules.
 * 
 */
class Bond2Tool extends AbstractBondInsertionTool {

  private static String imgLocation = "/media/Gui/bond2.gif";

  Bond2Tool(Core controller) {
    super(controller);
    // This runs after super(controller) so that BOND2 replaces whatever value the inherited
    // constructor leaves in bondType.
    bondType = BondTyp.BOND2;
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
    // Position 2 places it between the single-bond tool (1) and the triple-bond tool (3) in
    // category C1.
    return 2;
  }

  @Override
  public String getToolTipText() {
    return "double bond";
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
