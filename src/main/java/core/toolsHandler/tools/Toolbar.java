package core.toolsHandler.tools;

/**
 * This enumeration provides the positions of toolbars where the tools can be
 * added.
 * 
 */
public enum Toolbar {
    /**
     * The place strings equal BorderLayout's NORTH and WEST constants; orientation 0 and 1 equal
     * SwingConstants HORIZONTAL and VERTICAL.
     */
    NORTH(0, "North"), WEST(1, "West");

    // Data

    private int orientation;
    private String place;

    Toolbar(int orientation, String place) {
        this.orientation = orientation;
        this.place = place;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getPlace() {
        return place;
    }

}
