package datastructure.impl;

import common.Constants;
import common.PeriodicTableOfTheElements;
import common.ReflectionUtils;
import common.ValencyTable;
import common.exceptions.IllegalInstantiationException;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.BondTyp;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Set;

/**
 * This class implements the interface Atom
 * 
 * 
 */
class AtomImpl extends AbstractElement implements Atom {

	/** x position */
	private float posX;

	/** y position */
	private float posY;

	/** type of atom. Supposed to be a key of ValencyTable */
	private String atom;

	/** user defined charge */
	private int charge;

	/** computed charge (used for <code>getCharge</code>) */
	private int int_charge;

	/** user defined number of H's */
	private int hs;

	/** computed number of H's (used for <code>getH</code>) */
	private int int_hs;

	/** user defined number of radicals */
	private int radical;

	/** absolute mass of the isotope */
	private int absMassOfIsotope;

	/** user defined background color */
	private Color backgroundColor;

	/**
	 * <code>true</code> if this atom should be used as hot spot (counted as one
	 * additional bond), false otherwise
	 */
	private boolean hotSpotFlag;

	/**
	 * the index of this atom. It is shown instead of the atom symbol in the
	 * template view mode.
	 */
	private int index;

	/**
	 * Indicate that the configuration of the atom might be illegal. Note: An
	 * illegal atom does not equal a chemical non-valid structure.
	 */
	private boolean possibleIllegalConfiguration;

	/**
	 * Creates an atom with coordinates (<code>posX</code>,<code>posY</code>) and the type
	 * C.
	 * 
	 * @param posX
	 *            x position of atom
	 * @param posY
	 *            y position of atom
	 */
	AtomImpl(float posX, float posY) {
		// Only ChemicalStructureFactory may create atoms through this constructor. Any other
		// caller gets IllegalInstantiationException.
		if (!ReflectionUtils.inferCaller().equals(ChemicalStructureFactory.class.getCanonicalName())) {
			throw new IllegalInstantiationException();
		}
		this.hotSpotFlag = false;
		this.posX = posX;
		this.posY = posY;
		this.atom = PeriodicTableOfTheElements.Atoms.C.toString();
		this.absMassOfIsotope = 0;
		// These defaults put a new atom in mode 2, where charge and Hs are both derived from its
		// bonds.
		this.hs = -1; // -1 = automatic recalculation
		this.charge = Integer.MIN_VALUE;
		this.radical = 0;
		this.possibleIllegalConfiguration = false;
		this.backgroundColor = null;
		this.index = -1;
	}

	/**
	 * Creates an atom copy of o.
	 * 
	 * @param o
	 *            the atom
	 */
	@SuppressWarnings("boxing")
	AtomImpl(Atom o) {
		this.posX = o.getX();
		this.posY = o.getY();
		this.atom = o.getTyp();
		this.hotSpotFlag = false;
		setSelected(o.isSelected());
		// The cast requires o to be an AtomImpl. The hot spot flag, background color and illegal
		// flag are not copied, and the parent is shared with o.
		this.charge = ((AtomImpl) o).charge;
		this.radical = ((AtomImpl) o).radical;
		this.hs = ((AtomImpl) o).hs;
		this.parent = ((AtomImpl) o).parent;
		setIsotope(o.getIsotope());
		this.index = o.getIndex();
	}

	/**
	 * Creates an atom with coordinates (<code>posX</code>,<code>posY</code>) and the type
	 * <code>atom</code>.
	 * 
	 * @param posX
	 *            x position of atom
	 * @param posY
	 *            y position of atom
	 * @param typ
	 *            typ of atom
	 */
	AtomImpl(float posX, float posY, PeriodicTableOfTheElements.Atoms typ) {
		this(posX, posY);
		this.atom = typ.toString();
		this.index = -1;
	}

	/**
	 * This method sets the atom type of this instance.
	 * 
	 * @param typ
	 *            atom typ
	 */
	@Override
	public void setType(String typ) {
		this.atom = typ;
	}

	/**
	 * This method returns the atom typ of this object.
	 * 
	 * @return atom typ
	 */
	@Override
	public String getTyp() {
		return this.atom;
	}

	/**
	 * Returns the absolute x position of the atom.
	 * 
	 * @return x
	 */
	@Override
	public float getX() {
		return this.posX;
	}

	/**
	 * Returns the absolute y position of the atom.
	 * 
	 * @return y
	 */
	@Override
	public float getY() {
		return this.posY;
	}

	/**
	 * Returns the coordinates of this atom.
	 * 
	 * @return <code>Point2D.Float</code> object
	 */
	@Override
	public Point2D.Float getPoint() {
		return new Point2D.Float(this.posX, this.posY);
	}

	/**
	 * Moves the atom to the position (<code>x</code>,<code>y</code>).
	 * 
	 * @param x
	 *            x coordinate
	 * @param y
	 *            y coordinate
	 */
	@Override
	public void moveTo(float x, float y) {
		this.posX = x;
		this.posY = y;
		touch();
	}

	/**
	 * Moves the atom relative to (<code>posX</code>,<code>posY</code>)
	 * 
	 * @param x
	 *            x coordinate
	 * @param y
	 *            y coordinate
	 */
	@Override
	public void move(float x, float y) {
		this.posX += x;
		this.posY += y;
		touch();
	}

	/**
	 * Returns <code>true</code> if the point with coordinates (x,y) is near the
	 * central coordinate of this atom.
	 * 
	 * @return <code>true</code> if the point (<code>x</code>,<code>y</code>) is near the
	 *         central coordinate of this atom
	 */
	@Override
	public boolean isInRange(float x, float y) {
		// A point counts as a hit only when it is strictly closer than HITTEST_DISTANCE_ATOM.
		float distance = (float) Math.sqrt(((this.posX - x) * (this.posX - x)) + ((this.posY - y) * (this.posY - y)));
		if (distance < Constants.HITTEST_DISTANCE_ATOM) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Paints the atom on g2D.
	 * 
	 * @param g2d
	 */
	@Override
	public void paint(Graphics2D g2d) {
		if (this.parent.getParent().getController().getConfigManager().getTemplateViewMode()) {
			paintTemplateMode(g2d);
		} else {
			// int_charge is read directly below, so it must be recomputed first. A plain carbon
			// with no charge, radical, manual Hs or isotope is drawn without a symbol.
			recalcValenciesAndCharge();
			if (this.atom.equalsIgnoreCase("C") && this.int_charge == 0 && this.radical == 0 && isAutoHydrogen() && getIsotope() == 0) {
				paintNoText(g2d);
			} else {
				paintWithText(g2d);
			}
		}
	}

	/**
	 * This method paints the atom in the template view mode, i.e. the common
	 * symbol of the atom, which is a dot, is replaced by the value of it index
	 * for being better recognized when inspecting the the template atoms. If
	 * the mouse pointer is over the atom, blue is used, red is used otherwise.
	 * 
	 * @param g2d
	 */
	private void paintTemplateMode(Graphics2D g2d) {
		if (isMouseOver()) {
			g2d.setColor(Color.BLUE);
		} else {
			g2d.setColor(Color.red);
		}
		Font normal = new Font("Arial", Font.PLAIN, 13);
		FontMetrics fm = g2d.getFontMetrics(normal);
		int height = fm.getAscent();
		int width = fm.stringWidth(this.getIndex() + "");
		// The index is centered on the atom position, with the baseline half an ascent below it.
		g2d.clearRect((int) this.getX() - (width / 2), (int) this.getY() - (height / 2), width, height);
		g2d.drawString(this.getIndex() + "", (int) this.getX() - (width / 2), (int) this.getY() + (height / 2));
	}

	/**
	 * This method paints the AtomImpl with additional text information, e.g.
	 * charge, hydrogen.
	 * 
	 * @param g2d
	 */
	private void paintWithText(Graphics2D g2d) {
		Font normal = new Font("Arial", Font.PLAIN, 13);
		Font little = new Font("Arial", Font.PLAIN, 10);
		FontMetrics fm = g2d.getFontMetrics(normal);
		FontMetrics fmLittle = g2d.getFontMetrics(little);
		int width = calcWidthOfText(fm, fmLittle);
		int height = calcHeightOfText(fm, fmLittle);
		int mainWidth = calcWidthOfMainAtom(fm, fmLittle);
		// clear the area behind the text
		g2d.clearRect((int) this.getX() - (mainWidth / 2) - calcWidthOfIsotope(fmLittle), (int) this.getY()
				- (height / 2), width, height);
		// background highlight
		if (backgroundColor != null) {
			g2d.setColor(backgroundColor);
			g2d.fillRect((int) this.getX() - (mainWidth / 2) - calcWidthOfIsotope(fmLittle), (int) this.getY() - (height / 2), width, height);
		}
		if (isSelected() && !isPreview()) {
			g2d.setColor(Color.GREEN);
			g2d.drawRect((int) this.getX() - (mainWidth / 2) - calcWidthOfIsotope(fmLittle), (int) this.getY()
					- (height / 2), width, height);
		}
		if (possibleIllegalConfiguration) {
			g2d.setColor(Color.RED);
			// The oval is 4 px wider and taller than the box and starts 2 px higher.
			g2d.drawOval((int) this.getX() - (mainWidth / 2) - calcWidthOfIsotope(fmLittle), (int) this.getY() - (height / 2)
					- 2, width + 2 + 2, height + 2 + 2);
		}
		// setting color
		if (isMouseOver()) {
			g2d.setColor(Color.BLUE);
		} else {
			g2d.setColor(Color.BLACK);
		}
		// if preview mode then set the scheme color of the preview mode
		if (isPreview()) {
			g2d.setColor(getPreviewColor());
		}
		// output text
		outputText(g2d, normal, little, fm, fmLittle, mainWidth, width, fm.getAscent());
	}

	/**
	 * Draws the text of the atom.
	 * 
	 * @param g2d
	 * @param normal
	 *            Font
	 * @param little
	 *            Font
	 * @param fm
	 *            FontMetrics of Normal Font
	 * @param fmLittle
	 *            FontMetric of Little Font
	 * @param mainWidth
	 *            Width of the main atom symbol
	 * @param width
	 *            Width of the total text
	 * @param height
	 *            Height of the total text
	 */
	private void outputText(Graphics2D g2d, Font normal, Font little, FontMetrics fm, FontMetrics fmLittle, int mainWidth,
			int width, int height) {
		// printIsotope leaves the little font set, so the normal font must be restored before the
		// symbol is drawn. None of these calls change the color chosen by the caller.
		printIsotope(g2d, fm, fmLittle, mainWidth, width, height, normal, little);
		g2d.setFont(normal);
		g2d.drawString(this.atom, (int) this.getX() - (mainWidth / 2), (int) this.getY() + (height / 2));
		printRadical(g2d, fm, fmLittle, mainWidth, width, height);
		printHs(g2d, fm, fmLittle, mainWidth, width, height, normal, little);
		printCharge(g2d, little, fm, fmLittle, mainWidth, width, height);
	}

	/**
	 * Draws the Isotope of the atom.
	 * 
	 * @param g2d
	 * @param fm
	 *            FontMetrics of Normal Font
	 * @param fmLittle
	 *            FontMetric of Little Font
	 * @param mainWidth
	 *            Width of the main atom symbol
	 * @param width
	 *            Width of the total text
	 * @param height
	 *            Height of the total text
	 * @param little
	 *            Font
	 */
	private void printIsotope(Graphics2D g2d, FontMetrics fm, FontMetrics fmLittle, int mainWidth, int width, int height,
			Font normal, Font little) {
		g2d.setFont(little);
		if (getIsotope() != 0) {
			// The isotope is right-aligned against the left edge of the symbol and raised like the
			// charge.
			g2d.drawString(getIsotope() + "", (int) this.getX() - (mainWidth / 2) - fmLittle.stringWidth(getIsotope() + ""),
					(int) this.getY() - (height / 2) + ((2 * fmLittle.getAscent()) / 3));
		}
	}

	/**
	 * Draws the hydrogen part of the text (with subskript)
	 * 
	 * @param g2d
	 * @param fm
	 *            FontMetrics of Normal Font
	 * @param fmLittle
	 *            FontMetric of Little Font
	 * @param mainWidth
	 *            Width of the main atom symbol
	 * @param width
	 *            Width of the total text
	 * @param height
	 *            Height of the total text
	 * @param little
	 *            Font
	 */
	private void printHs(Graphics2D g2d, FontMetrics fm, FontMetrics fmLittle, int mainWidth, int width, int height,
			Font normal, Font little) {
		// getH recalculates the valence on every call.
		if (this.getH() != 0) {
			g2d.setFont(normal);
			g2d.drawString("H", (int) this.getX() - (mainWidth / 2) + fm.stringWidth(this.atom) + calcWidthOfRadical(fm),
					(int) this.getY() + (height / 2));
			g2d.setFont(little);
			// A count of 1 is shown as a bare H. Larger counts are lowered by a third of the
			// little ascent.
			if (this.getH() > 1) {
				g2d.drawString(this.getH() + "", (int) this.getX() - (mainWidth / 2) + fm.stringWidth(this.atom)
						+ calcWidthOfRadical(fm) + calcWidthOfH(fm), (int) this.getY() + (height / 2) + fmLittle.getAscent()
						/ 3);
			}
		}
	}

	/**
	 * Draws the radical(s) of the atom.
	 * 
	 * @param g2d
	 * @param fm
	 *            FontMetrics of Normal Font
	 * @param fmLittle
	 *            FontMetric of Little Font
	 * @param mainWidth
	 *            Width of the main atom symbol
	 * @param width
	 *            Width of the total text
	 * @param height
	 *            Height of the total text
	 */
	private void printRadical(Graphics2D g2d, FontMetrics fm, FontMetrics fmLittle, int mainWidth, int width, int height) {
		if (this.radical != 0) {
			int inset = 0;
			int pointradius = calcWidthOfRadical(fm);
			// radical points are spread vertically over the text height
			int dist = (height - (2 * inset) - pointradius) / Math.max(1, this.radical - 1);
			for (int i = 0; i < this.radical; i++) {
				g2d.fillOval((int) this.getX() - (mainWidth / 2) + fm.stringWidth(this.atom),
						(int) this.getY() - (height / 2) + (i * dist) + inset,
						pointradius, pointradius);
			}
		}
	}

	/**
	 * Draws the charge part of the text.
	 * 
	 * @param g2d
	 * @param little
	 *            Font
	 * @param fm
	 *            FontMetrics of Normal Font
	 * @param fmLittle
	 *            FontMetric of Little Font
	 * @param mainWidth
	 *            Width of the main atom symbol
	 * @param width
	 *            Width of the total text of the atom
	 * @param height
	 *            Height of the total text
	 */
	private void printCharge(Graphics2D g2d, Font little, FontMetrics fm, FontMetrics fmLittle, int mainWidth, int width,
			int height) {
		if (this.int_charge != 0) {
			String chargeText;
			// ±1 is drawn as a bare sign, other charges as magnitude then sign, for example -2 as
			// "2-".
			if (this.int_charge == 1) {
				chargeText = "+";
			} else if (this.int_charge == -1) {
				chargeText = "-";
			} else if (this.int_charge > 0) {
				chargeText = this.int_charge + "+";
			} else {
				chargeText = Math.abs(this.int_charge) + "-";
			}
			g2d.setFont(little);
			// The charge uses the same x as the H subscript but sits two thirds of the little
			// ascent below the top, as a superscript.
			g2d.drawString(chargeText, (int) this.getX() - (mainWidth / 2) + fm.stringWidth(this.atom)
					+ calcWidthOfRadical(fm) + calcWidthOfH(fm), (int) this.getY() - (height / 2) + ((2 * fmLittle.getAscent()) / 3));
		}
	}

	/**
	 * Calculates the height of the whole text of the atom.
	 * 
	 * @param fm
	 *            FontMetrics of Normal Font
	 * @param fmLittle
	 *            FontMetric of Little Font
	 * @return Height of the text
	 */
	private int calcHeightOfText(FontMetrics fm, FontMetrics fmLittle) {
		int height = fm.getAscent();
		// Half a little-font ascent is added above for a superscript and half below for a
		// subscript.
		if ((this.int_charge != 0) || (getIsotope() != 0)) {
			height += fmLittle.getAscent() / 2;
		}
		if (this.getH() > 1) {
			height += fmLittle.getAscent() / 2;
		}
		return height;
	}

	/**
	 * Calculates the width of the whole atoms text (atom + global subscript
	 * (charge or hydrogen) + hydrogen + radicals + isotope).
	 * 
	 * @param fm
	 *            FontMetrics of Normal Font
	 * @param fmLittle
	 *            FontMetric of Little Font
	 * @return Width of the text
	 */
	private int calcWidthOfText(FontMetrics fm, FontMetrics fmLittle) {
		int width = 0;
		width += fm.stringWidth(this.atom);
		// Charge (superscript) and H count (subscript) share one column after the H, so only the
		// wider of the two adds to the width.
		width += Math.max(calcWidthOfCharge(fmLittle), calcWidthOfHsubscript(fmLittle));
		width += calcWidthOfH(fm);
		width += calcWidthOfRadical(fm);
		width += calcWidthOfIsotope(fmLittle);
		return width;
	}

	/**
	 * Calculates the width of the Isotope text.
	 * 
	 * @param fmLittle
	 *            FontMetric of Little Font
	 * @return Width of the Isotope
	 */
	private int calcWidthOfIsotope(FontMetrics fmLittle) {
		int width = 0;
		// Only a positive isotope adds width.
		if (getIsotope() > 0) {
			width = fmLittle.stringWidth(getIsotope() + "");
		}
		return width;
	}

	/**
	 * Calculates the width of the "H"-Symbol.
	 * 
	 * @param fm
	 *            FontMetrics of Normal Font
	 * @return Width of the hydrogen symbol
	 */
	private int calcWidthOfH(FontMetrics fm) {
		int width = 0;
		if (this.getH() != 0) {
			width = fm.stringWidth("H");
		}
		return width;
	}

	/**
	 * Calculates the width of the Hydrogen subscript (if any).
	 * 
	 * @param fmLittle
	 *            FontMetric of Little Font
	 * @return Width of the subscript
	 */
	private int calcWidthOfHsubscript(FontMetrics fmLittle) {
		int width = 0;
		if (this.getH() > 1) {
			width = fmLittle.stringWidth(this.getH() + "");
		}
		return width;
	}

	/**
	 * Calculates the width of the main atom symbol.
	 * 
	 * @param fm
	 *            FontMetrics of Normal Font
	 * @param fmLittle
	 *            FontMetric of Little Font
	 * @return Width of the atom
	 */
	private int calcWidthOfMainAtom(FontMetrics fm, FontMetrics fmLittle) {
		return fm.stringWidth(this.atom);
	}

	/**
	 * Calculates the width of the charge symbol.
	 * 
	 * @param fmLittle
	 *            FontMetric of Little Font
	 * @return Width of the charge text
	 */
	private int calcWidthOfCharge(FontMetrics fmLittle) {
		int width = 0;
		if (this.int_charge != 0) {
			if (this.int_charge > 1) {
				width = fmLittle.stringWidth(this.int_charge + "+");
			} else if (this.int_charge == 1) {
				width = fmLittle.stringWidth("+");
			} else if (this.int_charge < -1) {
				width = fmLittle.stringWidth(Math.abs(this.int_charge) + "-");
			} else {
				width = fmLittle.stringWidth("-");
			}
		}
		return width;
	}

	/**
	 * Calculates the width of the radical symbol.
	 * 
	 * @param fm
	 *            FontMetrics of Normal Font
	 * @return Width of the radical
	 */
	private int calcWidthOfRadical(FontMetrics fm) {
		if (this.radical != 0) {
			// At least one pixel wide, so the radical dots stay visible with very small fonts.
			return Math.max(1, fm.getAscent() / 3);
		} else {
			return 0;
		}
	}

	/**
	 * Paints this atom without text: a small square if it has no bonds, plus
	 * the marks for background color, mouse over, selection and illegal
	 * configuration.
	 * 
	 * @param g2d
	 */
	private void paintNoText(Graphics2D g2d) {
		if (backgroundColor != null) {
			int size = 8;
			g2d.setColor(backgroundColor);
			g2d.fillOval((int) this.getX() - size / 2, (int) this.getY() - size / 2, size + 1, size + 1);
		}
		// Only an atom with no bonds draws a square. A bonded plain carbon is shown by its bonds
		// alone.
		if (parent.getBonds(this).size() == 0) {
			g2d.setColor(Color.BLACK);
			if (isPreview()) {
				g2d.setColor(getPreviewColor());
			}
			g2d.fillRect((int) this.getX() - 2, (int) this.getY() - 2, 5, 5);
		}
		if (isMouseOver()) {
			g2d.setColor(Color.BLUE);
			g2d.fillRect((int) this.getX() - 2, (int) this.getY() - 2, 5, 5);
		}
		if (isSelected() && !isPreview()) {
			g2d.setColor(Color.GREEN);
			g2d.drawRect((int) this.getX() - 3, (int) this.getY() - 3, 6, 6);
		}
		if (possibleIllegalConfiguration) {
			// When selected, the red circle grows by 2 px on each side so it surrounds the green
			// square.
			int offset = 0;
			if (isSelected()) {
				offset = 2;
			}
			g2d.setColor(Color.RED);
			g2d.drawOval((int) this.getX() - 3 - (offset), (int) this.getY() - 3 - (offset), 6 + (offset * 2), 6 + (offset * 2));
		}
	}

	/**
	 * Recalculates the valence and the charge for each paint process
	 * dynamically. Works in 4 modes: <br>
	 * - Mode 1: charge is set manual, valence is automatically recalculated <br>
	 * - Mode 2: charge and valence is automatically recalculated <br>
	 * - Mode 3: valence is set manual, the charge is recalculated automatical <br>
	 * - Mode 4: charge and valence are manual set
	 */
	private void recalcValenciesAndCharge() {
		// The flag is reset on every pass and rebuilt only from the user fields and the current
		// bonds, so earlier results never carry over.
		this.possibleIllegalConfiguration = false;
		Set<Bond> bondSet = this.parent.getBonds(this);
		int bonds = 0;
		for (Bond bondItem : bondSet) {
			// Stereo bonds count as one bond. Every other type adds ordinal()+1, so changing the
			// order of the BondTyp constants changes every computed valence.
			if ((bondItem.getTyp() == BondTyp.STEREO_DOWN) || (bondItem.getTyp() == BondTyp.STEREO_EITHER)
					|| (bondItem.getTyp() == BondTyp.STEREO_UP)) {
				bonds = bonds + 1;
			} else {
				bonds = bonds + bondItem.getTyp().ordinal() + 1;
			}
		}
		// A hot spot counts as one extra bond, which lowers the computed H count by one.
		if (this.hotSpotFlag) {
			bonds++;
		}
		ValencyTable table = ValencyTable.getInstance();
		// An element the valency table does not know gets the user values, or 0 where they are
		// automatic. It returns before the radical step, so it is never flagged illegal.
		if (table.getPossibleNumberOfBonds(this.atom, 0, 0) == null) {
			if (this.charge == Integer.MIN_VALUE) {
				this.int_charge = 0;
			} else {
				this.int_charge = this.charge;
			}
			if (this.hs == -1) {
				this.int_hs = 0;
			} else {
				this.int_hs = this.hs;
			}
			return;
		}
		// MODE 1
		if ((this.charge != Integer.MIN_VALUE && this.hs == -1)) {
			recalcValenciesAndCharge1(bonds, table);
		}
		// MODE 2
		else if ((this.charge == Integer.MIN_VALUE && this.hs == -1)) {
			recalcValenciesAndCharge2(bonds, table);
		}
		// MODE 3
		else if ((this.charge == Integer.MIN_VALUE && this.hs >= 0)) {
			recalcValenciesAndCharge3(bonds, table);
		}
		// MODE 4
		else {
			this.int_charge = this.charge;
			this.int_hs = this.hs;
			this.possibleIllegalConfiguration = false;
		}
		// Each radical uses up one hydrogen. For example, 3 computed Hs with radical 1 leaves 2
		// Hs. Fewer Hs than radicals marks the atom as possibly illegal and shows 0 Hs.
		if (this.int_hs >= this.radical) {
			this.int_hs -= this.radical;
		} else {
			this.possibleIllegalConfiguration = true;
			this.int_hs = 0;
		}
	}

	/**
	 * Recalculates the valencies and charges. The following mode applies:<br>
	 * - valency is set manual, charge is automatically recalculated
	 * 
	 * @param bonds
	 *            number of bonds
	 * @param table
	 *            ValencyTable
	 */
	private void recalcValenciesAndCharge3(int bonds, ValencyTable table) {
		final int allbonds = bonds + this.hs;
		this.int_hs = this.hs;
		int ch = -1;
		int min = Integer.MAX_VALUE;
		List<Integer> list;
		// Tries charges 0, 1, -1, 2, -2, ... until some valence of at least bonds+hs is allowed.
		// The loop ends when the table returns an empty list, and the user hs is kept unchanged.
		do {
			ch++;
			this.int_charge = convertCharge(ch);
			list = table.getPossibleNumberOfBonds(this.atom, this.int_charge, this.radical);
			min = findMin(allbonds, list);
		} while ((min == Integer.MAX_VALUE) && (list.size() > 0));
		if (min == Integer.MAX_VALUE) {
			this.possibleIllegalConfiguration = true;
			this.int_charge = 0;
		}
	}

	/**
	 * Recalculates the valencies and charges. The following mode applies <br>
	 * - charge and valency are automatically recalculated
	 * 
	 * @param bonds
	 *            number of bonds
	 * @param table
	 *            ValencyTable
	 */
	private void recalcValenciesAndCharge2(int bonds, ValencyTable table) {
		int ch = -1;
		int min = Integer.MAX_VALUE;
		List<Integer> list;
		// Same charge search as mode 3, but the fit only has to hold the bonds. The Hs fill the
		// gap. For example, allowed valences {2,4} with 3 bonds gives 4, so 1 H.
		do {
			ch++;
			this.int_charge = convertCharge(ch);
			list = table.getPossibleNumberOfBonds(this.atom, this.int_charge, this.radical);
			min = findMin(bonds, list);
		} while ((min == Integer.MAX_VALUE) && (list.size() > 0));
		if (min == Integer.MAX_VALUE) {
			this.possibleIllegalConfiguration = true;
			this.int_hs = 0;
			this.int_charge = 0;
		} else {
			this.int_hs = min - bonds;
		}
	}

	/**
	 * Recalculates the valencies and charges. The following mode applies <br>
	 * - charge is set manual, valency is automatical recalculated
	 * 
	 * @param bonds
	 *            number of bonds
	 * @param table
	 *            ValencyTable
	 */
	private void recalcValenciesAndCharge1(int bonds, ValencyTable table) {
		this.int_charge = this.charge;
		List<Integer> list = table.getPossibleNumberOfBonds(this.atom, this.charge, this.radical);
		// This takes the first entry >= bonds in list order, not the smallest as findMin does, so
		// the table's ordering matters here.
		int min = getNumberOfBonds(bonds, list);
		if (min == -1) {
			this.possibleIllegalConfiguration = true;
			this.int_hs = 0;
		} else {
			this.int_hs = min - bonds;
		}
	}

	/**
	 * Returns the number of bonds from <code>list</code> that is large or equal
	 * to min. If no appropriate number can be found this method returns -1 .
	 * 
	 * @param min
	 *            min
	 * @param list
	 *            list of integer values
	 * @return the first entry >= min, or -1
	 */
	private int getNumberOfBonds(int min, List<Integer> list) {
		for (int i = 0; i < list.size(); i++) {
			int entry = list.get(i);
			if (entry >= min) {
				return entry;
			}
		}
		return -1;
	}

	/**
	 * Converts the argument <code>charge</code> in to the ordinary charge. E.g.
	 * charge = 0,1,2,3,4,... is converted into: 0,1,-1,2,-2, ...
	 * <code>charge</code> must be >= 0.
	 * 
	 * @param charge
	 *            non-negative integer
	 * @return the ordinary charge
	 */
	private int convertCharge(int charge) {
		if (charge < 0) {
			System.err.println("invalid argument: argument is negative (convertCharge)");
			return 0;
		}
		// Odd inputs map to positive charges and even ones to non-positive ones. 0→0, 1→1, 2→-1,
		// 3→2, 4→-2.
		if ((charge % 2) == 1) {
			return (charge / 2) + 1;
		} else {
			return (-1 * charge) / 2;
		}
	}

	/**
	 * Searches the smallest entry in the list with the value >= minimum.
	 * 
	 * @param minimum
	 *            value
	 * @param list
	 *            <code>ArrayList</code> of <code>Integer</code> objects
	 * @return entry as integer
	 */
	private int findMin(int minimum, List<Integer> list) {
		// Integer.MAX_VALUE means no entry is >= minimum, and callers test for exactly that value.
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < list.size(); i++) {
			int entry = list.get(i);
			if ((entry <= min) && (entry >= minimum)) {
				min = entry;
			}
		}
		return min;
	}

	/**
	 * Returns <code>true</code> if this atom has a legal configuration.
	 * 
	 * @return <code>true</code> if the configuration is legal
	 */
	@Override
	public boolean isLegalConfiguration() {
		// The charge and Hs are recalculated before the flag is read, because the flag is only
		// valid right after a recalculation.
		recalcValenciesAndCharge();
		return !this.possibleIllegalConfiguration;
	}

	/**
	 * This method returns the charge of this atom.
	 * 
	 * @return charge
	 */
	@Override
	public int getCharge() {
		// The charge is recalculated from the current bonds on each call, so it follows bond
		// changes without any notification.
		recalcValenciesAndCharge();
		return this.int_charge;
	}

	/**
	 * This method returns the number of Hs.
	 * 
	 * @return number of hs
	 */
	@Override
	public int getH() {
		recalcValenciesAndCharge();
		return this.int_hs;
	}

	/**
	 * This method returns the number of radicals. Valency/Hs and the number of
	 * radicals can not both be positive.
	 * 
	 * @return number of radicals
	 */
	@Override
	public int getRadical() {
		return this.radical;
	}

	/**
	 * This method sets the charge to charge.
	 * 
	 * @param charge
	 *            charge
	 */
	@Override
	public void setCharge(int charge) {
		// Integer.MIN_VALUE switches back to an automatic charge. No touch() is issued here.
		this.charge = charge;
	}

	/**
	 * This method sets the number of Hs to h.
	 * 
	 * @param h
	 *            hs
	 */
	@Override
	public void setH(int h) {
		// -1 switches back to an automatic H count. No touch() is issued here.
		this.hs = h;
	}

	/**
	 * Sets the radical attribute. Valency/Hs and the number of radicals can not
	 * both be positive.
	 * 
	 * @param radical
	 *            radical
	 */
	@Override
	public void setRadical(int radical) {
		this.radical = radical;
	}

	/**
	 * If the position of this atom changed, than this method is called.
	 */
	@Override
	public void touch() {
		super.touch();
		// The change is also passed to the parent structure, so parent must be set before the atom
		// is moved.
		this.parent.touch();
	}

	/**
	 * Returns the relative atomic mass.
	 * 
	 * @return relative atomic mass
	 */
	@Override
	public double getRelativeAtomicMass() {
		PeriodicTableOfTheElements.Atoms atomType;
		try {
			// valueOf needs the exact constant name. Any other type gives Double.NEGATIVE_INFINITY
			// instead of a mass.
			atomType = PeriodicTableOfTheElements.Atoms.valueOf(this.atom);
		} catch (IllegalArgumentException e) {
			return Double.NEGATIVE_INFINITY;
		}
		return PeriodicTableOfTheElements.getMass(atomType);
	}

	/**
	 * Returns a short info of this atom, e.g. number of Hs.
	 * 
	 * @return short info
	 */
	@Override
	public String getQuickInfo() {
		recalcValenciesAndCharge();
		StringBuffer info = new StringBuffer();
		if (this.possibleIllegalConfiguration) {
			info.append("atom configuration is possibly illegal, set charge and valencies manual to solve it.");
		} else {
			info.append("Hs: ").append(this.int_hs).append("   ");
		}
		return info.toString();
	}

	/**
	 * Sets the background color for displaying an hilighted background.
	 */
	@Override
	public void setBackgroundColor(Color color) {
		this.backgroundColor = color;
	}

	/**
	 * Returns <code>true</code> if the number of hydrogens for this atom was
	 * automatically calculated, <code>false</code> otherwise.
	 */
	@Override
	public boolean isAutoHydrogen() {
		// Only exactly -1 counts as automatic.
		if (this.hs == -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method sets the boolean hotspotFlag. If <code>b</code> is true, then this AtomImpl is used as hot spot.
	 * @param b
	 */
	public void setHotSpotFlag(boolean b) {
		this.hotSpotFlag = b;
	}
	
	/**
	 * Returns if this element is movable or not.
	 */
	@Override
	public boolean isMovable() {
		return true;
	}

	/**
	 * Returns the absolute mass of the isotope or 0 if this atom is no
	 * isotope.
	 * 
	 * @return absolute mass of the isotope or 0
	 */
	@Override
	public int getIsotope() {
		return absMassOfIsotope;
	}

	/**
	 * Sets the absolute mass of this isotope.
	 */
	@Override
	public void setIsotope(int absMassOfIsotope) {
		this.absMassOfIsotope = absMassOfIsotope;
	}
	
	/**
	 * Returns the index of this atom.
	 */
	@Override
	public int getIndex() {
		return index;
	}

	/**
	 * Sets the index of this atom to (new) specified setIndex.
	 * 
	 * @param newIndex
	 */
	@Override
	public void setIndex(int newIndex) {
		this.index = newIndex;
	}
	
}
