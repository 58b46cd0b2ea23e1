/*
 * Describes an insertion tool for the west toolbar; all insertion behaviour is inherited, and
 * these methods only supply its cursor, icon, tooltip, category, position and toggle flag.
 */
package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import java.awt.Cursor;

import javax.swing.ImageIcon;

public class AtomTool extends AbstractInsertionTool {

  /**
   * One image resource serves as both the cursor and the toolbar icon, so changing this path
   * changes both.
   */
  private static String imgLocation = "/media/Gui/atom.gif";

  public AtomTool(Core controller) {
    super(controller);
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
    // Position 0 puts it ahead of the bond tools in category C1, which report 1, 2 and 3.
    return 0;
  }

  @Override
  public String getToolTipText() {
    return "atom";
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
