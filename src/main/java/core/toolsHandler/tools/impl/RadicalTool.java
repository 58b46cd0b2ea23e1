package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import datastructure.Atom;
import datastructure.Element;

import java.awt.Cursor;

import javax.swing.ImageIcon;

/**
 * This tool changes the radical electrons of atoms: a left click on an atom
 * adds one, a right click removes one, within 0 to 3.
 * 
 */
class RadicalTool extends AbstractLeftRightClickTool {

  private static String imgLocation = "/media/Gui/radical.gif";

  RadicalTool(Core controller) {
    super(controller);
  }

  @Override
  protected void leftClick(int x, int y) {
    changeRadical(x, y, 1);
  }

  @Override
  protected void rightClick(int x, int y) {
    changeRadical(x, y, -1);
  }

  /*
   * adds delta to the radical electrons of the atom at x/y if the result stays within 0..3
   */
  private void changeRadical(int x, int y, int delta) {
    Element e = controller.getHitTest().findElement(x, y);
    if (e instanceof Atom) {
      Atom a = (Atom) e;
      // Valid values run from 0 to 3.
      int radical = a.getRadical() + delta;
      // Results outside 0 to 3 are dropped: a left click at 3 or a right click at 0 does nothing.
      if (radical >= 0 && radical <= 3) {
        // The undo point comes after the range check, so ignored clicks leave nothing to undo.
        controller.getUndoManager().createUndoPoint();
        a.setRadical(radical);
        controller.requestRepaint();
      }
    }
  }

  @Override
  public Cursor getCursor() {
    return makeCursor(imgLocation, true);
  }

  @Override
  public Category getCategory() {
    return Category.C4;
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
    return "radical (left click: +1, right click: -1)";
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
