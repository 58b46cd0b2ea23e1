package core.toolsHandler.tools.impl;

import core.Core;
import core.config.ConfigManager;
import core.toolsHandler.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory for Tool object creation.
 */

public final class ToolsFactory {

	private ToolsFactory() {
		// prevent instantiation
	}

	/**
	 * Only creates toggle Tools (mouse tools).
	 * <br />
	 * <br />
	 * This method adds template Tools to the Tools by examining the
	 * {@code ConfigManager} object.
	 * 
	 * @param controller
	 *            A reference to Core
	 * @return toggleTools
	 */
	public static List<Tool> getAllToggleTools(Core controller) {
		// Compact mode leaves out the double and triple bond tools and the rectangle tool below.
		boolean compactMode = controller.getConfigManager().getCompactMode();
		List<Tool> toggleTools = new ArrayList<Tool>();
		toggleTools.add(new AtomTool(controller));
		toggleTools.add(new Bond1Tool(controller));
		if (!compactMode) {
			toggleTools.add(new Bond2Tool(controller));
			toggleTools.add(new Bond3Tool(controller));
		}
		toggleTools.add(new ChargeTool(controller));
		toggleTools.add(new RadicalTool(controller));
		toggleTools.add(new ChainTool(controller));
		toggleTools.add(new StereoUp(controller));
		toggleTools.add(new StereoDown(controller));
		toggleTools.add(new StereoEither(controller));
		if (!compactMode) {
			toggleTools.add(new RectTool(controller));
		}
		toggleTools.add(new LassoTool(controller));
		toggleTools.add(new RotateTool(controller));
		toggleTools.add(new DragDelTool(controller));
		// Arrow and plus tools are only offered in reaction mode.
		if (controller.getConfigManager().getRxnMode()) {
			toggleTools.add(new ArrowTool(controller));
			toggleTools.add(new PlusTool(controller));
		}

		if (controller.getConfigManager().getTemplateCreationMode()) {
			toggleTools.add(new TemplateAtomOrderTool(controller));
		}

		// Each template gets a running position; pos++ is evaluated before the constructor runs,
		// so a rejected template still uses up its number.
		int pos = 0;
		ConfigManager config = controller.getConfigManager();
		for (String template : config.getTemplates()) {
			try {
				Tool t = new Group_ringTool(controller, template, pos++);
				toggleTools.add(t);
			} catch (IllegalArgumentException e) {
				System.err.println(e.getMessage());
				// no further handling necessary
			}
		}
		return toggleTools;
	}

	/**
	 * Only creates normal tools and returns a list of those Tools
	 * 
	 * @param controller
	 *            A reference to Core
	 * @return normalTools
	 */
	public static List<Tool> getAllNormalTools(Core controller) {
		boolean compactMode = controller.getConfigManager().getCompactMode();
		List<Tool> normalTools = new ArrayList<Tool>();
		// The flag is passed as showIcon: in compact mode UndoTool returns no icon and no toolbar,
		// leaving Ctrl+Z as its trigger.
		normalTools.add(new UndoTool(controller, !compactMode));
		normalTools.add(new RedoTool(controller, !compactMode));
		normalTools.add(new CopyTool(controller, !compactMode));
		normalTools.add(new DelTool(controller, !compactMode));
		normalTools.add(new CutTool(controller, !compactMode));
		normalTools.add(new PasteTool(controller, !compactMode));
		normalTools.add(new SelectAllTool(controller));
		normalTools.add(new ZoomInTool(controller));
		normalTools.add(new ZoomOutTool(controller));
		normalTools.add(new AtomConfigurationTool(controller));
		normalTools.add(new MolMgrTool(controller));
		return normalTools;
	}

}
