/*
 * Routes Swing mouse, key, button and hit-test events to the tools built by ToolsFactory. Toggle
 * buttons choose one active toggle tool at a time, which gets pointer events and painting together
 * with every normal tool, while key events go to all toggle and normal tools. A press/release
 * state machine detects a middle press, or left and right pressed within 500 ms of each other, and
 * sets an exclusive-scrolling flag. While that flag is set, tools are reset and most events are
 * withheld from them. Releasing a plain right press opens a context menu filled by all tools.
 */
package core.toolsHandler.impl;

import common.ReflectionUtils;
import common.exceptions.IllegalInstantiationException;

import core.Core;
import core.hitTest.HitTestEvent;
import core.hitTest.HitTestListener;
import core.toolsHandler.ToolsHandler;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.State;
import core.toolsHandler.tools.Tool;
import core.toolsHandler.tools.impl.AbstractLeftRightClickTool;
import core.toolsHandler.tools.impl.ToolsFactory;

import datastructure.Element;

import gui.Gui;
import gui.Viewable;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

class ToolsHandlerImpl implements ToolsHandler, // Actionlisteners etc.
		MouseMotionListener, MouseListener, MouseWheelListener, KeyListener, HitTestListener,
		Viewable, ActionListener
{

	// data

	private List<Tool> toggleTools;
	private List<Tool> normalTools;
	private List<Tool> allTools;
	private Core controller;
	/**
	 * Which mouse buttons are held, driven only by mousePressed and mouseReleased; resetState
	 * returns it to NORMAL.
	 */
	private State state;
	/**
	 * Set by a middle press or a quick two-button press and cleared only by resetState; while
	 * true, executeExclusiveUseOfScrolling makes handlers return early.
	 */
	private boolean exclusiveUseOfScrolling;
	private JToggleButton activeToggleButton;
	private AbstractTool activeAbstractTool;
	/**
	 * Timestamp in milliseconds, from getWhen, of the first of two presses, compared against the
	 * second press.
	 */
	private long t1;
	private Gui gui;

	ToolsHandlerImpl(final Core controller, Gui gui) {
		// Only ToolsHandlerFactory may construct this class; any other caller gets an
		// IllegalInstantiationException.
		if (!ReflectionUtils.inferCaller().equals(ToolsHandlerFactory.class.getCanonicalName())) {
			throw new IllegalInstantiationException();
		}

		this.controller = controller;
		this.toggleTools = new ArrayList<Tool>();
		this.normalTools = new ArrayList<Tool>();
		this.allTools = new ArrayList<Tool>();
		this.gui = gui;
		// The empty lists assigned above are replaced for toggle and normal tools by initTools,
		// which also fills allTools.
		this.initTools();
		this.resetState();
	}

	private void resetState() {
		this.state = State.NORMAL;
		this.exclusiveUseOfScrolling = false;
		controller.requestRepaint();
	}

	/**
	 * Loads all available abstract tools.
	 */
	private void initTools() {

		// Toggle tools are added to allTools first, so findTool and the context menu visit them
		// before the normal tools.
		this.toggleTools = ToolsFactory.getAllToggleTools(this.controller);
		this.normalTools = ToolsFactory.getAllNormalTools(this.controller);

		for (final Tool t : this.toggleTools) {
			this.allTools.add(t);
		}
		for (final Tool t : this.normalTools) {
			this.allTools.add(t);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see core.toolsHandler.ToolsHandler#getTools()
	 */
	@Override
	public List<Tool> getTools() {
		// Returns the internal list itself, so changes made by a caller also affect findTool and
		// showContextMenu.
		return this.allTools;
	}

	/**
	 * When buttons are clicked, the this method handles what is being done to which
	 * active tool.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		// Matched against each tool's getActionCommand, which AbstractTool defaults to the tool's
		// class name.
		final String tool = e.getActionCommand();

		if (e.getSource() instanceof JToggleButton) {
			final JToggleButton button = (JToggleButton) e.getSource();
			
			// changed the "new" toggled tool. generate new active abstract tool
			if (button != this.activeToggleButton) {
				// The previous button is deselected and its tool reset before switching, so only
				// one toggle tool stays selected.
				if (this.activeToggleButton != null) {
					this.activeToggleButton.setSelected(false);
					this.activeAbstractTool.reset();
				}

				this.activeToggleButton = button;
				this.activeToggleButton.setSelected(true);
				this.activeAbstractTool = this.findTool(tool);
				this.controller.getGui().setCursor(this.activeAbstractTool.getCursor());
			}

			// selected the same toggled tool.
			else {

				// select button again e.g. if reset was executed.
				this.activeToggleButton.setSelected(true);
			}
			
			// go runs on every toggle click, both when switching tools and when reselecting the
			// current one.
			this.activeAbstractTool.go();
		} else {
			// Plain buttons only run their tool's go and leave the active toggle tool unchanged.
			final AbstractTool atool = this.findTool(tool);
			atool.go();
		}
	}

	/**
	 * Returns the abstract tool with the given action command which occurs when
	 * action events are fired.
	 * 
	 * @param actionCommand
	 *            the command related to the needed abstract tool
	 * @return the wanted abstract tool, returns null if command not found
	 */
	private AbstractTool findTool(final String actionCommand) {

		// Linear search where the first match wins; null when no tool has the command.
		for (final Tool t : this.allTools) {
			if (t.getActionCommand().equals(actionCommand)) {
				return (AbstractTool) t;
			}
		}
		return null;
	}

	/**
	 * Resets all tools while exclusive scrolling is active.
	 * 
	 * @return true if the event must not be forwarded to the tools
	 */
	private boolean executeExclusiveUseOfScrolling() {
		if (this.exclusiveUseOfScrolling) {

			// Runs on every gated event while the flag is set, so tools are reset again and again
			// until resetState clears it.
			this.activeAbstractTool.reset();

			for (final Tool tool : this.normalTools) {
				((AbstractTool) tool).reset();
			}
			return true;

		}
		return false;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseDragged(final MouseEvent e) {
		if (this.executeExclusiveUseOfScrolling()) {
			return;
		}
		
		this.activeAbstractTool.mouseDragged(e);
		for (final Tool tool : this.normalTools) {
			((AbstractTool) tool).mouseDragged(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseMoved(final MouseEvent e) {
		if (this.executeExclusiveUseOfScrolling()) {
			return;
		}
		
		this.activeAbstractTool.mouseMoved(e);
		for (final Tool tool : this.normalTools) {
			((AbstractTool) tool).mouseMoved(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(final MouseEvent e) {
		if (this.executeExclusiveUseOfScrolling()) {
			return;
		}
		this.activeAbstractTool.mouseClicked(e);
		for (final Tool tool : this.normalTools) {
			((AbstractTool) tool).mouseClicked(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(final MouseEvent e) {

		// Not gated by the scrolling check, unlike the other pointer handlers.
		this.activeAbstractTool.mouseEntered(e);
		for (final Tool tool : this.normalTools) {
			((AbstractTool) tool).mouseEntered(e);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(final MouseEvent e) {
		// Leaving the component ends any gesture in progress, so the scrolling flag cannot stay
		// set after the mouse exits.
		this.resetState();
		this.activeAbstractTool.mouseExited(e);
		for (final Tool tool : this.normalTools) {
			((AbstractTool) tool).mouseExited(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(final MouseEvent e) {

		// Example: a left press at 1000 gives MOUSE_PRESSED_LEFT with t1 1000, and a right press
		// at 1300 gives 300 < 500, so scrolling is enabled. A right press at 1700 still reaches
		// MOUSE_PRESSED_LEFT_AND_RIGHT, but tools keep getting events.
		if (this.state == State.NORMAL) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				this.state = State.MOUSE_PRESSED_LEFT;
				t1 = e.getWhen();

			} else if (e.getButton() == MouseEvent.BUTTON3) {
				this.state = State.MOUSE_PRESSED_RIGHT;
				t1 = e.getWhen();

			} else if (e.getButton() == MouseEvent.BUTTON2) {
				// The middle button enables scrolling immediately with no timing check, and t1 is
				// left unchanged.
				this.state = State.MOUSE_PRESSED_LEFT_AND_RIGHT;
				this.exclusiveUseOfScrolling = true;
			}

		} else if (this.state == State.MOUSE_PRESSED_LEFT) {
			if (e.getButton() == MouseEvent.BUTTON3) {

				final long t2 = e.getWhen();
				if (t2 - t1 < 500) {
					this.exclusiveUseOfScrolling = true;
				}

				this.state = State.MOUSE_PRESSED_LEFT_AND_RIGHT;
			}

		} else if (this.state == State.MOUSE_PRESSED_RIGHT) {
			if (e.getButton() == MouseEvent.BUTTON1) {

				final long t2 = e.getWhen();
				if (t2 - t1 < 500) {
					this.exclusiveUseOfScrolling = true;
				}

				this.state = State.MOUSE_PRESSED_LEFT_AND_RIGHT;
			}
		}

		// Checked after the state update, so the press that turns on scrolling is itself withheld
		// from the tools.
		if (this.executeExclusiveUseOfScrolling()) {
			return;
		}

		this.activeAbstractTool.mousePressed(e);
		for (final Tool tool : this.normalTools) {
			((AbstractTool) tool).mousePressed(e);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(final MouseEvent e) {

		// Releasing one of two held buttons falls back to the single-button state of the other
		// one, while a middle release ends the gesture without forwarding the event.
		if (this.state == State.MOUSE_PRESSED_LEFT_AND_RIGHT) {

			if (e.getButton() == MouseEvent.BUTTON1) {
				this.state = State.MOUSE_PRESSED_RIGHT;

			} else if (e.getButton() == MouseEvent.BUTTON3) {
				this.state = State.MOUSE_PRESSED_LEFT;

			} else if (e.getButton() == MouseEvent.BUTTON2) {

				this.resetState();
				return;

			}

		} else {

			// In scrolling mode, releasing the last remaining button ends the gesture through
			// resetState and the release is not forwarded.
			if (this.exclusiveUseOfScrolling) {

				// 3 down 1 up
				if (this.state == State.MOUSE_PRESSED_RIGHT) {
					if (e.getButton() == MouseEvent.BUTTON3) {
						this.resetState();
						return;

					}

					// 1 down 3 up
				} else if (this.state == State.MOUSE_PRESSED_LEFT) {

					if (e.getButton() == MouseEvent.BUTTON1) {
						this.resetState();
						return;

					}
				}

			}

			// The menu opens only for a right press and release with no left button involved, and
			// never while the active tool is an AbstractLeftRightClickTool.
			if (this.state == State.MOUSE_PRESSED_RIGHT && e.getButton() == MouseEvent.BUTTON3
					&& !(this.activeAbstractTool instanceof AbstractLeftRightClickTool)) {
				this.showContextMenu(e);
			}
			// Every other release outside the combined state returns to NORMAL.
			this.state = State.NORMAL;
		}

		// Example: releasing the left button from the combined state with scrolling on gives
		// MOUSE_PRESSED_RIGHT, and this check then withholds the release.
		if (this.executeExclusiveUseOfScrolling()) {
			return;
		}
		
		this.activeAbstractTool.mouseReleased(e);

		for (final Tool tool : this.normalTools) {
			((AbstractTool) tool).mouseReleased(e);
		}

	}

	/**
	 * Opens a context menu, filled by all tools for the element under the
	 * mouse, where the mouse is.
	 */
	private void showContextMenu(final MouseEvent e) {
		// Each tool, toggle and normal alike, may add entries for the element hit at the click
		// position.
		final Element element = this.controller.getHitTest().findElement(e.getX(), e.getY());
		final JPopupMenu popup = new JPopupMenu();

		for (final Tool tool : this.allTools) {
			((AbstractTool) tool).contextMenu(e.getX(), e.getY(), element, popup);
		}

		// An empty menu is never shown.
		if (popup.getComponentCount() > 0) {
			// Event coordinates are converted by the GUI before the popup is placed relative to
			// the event's component.
			final Point p = this.gui.getViewCoordinates(e.getX(), e.getY());
			popup.show(e.getComponent(), p.x, p.y);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent
	 * )
	 */
	@Override
	public void mouseWheelMoved(final MouseWheelEvent e) {
		if (this.executeExclusiveUseOfScrolling()) {
			return;
		}
		
		this.activeAbstractTool.mouseWheelMoved(e);
		for (final Tool tool : this.normalTools) {
			((AbstractTool) tool).mouseWheelMoved(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(final KeyEvent e) {
		if (this.executeExclusiveUseOfScrolling()) {
			return;
		}
		
		// Unlike pointer events, key events reach every toggle tool, not only the active one.
		for (final Tool tool : this.toggleTools) {
			((AbstractTool) tool).keyPressed(e);
		}

		for (final Tool tool : this.normalTools) {
			((AbstractTool) tool).keyPressed(e);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(final KeyEvent e) {
		if (this.executeExclusiveUseOfScrolling()) {
			return;
		}
		
		for (final Tool tool : this.toggleTools) {
			((AbstractTool) tool).keyReleased(e);
		}

		for (final Tool tool : this.normalTools) {
			((AbstractTool) tool).keyReleased(e);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(final KeyEvent e) {
		if (this.executeExclusiveUseOfScrolling()) {
			return;
		}
		
		for (final Tool tool : this.toggleTools) {
			((AbstractTool) tool).keyTyped(e);
		}
		for (final Tool tool : this.normalTools) {
			((AbstractTool) tool).keyTyped(e);
		}

	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see core.hitTest.HitTestListener#
	 * newHitTestResult(core.hitTest.HitTestEvent)
	 */
	@Override
	public void newHitTestResult(final HitTestEvent e) {
		// The event is marked consumed in both branches, whether or not tools saw it.
		if (this.executeExclusiveUseOfScrolling()) {
			e.consume();
			return;
		}
		
		this.activeAbstractTool.newHitTestResult(e);
		
		for (final Tool tool : this.normalTools) {
			((AbstractTool) tool).newHitTestResult(e);
		}
		
		e.consume();
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gui.Viewable#paint(java.awt.Graphics2D)
	 */
	@Override
	public void paint(final Graphics2D g2d) {
		// Painting is not gated by scrolling; only the active toggle tool and the normal tools
		// paint.
		this.activeAbstractTool.paint(g2d);
		for (final Tool tool : this.normalTools) {
			((AbstractTool) tool).paint(g2d);
		}

	}

	@Override
	public void resetActiveTool() {
		// Only the tool is reset and its button stays selected; clicking that button again takes
		// the reselect branch in actionPerformed.
		this.activeAbstractTool.reset();
	}

}
