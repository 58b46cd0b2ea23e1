package core.toolsHandler.tools.impl;

import common.Constants;
import common.MyMath;

import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.BondTyp;
import datastructure.ChemicalStructure;
import datastructure.Element;
import datastructure.impl.ChemicalStructureFactory;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * This tool draws a zig-zag chain of single bonds. The chain starts at the
 * atom (or the empty place) where the left mouse button is pressed and gets
 * as many bonds as the mouse is dragged along.
 * 
 */
class ChainTool extends AbstractTool {

  private static String imgLocation = "/media/Gui/chain.gif";

  private ChemicalStructure chemStruct;
  // true while the left mouse button is down
  private boolean pressed;
  private float startX;
  private float startY;
  /**
   * The element hit at the press, or null. Anything other than an atom, a bond included, is
   * treated as an empty place.
   */
  private Element startElement;
  // atoms and bonds of the chain drawn so far, null before the first bond
  private List<Element> chain;

  ChainTool(Core controller) {
    super(controller);
    chemStruct = controller.getChemicalStructure();
  }

  @Override
  public void reset() {
    pressed = false;
    startElement = null;
    chain = null;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    if (e.getButton() == MouseEvent.BUTTON1) {
      startX = e.getX();
      startY = e.getY();
      startElement = controller.getHitTest().findElement(startX, startY);
      chain = null;
      pressed = true;
    }
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    if (!pressed) {
      return;
    }
    Point2D.Float start = new Point2D.Float(startX, startY);
    if (startElement instanceof Atom) {
      start = ((Atom) startElement).getPoint();
    }
    Point2D.Float end = new Point2D.Float(e.getX(), e.getY());
    // each bond of the zig-zag advances this far along the drag
    double step = Constants.BOND_LENGTH * Math.sin(Math.toRadians(Constants.CHAIN_ANGLE / 2));
    // Only whole bonds are drawn. A drag shorter than one step gives 0.
    int bonds = (int) (start.distance(end) / step);

    // On the first drag event no chain exists yet. The undo point waits until at least one bond
    // fits, so a tiny drag leaves nothing to undo.
    if (chain == null) {
      if (bonds == 0) {
        return;
      }
      controller.getUndoManager().createUndoPoint();
    } else if (chain.size() != 0) {
      // Each drag rebuilds the chain from scratch, so the previous one is removed first. An empty
      // list means the last drag was too short to draw anything.
      chemStruct.findMolecule(chain.get(0)).remove(chain);
    }
    // From here on chain is non-null even with zero bonds, so no second undo point is made during
    // this press.
    chain = new ArrayList<Element>();
    if (bonds != 0) {
      createChain(start, MyMath.getAngle(start, end), bonds);
    }
    controller.requestRepaint();
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    if (e.getButton() == MouseEvent.BUTTON1) {
      // The drawn chain stays in the structure; only the tool state is cleared.
      reset();
    }
  }

  /*
   * creates the chain from start in the direction angle (in degree) with the given number of bonds
   */
  private void createChain(Point2D.Float start, float angle, int bonds) {
    Atom last;
    if (startElement instanceof Atom) {
      last = (Atom) startElement;
    } else {
      last = ChemicalStructureFactory.createAtom(start.x, start.y);
      // The molecule for a new start atom is chosen by x position alone.
      chemStruct.findMolecule(start.x).add(last);
      // A new start atom belongs to the chain so that a redraw removes it. An existing start atom
      // is never added and survives redraws.
      chain.add(last);
    }
    // the bonds turn alternately to the left and to the right of the drag direction
    float turn = 90 - Constants.CHAIN_ANGLE / 2;
    for (int i = 0; i < bonds; i++) {
      // Even-numbered bonds add the turn and odd ones subtract it, which produces the zig-zag.
      float bondAngle = (i % 2 == 0) ? angle + turn : angle - turn;
      Point2D.Float p = MyMath.calcCoords(last.getPoint(), bondAngle, Constants.BOND_LENGTH);
      Atom a = ChemicalStructureFactory.createAtom(p.x, p.y);
      Bond b = ChemicalStructureFactory.createBond(last, a, BondTyp.BOND1);
      chemStruct.findMolecule(last).add(b);
      chain.add(a);
      chain.add(b);
      last = a;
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
    return 7;
  }

  @Override
  public String getToolTipText() {
    return "chain";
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
