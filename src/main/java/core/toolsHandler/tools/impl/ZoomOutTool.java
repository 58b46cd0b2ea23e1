/*
 * Zooms the GUI view out by dividing by 1.1 per use, from the toolbar button or from Ctrl with the
 * numeric keypad minus key.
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
 * Zoom out
 * 
 */
public class ZoomOutTool extends AbstractTool {

  private static String imgLocation = "/media/Gui/zoomout.gif";
  
  private Gui gui;
  
  /**
   * @param controller A reference to Core
   */
  public ZoomOutTool(Core controller) {
    super(controller);
    gui = controller.getGui();
  }

  @Override
  public void go() {
    float zoom = gui.getZoom();
    // A step is only taken while zoom exceeds 0.1, so zoom 0.105 becomes about 0.095 and further
    // steps change nothing, not even a repaint.
    if (zoom > 0.1f) {
      zoom /= 1.1f;
      gui.setZoom(zoom);
      controller.requestRepaint();
    }
  }

  @Override
  public void keyReleased(KeyEvent e) {
    if (e.getKeyCode()==KeyEvent.VK_SUBTRACT) {
      if (e.isControlDown()) {
        go();
      }
    }
    // Repaints after every key release, whatever the key.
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
    return 1;
  }
  
  @Override
  public String getToolTipText() {
    return "zoom out";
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
