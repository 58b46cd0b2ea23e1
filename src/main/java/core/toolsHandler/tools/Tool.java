package core.toolsHandler.tools;

import gui.Viewable;

import javax.swing.ImageIcon;

/**
 * A tool encapsulate methods connected to certain actions like building or
 * moving. The abstract class {@link AbstractTool} is the concrete implementation for
 * objects of type {@link Tool}. Furthermore the methods can be
 * overwritten so that the extending methods do not need to implement all
 * methods.
 * 
 */
public interface Tool extends Viewable {
    /**
     * Returns the associated icon as a {@link ImageIcon}
     * 
     * @return the image icon of the tool
     */
    ImageIcon getImageIcon();

    /**
     * Gets the {@link Toolbar} where the tool should be added.
     * 
     * @return the toolbar where the tool should be added
     */
    Toolbar getToolbar();

    /**
     * Gets the {@link Category} whereto the this tool belongs to. This freely
     * definable category is useful to group the tools.
     * 
     * @return the category to which the tool belongs
     */
    Category getCategory();

    /**
     * This method gets the position of the tool in the related toolbar
     * 
     * @return the position of the tool in the used toolbar
     */
    double getPosition();

    /**
     * Specifies whether the tool can be toggled in the UI or not (is on or off).
     * 
     * @return true if tool can be toggled, false otherwise
     */
    boolean isToggle();

    /**
     * Returns a tool tip text related to the tool.
     * 
     * @return the tool tip text
     */
    String getToolTipText();

    /**
     * This method returns the unique action command for the tool.
     * 
     * @return the action command for this button
     */
    String getActionCommand();

}
