package core.toolsHandler.tools.impl;

import common.MyMath;
import common.exceptions.ChemStructParseException;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.ChemicalStructure;
import datastructure.Molecule;
import datastructure.formats.FileFormat;
import datastructure.formats.Types;
import datastructure.formats.impl.FormatFactory;
import datastructure.impl.ChemicalStructureFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * This tool inserts a template (a group or a ring) given by an applet
 * parameter. A click on the empty canvas places the template there, a click
 * on an atom puts the attach atom of the template in the place of that atom.
 * 
 */
public class Group_ringTool extends AbstractInsertionTool {

  private static String imgLocation = "/media/Gui/template.gif";

  private Molecule templateMol;
  private Atom attachAtom; // the atom which takes the place of a clicked atom
  private String toolTipText;
  private ImageIcon icon;
  private ImageIcon iconBig;
  /**
   * The position serves both as the button order and as the suffix of the action command.
   */
  private int pos;

  /**
   * @param controller
   *          A reference to Core
   * @param template
   *          the template as MOL text
   * @param pos
   *          the position of the button
   * @throws IllegalArgumentException
   *           if the template cannot be read
   */
  Group_ringTool(Core controller, String template, int pos) {
    super(controller);
    this.pos = pos;

    ChemicalStructure templateStruct = ChemicalStructureFactory.createChemicalStructure(controller);
    FileFormat fileFormat = FormatFactory.get(templateStruct, Types.mol);
    try {
      fileFormat.readChemStruct(template);
    } catch (ChemStructParseException e) {
      // A parse failure is rethrown with the template number so that a bad template can be
      // identified.
      throw new IllegalArgumentException("template" + pos + " cannot be read: " + e.getMessage());
    }
    // Only the first reactant molecule is inserted. The icons still draw the whole template
    // structure.
    this.templateMol = templateStruct.getReactants().get(0);
    // the attach point is the position of the atom in the file, the first one without an "M  ATT" line
    try {
      // A negative attach point falls back to the first atom. An index past the last atom is
      // reported as a missing attach atom.
      this.attachAtom = this.templateMol.getOrderedAtoms().get(Math.max(fileFormat.getAttachPoint(), 0));
    } catch (IndexOutOfBoundsException e) {
      throw new IllegalArgumentException("template" + pos + " has no attach atom: " + e.getMessage());
    }
    this.toolTipText = fileFormat.getTooltipText();
    if (fileFormat.getShortCuts() != null) {
      for (String shortcut : fileFormat.getShortCuts()) {
        // Shortcuts are registered in lower case only.
        controller.getConfigManager().registerRingGroupShortcut(shortcut.toLowerCase(), this);
      }
    }
    // Both icons are drawn once, here, and never redrawn.
    this.icon = drawTemplate(templateStruct, controller.getConfigManager().getTemplateIconSize());
    this.iconBig = drawTemplate(templateStruct, controller.getConfigManager().getTemplateIconBigSize());
  }

  // draws the template centered into a square image
  private ImageIcon drawTemplate(ChemicalStructure templateStruct, int size) {
    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2d = image.createGraphics();
    g2d.setBackground(Color.WHITE);
    g2d.clearRect(0, 0, size, size);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Rectangle2D.Float box = templateStruct.getBoundingBox();
    // Fits the longer side of the box into the image. For example, a 60 by 30 box in a 30 pixel
    // icon gives a scale of 0.5.
    float scale = size / Math.max(box.width, box.height);
    // Graphics2D applies the last transform first. The box center therefore moves to the origin,
    // then gets scaled, then is shifted to the image center.
    g2d.translate(size / 2.0, size / 2.0);
    g2d.scale(scale, scale);
    g2d.translate(-box.getCenterX(), -box.getCenterY());
    templateStruct.paint(g2d);
    g2d.dispose();
    return new ImageIcon(image);
  }

  /**
   * Places a copy of the template with its attach atom at the click.
   */
  @Override
  protected void mouseLeftClickNoElement() {
    // The molecule is chosen by the x position of the click. The returned copy of the attach atom
    // becomes the start element.
    startElement = insertTemplate(chemStruct.findMolecule(startX), startX, startY, 0);
    endElement = null;
  }

  /**
   * Puts the attach atom of the template in the place of the clicked atom.
   */
  @Override
  protected void mouseLeftClickOnAtom() {
    startElement = attach((Atom) startElement);
  }

  /**
   * Puts the attach atom of the template in the place of the atom a shortcut
   * of the template was typed on.
   * 
   * @param a
   *          the atom
   */
  public void attachedInput(Atom a) {
    // This path is not a mouse event, so it makes its own undo point and repaint.
    controller.getUndoManager().createUndoPoint();
    attach(a);
    controller.requestRepaint();
  }

  // replaces a by the attach atom of the template, keeping the bonds of a, and turns the
  // template away from the neighbours of a
  private Atom attach(Atom a) {
    Molecule mol = chemStruct.findMolecule(a);
    Set<Bond> bonds = mol.getBonds(a);
    float angle = 0;
    // An atom without bonds gets the template unrotated.
    if (bonds.size() != 0) {
      Point2D.Float neighbours = new Point2D.Float();
      for (Atom n : extractAtoms(bonds, a)) {
        // Each term is already divided by the bond count, so the sum is the mean position of the
        // neighbours. For example, neighbours at (0, 0) and (10, 0) give (5, 0).
        neighbours.x += n.getX() / bonds.size();
        neighbours.y += n.getY() / bonds.size();
      }
      Rectangle2D.Float box = templateMol.getBoundingBox();
      Point2D.Float center = new Point2D.Float((float) box.getCenterX(), (float) box.getCenterY());
      // The rotation is the difference between the direction from the attach atom to the template
      // center and the direction from the neighbours' mean to a.
      angle = MyMath.getAngle(attachAtom, center) - MyMath.getAngle(neighbours, a);
    }
    // The template is inserted while a still exists. The bonds of a were collected beforehand so
    // they can be rebuilt on the copy of the attach atom.
    Atom newA = insertTemplate(mol, a.getX(), a.getY(), angle);
    mol.remove(a);
    for (Bond b : bonds) {
      // Each rebuilt bond keeps its direction, with newA taking the side where a stood.
      if (b.getStart() == a) {
        mol.add(ChemicalStructureFactory.createBond(newA, b.getEnd(), b));
      } else {
        mol.add(ChemicalStructureFactory.createBond(b.getStart(), newA, b));
      }
    }
    return newA;
  }

  // adds a copy of the template to mol, turned by angle around its attach atom, which is put
  // at (x, y); returns the copy of the attach atom
  private Atom insertTemplate(Molecule mol, float x, float y, float angle) {
    Map<Atom, Atom> copies = new HashMap<Atom, Atom>();
    for (Atom a : templateMol.getOrderedAtoms()) {
      Atom copy = ChemicalStructureFactory.createAtom(a);
      // Rotates around the attach atom, then shifts so that the attach atom lands on (x, y). For
      // example, with attach at (10, 10), an atom at (20, 10), angle 0 and a click at (100, 50),
      // the atom lands at (110, 50).
      Point2D.Float p = MyMath.rotate(attachAtom.getPoint(), a.getPoint(), angle);
      copy.moveTo(p.x - attachAtom.getX() + x, p.y - attachAtom.getY() + y);
      copies.put(a, copy);
      mol.add(copy);
    }
    for (Bond b : templateMol.getOrderedBonds()) {
      // Bonds follow the atom loop so that both ends already have copies.
      mol.add(ChemicalStructureFactory.createBond(copies.get(b.getStart()), copies.get(b.getEnd()), b));
    }
    return copies.get(attachAtom);
  }

  /**
   * Returns an action command unique among the templates.
   */
  @Override
  public String getActionCommand() {
    return super.getActionCommand() + pos;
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
    return icon;
  }

  /**
   * Returns the template drawn at the big icon size.
   */
  public ImageIcon getImageIconBig() {
    return iconBig;
  }

  @Override
  public double getPosition() {
    return pos;
  }

  @Override
  public String getToolTipText() {
    return toolTipText;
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
