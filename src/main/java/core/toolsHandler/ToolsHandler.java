package core.toolsHandler;

import core.toolsHandler.tools.Tool;

import java.util.List;

/**
 * A ToolsHandler can handles several registered tools according to a given
 * GUI and a given structure.
 * 
 */
public interface ToolsHandler {

    /**
     * returns all tools loaded by the ToolsHandler in a list
     * 
     * @return all tools
     */
    List<Tool> getTools();

    /**
     * resets the current active tool to the initial state
     */
    void resetActiveTool();

}
