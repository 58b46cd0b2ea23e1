package gui.impl;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * The look of an {@link ImageToolTip}: it paints the image and has its size.
 * 
 */
class ImageToolTipUI extends BasicToolTipUI {

	private Image image;

	/**
	 * @param image
	 *            the image to be drawn
	 */
	ImageToolTipUI(Image image) {
		this.image = image;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// Draws only the image at the origin. The component is the image observer, so the image is
		// repainted when more of it is loaded.
		g.drawImage(image, 0, 0, c);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// Width and height are -1 while the image's size is not yet known.
		return new Dimension(image.getWidth(c), image.getHeight(c));
	}
}
