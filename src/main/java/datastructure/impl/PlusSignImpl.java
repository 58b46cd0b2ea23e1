/*
 * Plus sign between two molecules; its hit test and its painting both use a square reaching 6
 * units each way from the position given by getX and getY.
 */
package datastructure.impl;

import datastructure.Molecule;
import datastructure.Sign;

import java.awt.Color;
import java.awt.Graphics2D;

public class PlusSignImpl extends AbstractSign implements Sign {

	PlusSignImpl(Molecule leftMol, Molecule rightMol) {
		super(leftMol, rightMol);
	}

	@Override
	public boolean isInRange(float x, float y) {
		float posX = getX();
		float posY = getY();

		// Bounds are strict: for a sign at x 100, a click at exactly 106 misses.
		if (x > (posX - 6) && x < (posX + 6) && y > (posY - 6)
				&& y < (posY + 6)) {
			return true;
		}
		return false;
	}

	public void paint(Graphics2D g2d) {
		g2d.setColor(Color.BLACK);

		if (isPreview()) {
			g2d.setColor(Color.GRAY);
		}
		// Set after the preview gray, so hover blue wins when both apply.
		if (isMouseOver()) {
			g2d.setColor(Color.BLUE);
		}

		int x = (int) getX();
		int y = (int) getY();

		// horizontal line
		g2d.drawLine(x - 6, y, x + 6, y);
		// vertical line
		g2d.drawLine(x, y - 6, x, y + 6);

		if (isSelected) {
			g2d.setColor(Color.green);
			// Starts one unit outside the arms, and the width of 14 spans x-7 to x+7.
			g2d.drawRect(x - 6 - 1, y - 6 - 1, 14, 14);
		}

		// default
		g2d.setColor(Color.black);
	}

}
