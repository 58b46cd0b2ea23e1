/*
 * Defines the toolbar tool that inserts bonds of type STEREO_EITHER. It is a subclass of
 * AbstractBondInsertionTool that overrides only settings: a cursor and icon from one image, a
 * tooltip, the west toolbar and position 6. Everything else is inherited.
 */
package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import datastructure.BondTyp;

import java.awt.Cursor;

import javax.swing.ImageIcon;

/**
 * This tool is for inserting stereo bonds of either direction (wavy lines) in molecules.
 * 
 */
class StereoEither extends AbstractBondInsertionTool {

  private static String imgLocation = "/media/Gui/stereoeither.gif";

  StereoEither(Core controller) {
    super(controller);
    // This bond type is the only thing that sets this tool apart from its two stereo siblings.
    bondType = BondTyp.STEREO_EITHER;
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
    // This is the highest of the three stereo positions, after StereoUp's 4 and StereoDown's 5.
    return 6;
  }

  @Override
  public String getToolTipText() {
    return "stereo bond either";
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
