package gui.impl;

import java.awt.Image;

import javax.swing.JToolTip;

/**
 * A tooltip class that draws an image.
 * 
 */
class ImageToolTip extends JToolTip {
	private static final long serialVersionUID = -2355328303268152346L;

	/**
	 * 
	 * @param image
	 *            the image to be drawn
	 */
	public ImageToolTip(Image image) {
		this.setUI(new ImageToolTipUI(image));
	}
}
