package core.config.impl;

import common.ReflectionUtils;
import common.exceptions.IllegalInstantiationException;

import core.config.ConfigManager;
import core.toolsHandler.tools.impl.Group_ringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds settings in memory only. All modes start false, and string settings and templates start
 * empty.
 */
public class ConfigManagerImpl implements ConfigManager {

	private static String configFile = "config.ini";
	private static int MinimalCursorSize = 32;
	private Map<String, String> map;

	/* TODO use objects instead of `String`s for keys/values
	 * when settings don't allow arbitrary values, it should
	 * be reflected by the type system.
	 */
	private List<String> templates;
	private boolean rxnMode;
	private boolean isRestActivated;
	private boolean compactMode;
	private boolean templateCreationMode;
	private boolean templateViewMode;
	private boolean bondDirectionMode;
	private Map<String, Group_ringTool> ringGroupShortcuts;

	public ConfigManagerImpl(){
		final String factoryClass = ConfigManagerFactory.class.getCanonicalName();
		// Only ConfigManagerFactory may construct this. Any other caller reported by
		// ReflectionUtils.inferCaller gets IllegalInstantiationException.
		if (!ReflectionUtils.inferCaller().equals(factoryClass)) // use hidden constructors instead
			throw new IllegalInstantiationException();

		templates = new ArrayList<String>();		 
		/* TODO use .properties file */
		parseConfigFile();
		// ConcurrentHashMap rejects null keys and values, so set and get with null throw
		// NullPointerException.
		map = new ConcurrentHashMap<String, String>();
		ringGroupShortcuts = new HashMap<String, Group_ringTool>();
		rxnMode = false;
		isRestActivated = false;
		compactMode = false;
		templateCreationMode = false;
		templateViewMode = false;
		bondDirectionMode = false;
	}

	// no config file is read yet
	private void parseConfigFile(){
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#get(java.lang.String)
	 */
	public String get(String key){
		return map.get(key);
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#set(java.lang.String, java.lang.String)
	 */
	public void set(String key, String value){
		map.put(key, value);
	}	

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#addTemplate(java.lang.String)
	 */
	@Override
	public synchronized void addTemplate(String template){
		// Duplicates are kept, and templates stay in the order they were added.
		templates.add(template);
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#getTemplates()
	 */
	@Override
	public List<String> getTemplates(){
		// Returns a copy, so callers can modify the result without changing the stored templates.
		return (new ArrayList<String>(templates));
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#setRxnMode(boolean)
	 */
	@Override
	public void setRxnMode(boolean b) {
		rxnMode = b;
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#getRxnMode()
	 */
	@Override
	public boolean getRxnMode(){
		return rxnMode;
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#getMinimalCursorSize()
	 */
	@Override
	public int getMinimalCursorSize() {
		return MinimalCursorSize;
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#registerRingGroupShortcut(java.lang.String, core.toolsHandler.tools.impl.Group_ringTool)
	 */
	@Override
	public void registerRingGroupShortcut(String shortcut, Group_ringTool rgt) {
		// A later registration for the same shortcut replaces the earlier tool.
		ringGroupShortcuts.put(shortcut, rgt);	
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#getRingGroupTool(java.lang.String)
	 */
	@Override
	public Group_ringTool getRingGroupTool(String shortcut) {
		// Returns null when no tool is registered for shortcut.
		return ringGroupShortcuts.get(shortcut);
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#getTemplateIconSize()
	 */
	@Override
	public int getTemplateIconSize() {
		// Fixed size in pixels, not read from any setting.
		return 20;
	}
	
	/* (non-Javadoc)
	 * @see core.config.ConfigManager#getTemplateIconBigSize()
	 */
	@Override
	public int getTemplateIconBigSize() {
		return 48;
	}	

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#setRestActivated(boolean)
	 */
	@Override
	public void setRestActivated(boolean b) {
		isRestActivated = b;
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#getRestActivated()
	 */
	@Override
	public boolean getRestActivated(){
		return isRestActivated;
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#setCompactMode(boolean)
	 */
	@Override
	public void setCompactMode(boolean b) {
		compactMode = b;
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#getCompactMode()
	 */
	@Override
	public boolean getCompactMode(){
		return compactMode;
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#getTemplateCreationMode()
	 */
	@Override
	public boolean getTemplateCreationMode() {
		return templateCreationMode;
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#templateCreationMode(boolean)
	 */
	@Override
	public void templateCreationMode(boolean b){
		templateCreationMode = b;
		// Entering template creation turns reaction mode off. Leaving it does not turn reaction
		// mode back on.
		if (templateCreationMode)
			setRxnMode(false);
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#getTemplateViewMode()
	 */
	@Override
	public boolean getTemplateViewMode() {
		return templateViewMode;
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#setTemplateViewMode(boolean)
	 */
	@Override
	public void setTemplateViewMode(boolean b) {
		templateViewMode = b;

	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#getBondDirectionMode()
	 */
	@Override
	public boolean getBondDirectionMode() {
		return bondDirectionMode;
	}

	/* (non-Javadoc)
	 * @see core.config.ConfigManager#setBondDirectionMode(boolean)
	 */
	@Override
	public void setBondDirectionMode(boolean b) {
		bondDirectionMode = b;
	}

}
