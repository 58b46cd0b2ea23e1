package core.toolsHandler.tools;

/**
 * Buttons can be categorized to combine same or thematically similar buttons
 * into button groups.
 * 
 */
public enum Category {
    /**
     * The constants carry no meaning of their own; tools with equal values are grouped together.
     */
    C1, C2, C3, C4, C5;
}
