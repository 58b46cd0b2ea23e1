/*
 * Declares application settings: free string key/value pairs, a template list, the cursor and
 * template icon sizes, boolean mode flags each with a setter and getter, and a registry that maps
 * shortcut strings to ring/group tools.
 */
package core.config;

import core.toolsHandler.tools.impl.Group_ringTool;

import java.util.List;

public interface ConfigManager {

	void set(String key, String value);
	void addTemplate(String template);
	List<String> getTemplates();

	void setRxnMode(boolean b);
	boolean getRxnMode();
	
	int getMinimalCursorSize();
	int getTemplateIconSize();
	int getTemplateIconBigSize();
	
	void registerRingGroupShortcut(String shortcut, Group_ringTool group_ringTool);
	Group_ringTool getRingGroupTool(String shortcut);

	void setRestActivated(boolean b);
	boolean getRestActivated();

	void setCompactMode(boolean b);
	boolean getCompactMode();
	
	/**
	 * Despite its name, this is the setter for the template creation flag.
	 */
	void templateCreationMode(boolean b);
	boolean getTemplateCreationMode();
	
	boolean getTemplateViewMode();
	void setTemplateViewMode(boolean b);
	
	boolean getBondDirectionMode();
	void setBondDirectionMode(boolean isNormal);

	String get(String key);

}
