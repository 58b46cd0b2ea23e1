package gui;

import core.Core;

import datastructure.ChemicalStructure;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;

/**
 * Zoom values in this interface are percentages, so 100 means unscaled.
 */
public interface Gui {

	void requestRepaint();

	void init(Core core, ChemicalStructure chemicalStructure);

	/**
	 * Sets the tool tip text of the status line.
	 * 
	 * @param info
	 */
	void setQuickInfo(String info);

	/**
	 * Calculates the view coordinates of mouse coordinates (x, y).
	 * 
	 * @param x
	 *            mouse x coord
	 * @param y
	 *            mouse y coord
	 * @return coordinate point indicating mouse position in view.
	 */
	Point getViewCoordinates(int x, int y);

	/**
	 * Sets the cursor.
	 * 
	 * @param cursor
	 *            new cursor.
	 */
	void setCursor(Cursor cursor);

	/**
	 * Centers the view of the current chemical structure.
	 */
	void center();

	/**
	 * Returns the view size.
	 * 
	 * @return Dimension
	 */
	Dimension getDimension();

	/**
	 * Set the zoom level of the viewing area in percent.
	 * 
	 * @param zoom
	 *            zoom level at which the viewing area is to be set (percent)
	 */
	void setZoom(float zoom);

	/**
	 * Get the zoom level of the viewing area in percent.
	 * 
	 * @return the zoom level at which this the viewing area (percent) is
	 *         currently being displayed on the screen
	 */
	float getZoom();

	/**
	 * Triggers the GUI to get focus.
	 */
	void getFocus();

	/**
	 * Getter and setter pairs for the template shortcut string and its tool tip text.
	 */
	String getTemplateShortcuts();

	String getTemplateToolTipText();

	void setTemplateShortcuts(String shortcuts);

	void setTemplateToolTipText(String toolTipText);

}
