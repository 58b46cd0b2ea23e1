package datastructure;

import gui.Viewable;

/**
 * An element is the smallest part of a molecule, e.g. an atom or a bond.
 */
public interface Element extends Viewable
{
	/**
	 * Tests if the x and y coordinates are in range of the element.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isInRange(float x, float y);

	/**
	 * Moves the element my offsetX and offsetY.
	 * 
	 * @param offsetX
	 * @param offsetY
	 */
	public void move(float offsetX, float offsetY);

	/**
	 * Sets the element to be selected.
	 * 
	 * @param isSelect
	 */
	public void setSelected(boolean isSelect);

	/**
	 * Tests if the element is selected.
	 * 
	 * @return
	 */
	public boolean isSelected();

	/**
	 * Sets the element to be marked.
	 * 
	 * @param isMarked
	 */
	public void setMarked(boolean isMarked);

	/**
	 * Tests if the element is marked.
	 * 
	 * @return true if the element is marked, false otherwise
	 */
	public boolean isMarked();

	/**
	 * Sets the element to be a preview. This means it only a drawn version of
	 * another element. This is used for example in the Replace Grouptool. The
	 * selected part can be replaced by another part. To indicate this by
	 * drawing it with a lightgray color the elements are duplicated and marked
	 * as preview.
	 * 
	 * @param isPreview
	 */
	public void setPreview(boolean isPreview);

	/**
	 * Tests if the element is a preview
	 */
	public boolean isPreview();

	/***
	 * Returns true if the mouse cursor is over the element otherwise false is
	 * returned.
	 * 
	 * @return
	 */
	public boolean isMouseOver();

	/***
	 * Returns true if the element can be moved by the user otherwise false is
	 * returned.
	 * 
	 * @return
	 */
	public boolean isMovable();

	/***
	 * Set's isMouseOver.
	 * 
	 * @param b
	 */
	public void setMouseOver(boolean b);

	/***
	 * Returns a string which shows the formula and the number of group members
	 * for a group.
	 * 
	 * @return
	 */
	public String getQuickInfo();

	/**
	 * Returns the X location of this element.
	 * 
	 * @return
	 */
	public float getX();

	/**
	 * Returns the Y location of this element.
	 * 
	 * @return
	 */
	public float getY();
}
