package gui;

import java.awt.Graphics2D;

/**
 * Any Element that can be painted.
 * 
 */
public interface Viewable {

	/**
	 * for rendering
	 * 
	 * @param g2d
	 */
	public void paint(Graphics2D g2d);

}
