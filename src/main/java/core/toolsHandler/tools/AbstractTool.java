package core.toolsHandler.tools;

import core.Core;
import core.hitTest.HitTestEvent;

import datastructure.Element;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * A tool encapsulate methods connected to certain actions like building or
 * moving. This class is the concrete implementation for objects of type
 * {@link Tool}. Furthermore the methods can be overwritten so that the
 * extending methods do not need to implement all methods.
 * 
 */
public abstract class AbstractTool implements Tool {

	// data

	protected Core controller;
	private int minimalCursorSize;

	public AbstractTool(final Core controller) {
		super();
		this.controller = controller;
		// The minimal size is read once here, so later configuration changes do not affect cursors
		// built afterwards.
		this.minimalCursorSize = controller.getConfigManager().getMinimalCursorSize();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see core.toolsHandler.tools.Tool#getActionCommand()
	 */
	@Override
	public String getActionCommand() {
		// The action command is the fully qualified class name, so two instances of one class
		// share a command.
		return this.getClass().getName();
	}

	/**
	 * This method resets the tool to the initial state.
	 */
	public void reset() {
	}

	/**
	 * This method is called when the tool is triggered by its button.
	 */
	public void go() {
	}

	// -- helper methods
	// --------------------------------------------------------------------

	/**
	 * Get an ImageIcon from an image file to be used in a Icon.
	 * 
	 * @param imgLocation the path to the image
	 * @return the ImageIcon to be used
	 */
	protected ImageIcon getImageIcon(final String imgLocation) {
		// A relative path resolves against AbstractTool's package, not the subclass's; a leading
		// "/" starts at the classpath root.
		final URL url = AbstractTool.class.getResource(imgLocation);
		ImageIcon icon = null;
		if (url != null) {
			icon = new ImageIcon(url);
			// Icons are forced to 12x12 pixels whatever their aspect ratio.
			final int size = 12;
			icon.setImage(
					icon.getImage().getScaledInstance(size, size, java.awt.Image.SCALE_SMOOTH));
		}
		// A missing icon is reported and null is returned, so callers must accept null.
		if (icon == null) {
			System.err.println("Icon Image " + imgLocation + " not found");
		}
		return icon;
	}

	/**
	 * Generates a new cursors based on a given image and size
	 * 
	 * @param imgLocation The path to the location of the image resource
	 * @param point       If this argument is true, a little black triangle is
	 *                    drawn into the upper left corner of the image
	 * @return the gnerated cursor
	 */
	protected Cursor makeCursor(final String imgLocation, final boolean point) {
		final URL url = AbstractTool.class.getResource(imgLocation);
		BufferedImage image = null;
		try {
			// A missing resource gives a null URL, and ImageIO.read then throws
			// IllegalArgumentException, which is caught below.
			image = ImageIO.read(url);
		} catch (final IOException e) {
			System.err.println("Cursor Image " + imgLocation + " not found");
			return null;
		} catch (final IllegalArgumentException iae) {
			System.err.println("Cursor Image " + imgLocation + " not found");
			return null;
		}
		// The triangle marks the cursor hotspot, which is fixed at (0,0).
		if (point) {
			final Graphics g = image.getGraphics();
			g.setColor(Color.BLACK);
			final Polygon p = new Polygon();
			p.addPoint(0, 0);
			p.addPoint(5, 0);
			p.addPoint(0, 5);
			g.fillPolygon(p);
		}
		// Small images are padded, not scaled. With a minimum of 32, a 16x24 image becomes a 32x32
		// transparent canvas with the original at the top left, so the hotspot stays at (0,0).
		if (image.getHeight(null) < this.minimalCursorSize
				|| image.getWidth(null) < this.minimalCursorSize) {
			final BufferedImage enlargedImage = new BufferedImage(Math.max(this.minimalCursorSize, image.getWidth(null)),
					Math.max(this.minimalCursorSize, image.getHeight(null)), BufferedImage.TYPE_INT_ARGB);
			final Graphics2D g2D = enlargedImage.createGraphics();
			g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR, 0.0f));
			final Rectangle2D.Double rect = new Rectangle2D.Double(0, 0, this.minimalCursorSize,
					this.minimalCursorSize);
			g2D.fill(rect);
			for (int y = 0; y < image.getHeight(null); y++) {
				for (int x = 0; x < image.getWidth(null); x++) {
					enlargedImage.setRGB(x, y, image.getRGB(x, y));
				}
			}
			image = enlargedImage;
		}

		try {
			// Headless environments and a hotspot outside the image both make this return null
			// instead of a cursor.
			return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0),
					this.getClass().toString());
		} catch (final IndexOutOfBoundsException e) {
			System.err.println(e.toString());
			return null;
		} catch (final HeadlessException e) {
			System.err.println(e.toString());
			return null;
		}
	}

	// -- overwritable
	// methods-------------------------------------------------------

	/**
	 * Returns the cursor used while this tool is active, null by default.
	 * 
	 * @return the cursor of the tool
	 */
	public Cursor getCursor() {
		// Tools without their own cursor hand null to the GUI when they are activated.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gui.Viewable#paint(java.awt.Graphics2D)
	 */
	@Override
	public void paint(final Graphics2D g2d) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(final MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(final MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(final MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(final MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(final MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(final MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(final MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent
	 * )
	 */
	public void mouseWheelMoved(final MouseWheelEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(final KeyEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(final KeyEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(final KeyEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see core.hitTest.HitTestListener#newHitTestResult(core.hitTest.
	 * HitTestEvent)
	 */
	public void newHitTestResult(final HitTestEvent e) {
	}

	/**
	 * Adds entries for the given element to the context menu, does nothing by
	 * default.
	 */
	public void contextMenu(final int x, final int y, final Element element,
			final JPopupMenu popup) {
	}
}
