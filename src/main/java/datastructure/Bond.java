/*
 * Declares a bond between a start atom and an end atom, with a bond type, a center point and a
 * sortable index.
 */
package datastructure;

import java.awt.geom.Point2D;

public interface Bond extends Element
{

	public BondTyp getTyp();

	public void setTyp(BondTyp typ);

	public Atom getStart();

	public Atom getEnd();

	public Point2D.Float getCenter();

	public int getIndex();

	public void setIndex(int index);

}
