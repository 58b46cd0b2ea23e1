package gui.impl;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;

/**
 * A toggle button for a template whose tooltip shows a big image of the
 * template.
 * 
 */
class TemplateButton extends JToggleButton {
	private static final long serialVersionUID = 2310398732104926410L;

	private ImageIcon big;

	/**
	 * @param small
	 *            the icon of the button
	 * @param big
	 *            the image shown in the tooltip
	 */
	TemplateButton(ImageIcon small, ImageIcon big) {
		super(small);
		this.big = big;
	}

	/**
	 * Creates a tooltip which draws the big image.
	 */
	@Override
	public JToolTip createToolTip() {
		// Builds a new tooltip on every call, showing the big image; big must not be null here.
		// setComponent ties the tooltip to this button.
		JToolTip tip = new ImageToolTip(big.getImage());
		tip.setComponent(this);
		return tip;
	}
}
