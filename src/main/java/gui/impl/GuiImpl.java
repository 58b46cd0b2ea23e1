package gui.impl;

import common.ReflectionUtils;
import common.exceptions.IllegalInstantiationException;

import core.Core;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Tool;
import core.toolsHandler.tools.Toolbar;
import core.toolsHandler.tools.impl.Group_ringTool;

import datastructure.ChemicalStructure;

import gui.Gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The graphical user interface of the application.
 * 
 */
class GuiImpl extends Container implements Gui {
	private static final long serialVersionUID = 4446419610329671901L;
	private GraphicComponentImpl gOutput;
	private JLabel label;
	private ChemicalStructure chemicalStructure;
	private Core core;
	private boolean activated;
	private JPanel south;
	private JTextField templateShortcutInput;
	private JTextField templateToolTipTextInput;
	private boolean notYetCreated;

	/**
	 * The only constructor. Instantiates members with their default values.
	 */
	GuiImpl() {
		if (!ReflectionUtils.inferCaller().equals(
				GuiFactory.class.getCanonicalName()))
			throw new IllegalInstantiationException();
		activated = false;
		notYetCreated = true;
	}

	/**
	 * {@inheritDoc}
	 */
	public void init(Core core, ChemicalStructure chemicalStructure) {
		this.chemicalStructure = chemicalStructure;
		this.core = core;
		createGuiComponents();
	}

	/**
	 * Creates all components of the gui.
	 */
	private void createGuiComponents() {
		this.setLayout(new BorderLayout());
		south = new JPanel();
		south.setLayout(new BorderLayout());
		this.add(south, BorderLayout.SOUTH);
		createGraphicOutputJComponent();
		createToolBars();
		createRelativeAtomicMassLabel();
		createTemplateStuff();
	}

	private void createTemplateStuff() {
		if (this.core.getConfigManager().getTemplateCreationMode()) {
			JPanel templatePanel = new JPanel();
			templatePanel.setLayout(new GridLayout(2, 2));
			JLabel inputLabel = new JLabel("Shortcuts: ");
			this.templateShortcutInput = new JTextField(15);
			templatePanel.add(inputLabel);
			templatePanel.add(this.templateShortcutInput);
			inputLabel = new JLabel("Tooltip text: ");
			this.templateToolTipTextInput = new JTextField(15);
			templatePanel.add(inputLabel);
			templatePanel.add(this.templateToolTipTextInput);
			south.add(templatePanel, BorderLayout.EAST);
		}
	}

	/**
	 * Creates a label to display the relative atomic mass of the element under
	 * the mouse cursor.
	 */
	private void createRelativeAtomicMassLabel() {
		label = new RelativeAtomicMassLabelImpl(chemicalStructure);
		south.add(label, BorderLayout.WEST);
	}

	/**
	 * Creates and adds the graphic output.
	 */
	private void createGraphicOutputJComponent() {
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		JScrollBar hbar = new JScrollBar(JScrollBar.HORIZONTAL, 30, 20, 0, 300);
		JScrollBar vbar = new JScrollBar(JScrollBar.VERTICAL, 30, 40, 0, 300);
		gOutput = new GraphicComponentImpl(core, hbar, vbar);
		hbar.addAdjustmentListener(gOutput);
		vbar.addAdjustmentListener(gOutput);
		centerPanel.add(hbar, BorderLayout.SOUTH);
		centerPanel.add(vbar, BorderLayout.EAST);
		centerPanel.add(gOutput, BorderLayout.CENTER);
		add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * Does the toolbar stuff. First sorts the tools into the different
	 * toolbars, than calls {@code createToolbar}.
	 */
	private void createToolBars() {
		List<Tool> unsortedTools = core.getToolsHandler().getTools();
		if (unsortedTools.size() == 0)
			return;
		int toolbarCount = Toolbar.values().length;
		List<List<Tool>> toolList = new ArrayList<List<Tool>>();
		for (int i = 0; i < toolbarCount; i++)
			toolList.add(new ArrayList<Tool>());
		for (Tool tool : unsortedTools) {
			if (tool.getToolbar() != null)
				toolList.get(tool.getToolbar().ordinal()).add(tool);
		}
		for (int i = 0; i < toolList.size(); i++) {
			createToolBar(toolList.get(i), i);
		}
	}

	/**
	 * Creates one toolbar.
	 * 
	 * @param list
	 *            a list with tools for the current toolbar
	 * @param toolbarIndex
	 *            the index in the toolbars array
	 */
	private void createToolBar(List<Tool> list, int toolbarIndex) {
		int categoriesCount = Category.values().length;
		List<List<Tool>> toolList = new ArrayList<List<Tool>>();
		for (int i = 0; i < categoriesCount; i++)
			toolList.add(new ArrayList<Tool>());
		for (Tool tool : list) {
			toolList.get(tool.getCategory().ordinal()).add(tool);
		}
		JToolBar toolbar = new JToolBar(null, Toolbar.values()[toolbarIndex]
				.getOrientation());
		toolbar.setFloatable(false);
		toolbar.setBorderPainted(false);
		for (int i = 0; i < toolList.size(); i++) {
			createCategory(toolbar, toolList.get(i));
			if (i < toolList.size() - 1)
				toolbar.addSeparator();
		}
		add(toolbar, Toolbar.values()[toolbarIndex].getPlace());
	}

	/**
	 * Creates the toolbuttons of one category.
	 * 
	 * @param toolbar
	 * @param tools
	 */
	private void createCategory(JToolBar toolbar, List<Tool> tools) {
		List<Tool> sortedTools = new ArrayList<Tool>();
		while (tools.size() > 0) {
			double min = Double.MAX_VALUE;
			Tool minTool = null;
			for (Tool tool : tools) {
				if (tool.getPosition() < min) {
					min = tool.getPosition();
					minTool = tool;
				}
			}
			sortedTools.add(minTool);
			tools.remove(tools.indexOf(minTool));
		}
		for (int i = 0; i < sortedTools.size(); i++) {
			Tool tool = sortedTools.get(i);
			if (tool.isToggle())
				createToggleToolBarButton(toolbar, tool);
			else
				createToolBarButton(toolbar, tool.getImageIcon(), tool
						.getActionCommand(), tool.getToolTipText());
				
		}
	}
/**
 * Creates one toolbarbutton.
 * 
 * @param toolbar the parent toolbar
 * @param icon the icon
 * @param actionCommand the action command
 * @param toolTipText the tooltip text
 */
	private void createToolBarButton(JToolBar toolbar, 
			ImageIcon icon, String actionCommand, String toolTipText) {
		JButton button = new JButton();
		buttonSetup(icon, actionCommand, toolTipText, button);
		toolbar.add(button);

	}

	/**
	 * Creates one toolbarbutton of toggle type.
	 * 
	 * @param toolbar
	 * @param tool
	 */
	private void createToggleToolBarButton(JToolBar toolbar, Tool tool) {
		ImageIcon icon = tool.getImageIcon();
		String actionCommand = tool.getActionCommand();
		String toolTipText = tool.getToolTipText();
		JToggleButton button;
		if (tool instanceof Group_ringTool)
			button = new TemplateButton(tool.getImageIcon(), ((Group_ringTool)tool).getImageIconBig());
		else button = new JToggleButton();
		buttonSetup(icon, actionCommand, toolTipText, button);
		if (actionCommand.equals("core.toolsHandler.tools.impl.AtomTool")) {
			if (!activated) {
				activated = true;
				button.setEnabled(true);
			}
			if (notYetCreated) {
				button.doClick();
				notYetCreated = false;
			}
		}
		toolbar.add(button);
	}

	private void buttonSetup(ImageIcon icon, String actionCommand,
			String toolTipText, AbstractButton button) {
		button.setActionCommand(actionCommand);
		button.setToolTipText(toolTipText);
		button.setIcon(icon);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.addActionListener((ActionListener) core.getToolsHandler());
	}

	/**
	 * {@inheritDoc}
	 */
	public void requestRepaint() {
		if (gOutput != null && label != null) {
			gOutput.requestRepaint();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					label.repaint();
				}
			});
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void setQuickInfo(String quickInfo) {
		if (gOutput != null)
			gOutput.setToolTipText(quickInfo);
	}

	/**
	 * {@inheritDoc}
	 */
	public Point getViewCoordinates(int x, int y) {
		return gOutput.getViewCoordinates(x, y);
	}

	/**
	 * Overrides Component.setCursor(). Needed to handle NULL parameter.
	 */
	public void setCursor(Cursor cursor) {
		if (cursor == null)
			return;
		if (cursor.toString().toLowerCase().contains("default"))
			super.setCursor(cursor);
		else if (gOutput != null && gOutput.getCursor() != cursor)
			gOutput.setCursor(cursor);
	}

	/**
	 * {@inheritDoc}
	 */
	public Dimension getDimension() {
		return gOutput.getSize(new Dimension());
	}

	/**
	 * {@inheritDoc}
	 */
	public float getZoom() {
		if (gOutput != null)
			return gOutput.getZoom();
		return 1.0f;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setZoom(float zoom) {
		if (gOutput != null)
			gOutput.setZoom(zoom);
	}

	public void center() {
		gOutput.center();
	}

	public void getFocus() {
		gOutput.requestFocus();
		gOutput.requestFocusInWindow();
	}

	public String getTemplateShortcuts() {
		return this.templateShortcutInput.getText();
	}

	public String getTemplateToolTipText() {
		return this.templateToolTipTextInput.getText();
	}


	public void setTemplateShortcuts(String shortcuts) {
		this.templateShortcutInput.setText(shortcuts);
		
	}

	public void setTemplateToolTipText(String tooltip) {
		this.templateToolTipTextInput.setText(tooltip);
	}
}
