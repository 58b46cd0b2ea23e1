/*
 * Paints a reaction arrow centred at the position that AbstractSign derives from the left
 * molecule's bounding box, and hit-tests points against a box around it.
 */
package datastructure.impl;

import common.Constants;
import datastructure.Molecule;
import datastructure.Sign;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

public class ArrowSignImpl extends AbstractSign implements Sign
{

	ArrowSignImpl(Molecule leftMol, Molecule rightMol)
	{
		super(leftMol, rightMol);
	}

	/***
	 * Test if x and y are in range of the sign.
	 */
	public boolean isInRange(float xWC, float yWC)
	{
		// The hit box is the arrow's 15 by 3 half-size plus a margin of 5; for centre (100,50) it
		// accepts x strictly between 80 and 120 and y strictly between 42 and 58.
		float posX = getX();
		float posY = getY();
		if (xWC > posX - 15 - 5 && xWC < posX + 15 + 5 && yWC > posY - 3 - 5
				&& yWC < posY + 3 + 5)
		{
			return true;
		}
		return false;
	}

	@Override
	public void paint(Graphics2D g2d)
	{
		g2d.setColor(Color.BLACK);
		if (this.isPreview())
		{
			g2d.setColor(Color.GRAY);
		}
		// Mouse-over blue wins over preview gray, which wins over the default black.
		if (this.isMouseOver())
		{
			g2d.setColor(Color.BLUE);
		}

		int x = (int) getX();
		int y = (int) getY();

		// The shaft stops where the filled head begins, so the head's tip sits at x plus half the
		// arrow length.
		g2d.drawLine(x - Constants.ARROW_LENGTH / 2, y, x + Constants.ARROW_LENGTH / 2 - Constants.ARROW_POINT_LENGTH, y);
		Polygon p = new Polygon();
		p.addPoint(x + Constants.ARROW_LENGTH / 2, y);
		p.addPoint(x + Constants.ARROW_LENGTH / 2 - Constants.ARROW_POINT_LENGTH, y - Constants.ARROW_HEIGHT / 2);
		p.addPoint(x + Constants.ARROW_LENGTH / 2 - Constants.ARROW_POINT_LENGTH, y + Constants.ARROW_HEIGHT / 2);
		g2d.fillPolygon(p);

		if (isSelected)
		{
			g2d.setColor(Color.green);
			g2d.drawRect(x - Constants.ARROW_LENGTH / 2 - 1, y - Constants.ARROW_HEIGHT / 2 - 1, Constants.ARROW_LENGTH + 1, Constants.ARROW_HEIGHT + 1);
		}

		// Resets the color so that later painting with the same Graphics2D does not inherit green
		// or blue.
		g2d.setColor(Color.black);
	}
}
