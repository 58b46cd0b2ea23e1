/*
 * Defines the toolbar tool that inserts bonds of type STEREO_UP. It is a subclass of
 * AbstractBondInsertionTool that overrides only settings: a cursor and icon from one image, a
 * tooltip, the west toolbar and position 4. Everything else is inherited.
 */
package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import datastructure.BondTyp;

import java.awt.Cursor;

import javax.swing.ImageIcon;

/**
 * This tool is for inserting stereo bonds pointing up (wedges) in molecules.
 * 
 */
class StereoUp extends AbstractBondInsertionTool {

  /**
   * One path serves both the cursor and the button icon.
   */
  private static String imgLocation = "/media/Gui/stereoup.gif";

  StereoUp(Core controller) {
    super(controller);
    bondType = BondTyp.STEREO_UP;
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
    // This is the lowest of the three stereo positions, ahead of StereoDown's 5 and StereoEither's
    // 6.
    return 4;
  }

  @Override
  public String getToolTipText() {
    return "stereo bond up";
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
