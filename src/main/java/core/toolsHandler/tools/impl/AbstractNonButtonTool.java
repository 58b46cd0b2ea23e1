package core.toolsHandler.tools.impl;

import core.Core;
import core.toolsHandler.tools.AbstractTool;
import core.toolsHandler.tools.Category;
import core.toolsHandler.tools.Toolbar;

import javax.swing.ImageIcon;

/**
 * Abstract class for tools which are not buttons and therefore cannot return
 * meaning full values for all methods in the interface Tool
 *
 */
public class AbstractNonButtonTool extends AbstractTool {

    public AbstractNonButtonTool(Core controller) {
        super(controller);
    }

    /**
     * Tools without a button return null, 0 or false from every toolbar getter. Code that reads
     * them must accept a null category, icon, tooltip or toolbar.
     */
    @Override
    public Category getCategory() {
        return null;
    }

    @Override
    public ImageIcon getImageIcon() {
        return null;
    }

    @Override
    public double getPosition() {
        // 0 is only a placeholder position, because these tools are never placed on a toolbar.
        return 0;
    }

    @Override
    public String getToolTipText() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public boolean isToggle() {
        return false;
    }
}
