/*
 * Zooms the GUI view in by a factor of 1.1 per use, from the toolbar button or from Ctrl with the
 * numeric keypad plus key.
 */
package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import gui.Gui;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

/**
 * Zoom in
 * 
 */
public class ZoomInTool extends AbstractTool {

  private static String imgLocation = "/media/Gui/zoomin.gif";
  
  private Gui gui;
  
  /**
   * @param controller A reference to Core
   */
  public ZoomInTool(Core controller) {
    super(controller);
    gui = controller.getGui();
  }

  @Override
  public void go() {
    // Steps compound: from zoom 1.0, two steps give 1.1 and then 1.21, with no upper bound here.
    gui.setZoom(gui.getZoom() * 1.1f);
    controller.requestRepaint();
  }

  @Override
  public void keyReleased(KeyEvent e) {
    if (e.getKeyCode()==KeyEvent.VK_ADD) {
      if (e.isControlDown()) {
        go();
      }
    }
    // Repaints on every key release, even when the key was not the shortcut.
    controller.requestRepaint();
  }
  
  @Override
  public Category getCategory() {
    return Category.C3;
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
    return "zoom in";
  }
  
  @Override
  public Toolbar getToolbar() {
    return Toolbar.NORTH;
  }
  
  @Override
  public boolean isToggle() {
    return false;
  }
  
}
