package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import datastructure.Atom;
import datastructure.Element;

import java.awt.Cursor;

import javax.swing.ImageIcon;

/**
 * This tool changes the charge of atoms: a left click on an atom raises its
 * charge by one, a right click lowers it by one.
 * 
 */
class ChargeTool extends AbstractLeftRightClickTool {

  private static String imgLocation = "/media/Gui/charge.gif";

  ChargeTool(Core controller) {
    super(controller);
  }

  @Override
  protected void leftClick(int x, int y) {
    changeCharge(x, y, 1);
  }

  @Override
  protected void rightClick(int x, int y) {
    changeCharge(x, y, -1);
  }

  /*
   * adds delta to the charge of the atom at x/y, starting from the charge the atom shows
   */
  private void changeCharge(int x, int y, int delta) {
    // Only atoms are changed. A click anywhere else does nothing and creates no undo point.
    Element e = controller.getHitTest().findElement(x, y);
    if (e instanceof Atom) {
      Atom a = (Atom) e;
      // The undo point is taken before the change so that undo restores the old charge.
      controller.getUndoManager().createUndoPoint();
      // No bounds are applied, so repeated clicks keep moving the charge in one direction.
      a.setCharge(a.getCharge() + delta);
      controller.requestRepaint();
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
    return 0;
  }

  @Override
  public String getToolTipText() {
    return "charge (left click: +1, right click: -1)";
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
