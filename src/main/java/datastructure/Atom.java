/*
 * Declares an atom as a drawable element with a type string, a float position, charge, hydrogen
 * count, radical, isotope mass and an integer index.
 */
package datastructure;

import java.awt.Color;
import java.awt.geom.Point2D;

public interface Atom extends Element
{

	public String getTyp();

	public void setType(String type);

	public float getX();

	public float getY();

	public Point2D.Float getPoint();
	
	public void moveTo(float x, float y);

	public void setCharge(int charge);

	public void setH(int h);

	public void setRadical(int radical);

	public int getCharge();

	public int getRadical();

	public int getH();

	public double getRelativeAtomicMass();

	public boolean isLegalConfiguration();

	public void setBackgroundColor(Color color);

	public boolean isAutoHydrogen();
	
	public void setHotSpotFlag(boolean hotSpotFlag);
	
	public int getIsotope();
	
	public void setIsotope(int mass);
	
	/**
	 * The index is the sort key that AtomIndexComparator compares.
	 */
	public int getIndex();

	public void setIndex(int index);

	
}
