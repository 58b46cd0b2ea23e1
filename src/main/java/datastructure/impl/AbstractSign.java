package datastructure.impl;

import datastructure.Molecule;
import datastructure.Sign;

import java.awt.geom.Rectangle2D;

/**
 * A sign has no position of its own: it follows its left molecule. leftMol must be non-null before
 * getX or getY is called.
 */
public abstract class AbstractSign extends AbstractElement implements Sign
{
	private Molecule leftMol;

	private Molecule rightMol;

	public AbstractSign(Molecule leftMol, Molecule rightMol)
	{
		this.leftMol = leftMol;
		this.rightMol = rightMol;
	}

	/***
	 * Returns the molecule on the left side.
	 * 
	 * @return
	 */
	public Molecule getLeftMol()
	{
		return leftMol;
	}

	/***
	 * Returns the molecule on the right side.
	 * 
	 * @return
	 */
	public Molecule getRightMol()
	{
		return rightMol;
	}

	/**
	 * Returns the x coordinate.
	 */
	public float getX()
	{
		// Sits 50 units to the right of the left molecule's box. For example, a box at x=100 with
		// width 200 gives x=350.
		Rectangle2D.Float size = leftMol.getBoundingBox();
		return size.x + size.width + 50;
	}

	/***
	 * Returns the y coordinate.
	 */
	public float getY()
	{
		Rectangle2D.Float size = leftMol.getBoundingBox();
		// Vertically centered on the left molecule: a box at y=20 with height 60 gives y=50.
		return size.height / 2 + size.y;
	}

	/***
	 * Not possible to move a sign.
	 */
	@Override
	public void move(float offsetX, float offsetY)
	{
		// Callers must check isMovable, which is false here, before calling move.
		throw new UnsupportedOperationException();
	}

	@Override
	public void setLeftMol(Molecule m)
	{
		this.leftMol = m;
	}

	@Override
	public void setRightMol(Molecule m)
	{
		this.rightMol = m;
	}
}
