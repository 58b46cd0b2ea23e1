/*
 * Lets the user renumber the atoms and bonds of a molecule by clicking them, for template
 * creation. While active, it turns on the config's template view and bond direction modes so that
 * indices and directions are drawn. A left press on an atom or bond remembers it. A release over
 * the same element moves that element to the end of a click list, then reindexes its molecule so
 * that clicked items come first, in click order. Each such press also runs an all-rings search and
 * an SSSR search on the molecule, and prints counts and timings to standard output.
 */
package core.toolsHandler.tools.impl;

import core.Core;
import core.ringSearch.AllRingsFinder;
import core.ringSearch.Ring;
import core.ringSearch.SSSRFinder;
import core.ringSearch.impl.RingSearchFactory;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.State;
import core.toolsHandler.tools.Toolbar;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.Element;
import datastructure.Molecule;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * Tool for sorting Atoms and Bonds (template specific)
 * 
 */
public class TemplateAtomOrderTool extends AbstractTool {

  /**
   * NORMAL until a left press, then MOUSE_PRESSED_LEFT until the matching left release calls
   * reset.
   */
  private State state;
  private float startX;
  private float startY;
  /**
   * The atom or bond under the left press, or null when the press hit anything else; a release
   * only counts as a click when it lands on this same element.
   */
  private Element startElement;

  /**
   * Click order of atoms and bonds. reset never clears these lists, so earlier clicks keep their
   * front positions across later clicks.
   */
  private List<Atom> atoms;
  private List<Bond> bonds;

  private static String imgLocation = "/media/Gui/template.gif";

  /**
   * @param controller
   *          A reference to Core
   */
  public TemplateAtomOrderTool(Core controller) {
    super(controller);

    atoms = new ArrayList<Atom>();
    bonds = new ArrayList<Bond>();
    reset();
  }

  @Override
  public void reset() {
    state = State.NORMAL;
    startX = 0;
    startY = 0;
    startElement = null;
    // Turns the index and direction display off; mouseReleased calls go right after reset to turn
    // it on again.
    controller.getConfigManager().setTemplateViewMode(false);
    controller.getConfigManager().setBondDirectionMode(false);

    controller.requestRepaint();
  }

  /**
   * Shows the indices of the atoms and bonds and the bond directions.
   */
  @Override
  public void go() {
    controller.getConfigManager().setTemplateViewMode(true);
    controller.getConfigManager().setBondDirectionMode(true);
    controller.requestRepaint();
  }

  @Override
  public void mousePressed(MouseEvent e) {
    if (state == State.NORMAL) {
      if (e.getButton() == MouseEvent.BUTTON1) {
        startX = e.getX();
        startY = e.getY();
        startElement = controller.getHitTest().findElement(startX, startY);
        if ((startElement instanceof Atom) || (startElement instanceof Bond)) {
          // allow drag action
        } else {
          startElement = null;
        }
        // Set even when nothing was hit, so the next left release still runs reset and go.
        state = State.MOUSE_PRESSED_LEFT;
        
        // print ring search results and timings for the hit molecule, if any
        if (startElement == null) {
          return;
        }
        // The SSSR step below reuses the set of all rings found for the molecule holding the
        // pressed element.
        AllRingsFinder finder = RingSearchFactory.createAllRingsFinder(controller.getChemicalStructure().findMolecule(startElement));
        System.out.println("------------");
        System.out.println("calc all rings");
        long time = System.currentTimeMillis();
        Set<Ring> rings = finder.findAllRings();
        time = System.currentTimeMillis()-time;
        System.out.println(rings.size()+" rings found in "+time+" ms");
        for (Ring r : rings) {
          System.out.println(r.getAtoms().size());
        }
        System.out.println("calc SSSR cycle basis");
        time = System.currentTimeMillis();
        SSSRFinder sssrFinder = RingSearchFactory.createSSSRFinder(rings);
        Collection<Ring> sssr = sssrFinder.findSSSR();
        time = System.currentTimeMillis()-time;
        System.out.println("SSSR consists of "+sssr.size()+" rings ("+time+" ms)");
        System.out.println();

      }

    }
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    if (state == State.MOUSE_PRESSED_LEFT) {
      if (e.getButton() == MouseEvent.BUTTON1) {
        // Identity check against a fresh hit test at the release point, so dragging off the
        // element cancels the click.
        if (startElement != null
            && controller.getHitTest().findElement(e.getX(), e.getY()) == startElement) {
          mouseLeftClickOnElement();
        }
        reset();
        go();
      }
    }
  }

  // the clicked atom or bond gets the next index
  private void mouseLeftClickOnElement() {
    // Taken before any index changes, so one undo restores the previous numbering.
    controller.getUndoManager().createUndoPoint();
    if (startElement instanceof Atom) {
      // Removing first and then appending moves a re-clicked element to the end; clicks A3, A1, A3
      // leave [A1, A3], so A1 gets index 0 and A3 index 1.
      atoms.remove(startElement);
      atoms.add((Atom) startElement);
      updateAtoms();
    } else {
      bonds.remove(startElement);
      bonds.add((Bond) startElement);
      updateBonds();
    }
  }

  // the clicked bonds get the indices 0, 1, ... in click order, the other bonds follow
  private void updateBonds() {
    Molecule mol = controller.getChemicalStructure().findMolecule(startElement);
    // Drops clicked bonds that are not in this molecule, so clicks made on another molecule take
    // no index slots here.
    bonds.retainAll(mol.getBonds());
    int index = 0;
    for (Bond b : bonds) {
      b.setIndex(index++);
    }
    // The remaining bonds continue the numbering in the molecule's own order; with two clicked
    // bonds, they start at 2.
    for (Bond b : mol.getOrderedBonds()) {
      if (!bonds.contains(b)) {
        b.setIndex(index++);
      }
    }
  }

  // the clicked atoms get the indices 0, 1, ... in click order, the other atoms follow
  private void updateAtoms() {
    Molecule mol = controller.getChemicalStructure().findMolecule(startElement);
    atoms.retainAll(mol.getAtoms());
    int index = 0;
    for (Atom a : atoms) {
      a.setIndex(index++);
    }
    for (Atom a : mol.getOrderedAtoms()) {
      if (!atoms.contains(a)) {
        a.setIndex(index++);
      }
    }
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    go();
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    go();
  }

  /**
   * Searches the first molecule from getAllMolecules for the atom with index 0; it returns null
   * when no atom has it or when there is no molecule, and the latter case also prints to standard
   * error.
   */
  private Atom getAttachAtom() {
    Molecule mol = null;
    Iterator<Molecule> mols = controller.getChemicalStructure().getAllMolecules();
    if (mols.hasNext()) {
      mol = mols.next();
    }

    if (mol != null) {
      for (Atom a : mol.getOrderedAtoms()) {
        if (a.getIndex() == 0) {
          return a;
        }
      }
      return null;
    } else {
      System.err.println("critical error in TemplateOrderAtomTool (please report this bug)");
      return null;
    }
  }

  /**
   * Same search as getAttachAtom, for the bond with index 0.
   */
  private Bond getAttachBond() {
    Molecule mol = null;
    Iterator<Molecule> mols = controller.getChemicalStructure().getAllMolecules();
    if (mols.hasNext()) {
      mol = mols.next();
    }

    if (mol != null) {
      for (Bond b : mol.getOrderedBonds()) {
        if (b.getIndex() == 0) {
          return b;
        }
      }
      return null;
    } else {
      System.err.println("critical error in TemplateOrderAtomTool (please report this bug)");
      return null;
    }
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
    return 99;
  }

  @Override
  public String getToolTipText() {
    return "left click: orders the Atoms and Bonds";
  }

  @Override
  public Toolbar getToolbar() {
    return Toolbar.NORTH;
  }

  @Override
  public boolean isToggle() {
    return true;
  }
}
