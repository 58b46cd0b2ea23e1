package datastructure.impl;

import common.Touchable;

import datastructure.Element;
import datastructure.Molecule;

import java.awt.Color;

/***
 * An element is the smallest part of a molecule, e.g. an atom or a bond.
 */
public abstract class AbstractElement implements Element, Touchable
{
	protected boolean isSelected = false;
	protected boolean isMarked = false;
	protected boolean isMouseOver = false;
	protected Molecule parent;
	/**
	 * Starts as true, so a new element counts as changed until clean() is called.
	 */
	protected boolean dirty = true;
	private boolean preview;

	/**
	 * Package-private, so only classes in datastructure.impl can subclass this.
	 */
	AbstractElement()
	{
	}

	/***
	 * @return the isMarked
	 */
	@Override
	public boolean isMarked()
	{
		return isMarked;
	}

	/***
	 * @return the isSelected
	 */
	@Override
	public boolean isSelected()
	{
		return isSelected;
	}

	/***
	 * @param isMarked
	 *            the isMarked to set
	 */
	public void setMarked(boolean isMarked)
	{
		this.isMarked = isMarked;
	}

	/***
	 * @param isSelected
	 *            the isSelected to set
	 */
	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	/**
	 * Links the element back to its molecule. It is package-private, so only datastructure.impl
	 * code sets this link.
	 */
	void setMolecule(Molecule molecule)
	{
		this.parent = molecule;
	}

	/***
	 * @return the isMouseOver
	 */
	public boolean isMouseOver()
	{
		return isMouseOver;
	}

	/***
	 * @param isMouseOver
	 *            the isMouseOver to set
	 */
	public void setMouseOver(boolean isMouseOver)
	{
		this.isMouseOver = isMouseOver;
	}

	/***
	 * Touches the element. This means the parent (e.g. the molecule) has changed.
	 */
	public void touch()
	{
		dirty = true;
	}

	/***
	 * Cleans the element. This means the parent (e.g. the molecule) isn't changed.
	 */
	public void clean()
	{
		dirty = false;
	}

	/***
	 * By default don't return any information.
	 */
	public String getQuickInfo()
	{
		// Returns an empty string rather than null, so callers can display the result without a
		// null check.
		return "";
	}

	/***
	 * Tests if the element is a preview.
	 * 
	 * This means it only a drawn version of another element.
	 * 
	 * This is used for example in the Replace Grouptool. The selected part can
	 * be replaced by another part. To indicate this by drawing it with a
	 * lightgray color the elements are duplicated and marked as preview.
	 */
	@Override
	public boolean isPreview()
	{
		return preview;
	}

	/***
	 * Sets this element to be / or not to be a preview.
	 * 
	 */
	@Override
	public void setPreview(boolean preview)
	{
		this.preview = preview;
	}

	/**
	 * Returns the color which is used for preview elements.
	 * 
	 * @return
	 */
	Color getPreviewColor()
	{
		// This light gray matches the preview drawing described in Element.setPreview.
		return Color.lightGray;
	}

	@Override
	public boolean isMovable()
	{
		// Elements are not movable unless a subclass overrides this; signs keep false.
		return false;
	}
}
