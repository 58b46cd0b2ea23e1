package core.toolsHandler.tools.impl;

import common.Common;
import common.PeriodicTableOfTheElements;

import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import datastructure.Atom;
import datastructure.Element;

import gui.Viewable;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This tool edits atoms by changing their element type, isotope, charge, hydrogen state etc. To
 * edit (multiple) atoms just place the mouse over an atom or select (multiple) atoms, then press a
 * key to change the atoms.
 * 
 */
public class AtomConfigurationTool extends AbstractTool implements ActionListener, Viewable {

  private Atom atom; // used for the contextmenu
  private float mouseX; // the mouseposition
  private float mouseY;

  private Element elem; // used to find a element on x,y
  private String input; // used to save temporal user input
  private String oldInput; // reused when the user confirms an empty input

  private boolean isInputMode = false; // describes whether the user is inputting at this moment
  /**
   * Filled when a key starts an action, so later mouse moves do not change which atoms the typed
   * text applies to.
   */
  private Set<Atom> atomsToChange = new HashSet<Atom>(); // Atoms that should be edited
  private Pattern numberPattern;

  /**
   * Holds one piece of input with its start index: either a string or an int, and isInt tells
   * which field holds the value.
   */
  private class InputElement {
    private String s;
    private int i;
    private boolean isInt;
    private int startIndex;

    InputElement(String inputPart, int startIndex) {
      this.startIndex = startIndex;
      s = inputPart;
      isInt = false;
    }

    InputElement(int inputPart, int startIndex) {
      this.startIndex = startIndex;
      i = inputPart;
      isInt = true;
    }

    boolean isInt() {
      return isInt;
    }

    String getString() {
      return s;
    }

    int getInt() {
      return i;
    }

    int getStart() {
      StringBuffer AtomRegex = new StringBuffer("(");
      for (PeriodicTableOfTheElements.Atoms a : PeriodicTableOfTheElements.Atoms.values()) {
        AtomRegex.append(a);
        AtomRegex.append("|");
      }
      AtomRegex.deleteCharAt(AtomRegex.length() - 1);
      AtomRegex.append(")");

      StringBuffer regex1 = new StringBuffer();
      regex1.append("[0-9]+");
      regex1.append(AtomRegex);
      Pattern p1 = Pattern.compile(regex1.toString(), Pattern.CASE_INSENSITIVE);
      p1.matcher(input);
      p1.split(input);
      return startIndex;
    }

  }

  AtomConfigurationTool(Core controller) {
    super(controller);
    oldInput = "";
    // Digit runs are matched to find a leading isotope number in makeChanges.
    numberPattern = Pattern.compile("[0-9]+");
  }

  @Override
  public void reset() {
    isInputMode = false;
    input = "";
    atomsToChange.clear();
    controller.requestRepaint();
    elem = null;
  }

  /*
   * This method processes user input
   */
  @Override
  public void keyTyped(KeyEvent e) {
    // Outside input mode, "+" and "-" change the charge right away without entering input mode. An
    // undo point is made only when there are atoms to change.
    if (!isInputMode && !e.isControlDown() && e.getKeyChar() == '+') { // increase the charge
      atomsToChange = getAtomsToChange();
      if (atomsToChange.size() != 0)
        controller.getUndoManager().createUndoPoint();
      for (Atom a : atomsToChange) {
        a.setCharge(a.getCharge() + 1);
      }
      return;
    } else if (!isInputMode && !e.isControlDown() && e.getKeyChar() == '-') { // decrease the charge
      atomsToChange = getAtomsToChange();
      if (atomsToChange.size() != 0) {
        controller.getUndoManager().createUndoPoint();
        deactivatePreview();
      }
      for (Atom a : atomsToChange) {
        a.setCharge(a.getCharge() - 1);
      }
      return;
    } else if (!isInputMode && (!Character.isISOControl(e.getKeyChar())
        || "\n\b\u001b".indexOf(e.getKeyChar()) >= 0)) { // start the text input mode
      atomsToChange = getAtomsToChange();
      if (atomsToChange.size() == 0) {
        reset();
        return;
      }
      isInputMode = true;
      // The key that started input mode falls through to the chain below and is handled there.
      // Typing "C" starts the mode and appends "C". Enter pressed at once confirms empty input, so
      // the previous input is reused.
      input = "";
    }

    if (e.getKeyChar() == '\n') { // if input is fired
      deactivatePreview();
      makeChanges();
      reset();
    } else if (Character.isLetter(e.getKeyChar()) || Character.isDigit(e.getKeyChar())) { // letters
                                                                                          // and
                                                                                          // digits
      deactivatePreview();
      input += e.getKeyChar();
    } else if (e.getKeyChar() == '\u020b') {
      deactivatePreview();
      input += e.getKeyChar();
    } else if (e.getKeyChar() == ' ') { // same as above
      deactivatePreview();
      input += e.getKeyChar();
    } else if (!e.isControlDown() && e.getKeyChar() == '+') { // same as above
      deactivatePreview();
      input += "+";
    } else if (!e.isControlDown() && e.getKeyChar() == '-') { // same as above
      deactivatePreview();
      input += "-";
    } else if (!e.isControlDown() && e.getKeyChar() == '.') { // same as above (for radicals)
      deactivatePreview();
      input += ".";
    } else if (!e.isControlDown() && e.getKeyChar() == ':') { // same as above
      deactivatePreview();
      input += ":";
    } else if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE) { // change input for backspace
      if (input.length() > 0) { // if input is not empty then delete the last char
        deactivatePreview();
        input = input.substring(0, input.length() - 1);
      }
    } else if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
      deactivatePreview();
      reset();
    }

    // Repaint after every key so the text drawn near the atoms follows the input.
    controller.requestRepaint();
  }

  /*
   * This method modifies selected (or hovered) atoms. The input may be an element symbol, a ring or
   * group name, or an optional isotope number followed by an element symbol and an optional
   * hydrogen count (e.g. "13CH3"). Each "+" and "-" changes the charge, each "." adds one and each
   * ":" adds two radical electrons.
   */
  private void makeChanges() {
    input = input.trim(); // the input

    /*
     * if no further input is used, the input will be the input that is used before
     */
    if (input.equals(""))
      input = oldInput;
    // Stored even when it was reused, so repeated empty confirms keep applying the same input.
    oldInput = input;

    /*
     * if the input is exactly an element symbol, only the element type is set
     */
    for (PeriodicTableOfTheElements.Atoms a : PeriodicTableOfTheElements.Atoms.values()) {
      if (a.toString().equalsIgnoreCase(input)) {
        input = a.toString();
        modifyAtoms(input);
        return;
      }
    }

    // The lookup key is lower case. The group tool is reset before each atom so state from the
    // previous atom does not carry over. The final reset leaves it clean.
    Group_ringTool ringGroup = controller.getConfigManager().getRingGroupTool(input.toLowerCase());
    if (ringGroup != null) {
      for (Atom a : atomsToChange) {
        ringGroup.reset();
        ringGroup.attachedInput(a);
      }
      ringGroup.reset();
      return;
    }

    /*
     * checks the input for charge and radical points and reduces the input to the atom and the
     * other parameters
     */
    String tmp = input;
    // Charge is the count of "+" minus the count of "-", so "N++-" gives +1. Both signs are
    // removed before the radical marks are counted.
    int charge = Common.countOccurrences(tmp, "+");
    charge -= Common.countOccurrences(tmp, "-");

    tmp = tmp.replace("+", "");
    tmp = tmp.replace("-", "");

    // "." counts 1 and ":" counts 2, capped at 3. So ".:" gives 3 and "::" gives 4, cut to 3.
    int radical = Common.countOccurrences(tmp, ".");
    radical += (2 * Common.countOccurrences(tmp, ":"));
    if (radical > 3)
      radical = 3;

    tmp = tmp.replace(".", "");
    tmp = tmp.replace(":", "");

    // These symbols are only accepted when the option is on, and matching ignores case. "*" is
    // stored as "R". They are checked before the isotope parse, so a number in front of them falls
    // through to the element search.
    if (controller.getConfigManager().getRestActivated()) {
      if (tmp.equalsIgnoreCase("R")) {
        tmp = "R";
        modifyAtoms(tmp, charge, radical);
        return;
      } else if (tmp.equalsIgnoreCase("X")) {
        tmp = "X";
        modifyAtoms(tmp, charge, radical);
        return;
      } else if (tmp.equalsIgnoreCase("M")) {
        tmp = "M";
        modifyAtoms(tmp, charge, radical);
        return;
      } else if (tmp.equalsIgnoreCase("*")) {
        tmp = "R";
        modifyAtoms(tmp, charge, radical);
        return;
      } else if (tmp.equalsIgnoreCase("Ln")) {
        tmp = "Ln";
        modifyAtoms(tmp, charge, radical);
        return;
      } else if (tmp.equalsIgnoreCase("Q")) {
        tmp = "Q";
        modifyAtoms(tmp, charge, radical);
        return;
      } else if (tmp.equalsIgnoreCase("A")) {
        tmp = "A";
        modifyAtoms(tmp, charge, radical);
        return;
      }
    }


    // Integer.MIN_VALUE marks that no isotope number was typed. The isotope is then set to 0.
    int number = Integer.MIN_VALUE;
    Matcher numberMatcher = numberPattern.matcher(tmp);
    if (numberMatcher.find()) {
      // Only digits at the very start count as an isotope. In "13CH3" the number is 13 and "CH3"
      // is left, so its digits go to the hydrogen count.
      if (numberMatcher.start() == 0) { // number must be at the beginning of the input
                                        // string
        try {
          number = Integer.parseInt(tmp.substring(numberMatcher.start(), numberMatcher.end()));
        } catch (NumberFormatException e) {
          // Nothing is changed and no undo point is made.
          return; // too long for an isotope number: invalid input
        }
        tmp = tmp.substring(numberMatcher.end());
      }
    }



    // Prefixes of length 3, 2 and 1 are tried, longest first, so a longer symbol wins. If the rest
    // is not a valid hydrogen count, a shorter prefix is tried. If nothing matches, nothing
    // changes.
    for (int i = Math.min(3, tmp.length()); i > 0; i--) {
      String prefix = tmp.substring(0, i).trim();
      String suffix = tmp.substring(i).trim();
      for (PeriodicTableOfTheElements.Atoms a : PeriodicTableOfTheElements.Atoms.values()) {
        if (prefix.equalsIgnoreCase(a.toString())) {
          int hydrogens = getNumOfHydrogens(suffix);
          if (hydrogens == -2)
            continue; // the rest is no hydrogen count: try a shorter prefix
          // The undo point is made once, before the first atom is changed.
          if (atomsToChange.size() != 0)
            controller.getUndoManager().createUndoPoint();
          for (Atom target : atomsToChange) {
            target.setType(a.toString());
            target.setCharge(charge);
            target.setRadical(radical);
            // -1 (no hydrogen count typed) leaves the number of hydrogens to be calculated.
            target.setH(hydrogens);
            if (number != Integer.MIN_VALUE) {
              target.setIsotope(number);
            } else {
              target.setIsotope(0);
            }
          }
          return;
        }
      }
    }
  }

  /*
   * this method reads the number of hydrogens from the rest of the input: -1 if there is none, -2
   * if the input is invalid.
   */
  private int getNumOfHydrogens(String str) {
    if (str.trim().equalsIgnoreCase(""))
      return -1;

    // Exactly one "h" or "H" is allowed, anywhere in the text. "H" gives 1, and "H3" or "3H" give
    // 3. "HH", "H 3" or text with no H give -2.
    if (Common.countOccurrences(str, "h") + Common.countOccurrences(str, "H") == 1) {
      String tmp = str.replace("h", "");
      tmp = tmp.replace("H", "");
      if (tmp.equalsIgnoreCase(""))
        return 1;
      try {
        return Integer.parseInt(tmp);
      } catch (NumberFormatException e) {
        return -2;
      }
    }
    return -2;
  }

  /*
   * this method modifies the atoms that are to be changed without defined charge, number, radical,
   * ...
   */
  private void modifyAtoms(String input) {
    if (atomsToChange.size() != 0)
      controller.getUndoManager().createUndoPoint();
    for (Atom atom : atomsToChange) {
      atom.setType(input); // element is set by input
      // Integer.MIN_VALUE is also the value the "auto" charge menu entry sets.
      atom.setCharge(Integer.MIN_VALUE); // charge is deleted
      atom.setRadical(0); // radical number is deleted
      atom.setH(-1); // number of hydrogens will be calculated
      atom.setIsotope(0);
    }
  }

  /*
   * this method modifies the atoms that are to be changed with defined charge, number and radicals
   */
  private void modifyAtoms(String input, int charge, int radical) {
    if (atomsToChange.size() != 0)
      controller.getUndoManager().createUndoPoint();
    for (Atom atom : atomsToChange) {
      atom.setType(input);
      atom.setCharge(charge);
      atom.setRadical(radical);
      // Hydrogens are always recalculated and the isotope cleared, even when charge and radical
      // are given.
      atom.setH(-1);
      atom.setIsotope(0);
    }
  }

  /*
   * resets the active tool if there are preview elements
   */
  private void deactivatePreview() {
    // The active tool is reset only when preview elements exist, so typing does not leave a
    // preview behind.
    if (controller.getChemicalStructure().getAllPreviewElements().size() != 0) {
      controller.getToolsHandler().resetActiveTool();
    }
  }

  /*
   * this method gets the selected atoms if there are any otherwise the atom under the cursor.
   */
  private Set<Atom> getAtomsToChange() {
    // A selection wins over the hovered atom, and non-atom elements in it are ignored. The hover
    // uses the last position from mouseMoved. The result may be empty.
    deactivatePreview();

    Set<Atom> atoms = new HashSet<Atom>();
    Set<Element> selected = controller.getChemicalStructure().getAllSelectedElements();
    for (Element el : selected) {
      if (el instanceof Atom)
        atoms.add((Atom) el);
    }

    if (atoms.size() == 0) {
      elem = controller.getHitTest().findElement(mouseX, mouseY);
      if (elem != null && elem instanceof Atom) {
        atoms.add((Atom) elem);
      }
    }

    return atoms;
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    // Only moving updates the position. Every other mouse event below calls reset, which ends
    // input mode and drops the typed text.
    mouseX = e.getX(); // to get the mouseposition if event changes
    mouseY = e.getY();
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    reset();
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    reset();
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    reset();
  }

  @Override
  public void mouseExited(MouseEvent e) {
    reset();
  }

  @Override
  public void mousePressed(MouseEvent e) {
    reset();
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    reset();
  }

  @Override
  public void contextMenu(int x, int y, Element element, JPopupMenu popup) {
    // Only atoms get entries. The atom is kept for actionPerformed.
    if (!(element instanceof Atom))
      return;
    atom = (Atom) element;
    addChargeMenu(popup);
    addRadicalMenu(popup);
    addImplicitHsMenu(popup);
  }

  private void addImplicitHsMenu(JPopupMenu popup) {

    JMenu hs = new JMenu("implicit Hs");

    JMenuItem menuItem = new JMenuItem("auto");
    menuItem.setActionCommand("hs_auto");
    menuItem.addActionListener(this);
    hs.add(menuItem);

    // Action commands are "hs_1" to "hs_9" and must match the parsing in actionPerformed.
    for (int i = 1; i < 10; i++) {
      menuItem = new JMenuItem("" + i);
      menuItem.setActionCommand("hs_" + i);
      menuItem.addActionListener(this);
      hs.add(menuItem);
    }

    popup.add(hs);
  }

  private void addRadicalMenu(JPopupMenu popup) {
    JMenu radical = new JMenu("radical");

    JMenuItem menuItem = new JMenuItem("0");
    menuItem.setActionCommand("radical_0");
    menuItem.addActionListener(this);
    radical.add(menuItem);

    menuItem = new JMenuItem("1");
    menuItem.setActionCommand("radical_1");
    menuItem.addActionListener(this);
    radical.add(menuItem);

    menuItem = new JMenuItem("2");
    menuItem.setActionCommand("radical_2");
    menuItem.addActionListener(this);
    radical.add(menuItem);

    menuItem = new JMenuItem("3");
    menuItem.setActionCommand("radical_3");
    menuItem.addActionListener(this);
    radical.add(menuItem);

    popup.add(radical);
  }

  private void addChargeMenu(JPopupMenu popup) {

    JMenu charge = new JMenu("charge");

    JMenuItem menuItem = new JMenuItem("auto");
    menuItem.setActionCommand("charge_auto");
    menuItem.addActionListener(this);
    charge.add(menuItem);

    menuItem = new JMenuItem("0");
    menuItem.setActionCommand("charge_0");
    menuItem.addActionListener(this);
    charge.add(menuItem);

    // Charges from +1 to +8 and from -1 to -8 are offered, as "charge_+i" and "charge_-i".
    for (int i = 1; i < 9; i++) {
      menuItem = new JMenuItem("+" + i);
      menuItem.setActionCommand("charge_+" + i);
      menuItem.addActionListener(this);
      charge.add(menuItem);

      menuItem = new JMenuItem("-" + i);
      menuItem.setActionCommand("charge_-" + i);
      menuItem.addActionListener(this);
      charge.add(menuItem);
    }

    popup.add(charge);
  }

  public void actionPerformed(ActionEvent e) {
    // One undo point is made for every menu action, before the atom is changed.
    controller.getUndoManager().createUndoPoint();
    if (e.getActionCommand().equals("charge_auto")) {
      atom.setCharge(Integer.MIN_VALUE);
      controller.requestRepaint();
      return;
    } else if (e.getActionCommand().equals("charge_0")) {
      atom.setCharge(0);
      controller.requestRepaint();
      return;
    } else if (e.getActionCommand().startsWith("charge_")) {
      // Checking up to 11 covers every charge entry the menu offers.
      for (int i = 1; i < 12; i++) {
        if (e.getActionCommand().equals("charge_+" + i)) {
          atom.setCharge(i);
          controller.requestRepaint();
          return;
        } else if (e.getActionCommand().equals("charge_-" + i)) {
          atom.setCharge(-1 * i);
          controller.requestRepaint();
          return;
        }
      }
    }

    if (e.getActionCommand().equals("radical_0")) {
      atom.setRadical(0);
      controller.requestRepaint();
      return;
    } else if (e.getActionCommand().equals("radical_1")) {
      atom.setRadical(1);
      controller.requestRepaint();
      return;
    } else if (e.getActionCommand().equals("radical_2")) {
      atom.setRadical(2);
      controller.requestRepaint();
      return;
    } else if (e.getActionCommand().equals("radical_3")) {
      atom.setRadical(3);
      controller.requestRepaint();
      return;
    }

    if (e.getActionCommand().equals("hs_auto")) {
      atom.setH(-1);
      controller.requestRepaint();
      return;
    } else if (e.getActionCommand().startsWith("hs_")) {
      for (int i = 1; i < 12; i++) {
        if (e.getActionCommand().equals("hs_" + i)) {
          atom.setH(i);
          controller.requestRepaint();
          return;
        }
      }
    }
  }

  @Override
  public void paint(Graphics2D g2d) {
    Font normal = new Font("Arial", Font.PLAIN, 13);
    g2d.setFont(normal);

    if (isInputMode) {
      int width = controller.getGui().getDimension().width;
      int height = controller.getGui().getDimension().height;
      int mx = (width / 2); // Display Center: X
      int my = (height / 2); // Display Center: Y
      int x = 0;
      int y = 0;
      Point p;
      int dist;
      float min = Float.MAX_VALUE;

      // The input is drawn near the target atom closest to the view centre, offset 5 right and 5
      // up from its position.
      for (Atom a : atomsToChange) {
        p = controller.getGui().getViewCoordinates((int) a.getX(), (int) a.getY());
        dist = (int) Math.sqrt((((p.x - mx) * (p.x - mx)) + ((p.y - my) * (p.y - my))));
        if (dist < min) {
          x = (int) a.getX() + 5;
          y = (int) a.getY() - 5;
          min = dist;
        }
      }

      g2d.drawString(input, x, y);
    }
  }

  public Category getCategory() {
    return null;
  }

  public ImageIcon getImageIcon() {
    return null;
  }

  public double getPosition() {
    return 0d;
  }

  public String getToolTipText() {
    return null;
  }

  public Toolbar getToolbar() {
    return null;
  }

  public boolean isToggle() {
    return false;
  }
}
