package common;

/**
 * Holds only static constants, and the private constructor keeps it from being instantiated.
 * MAX_FPS of 40 allows at most one frame every 25 ms. Against MyMath.MAX_ANGLE of 360, an
 * ANGLE_GRID_GRANULARITY of 15 gives 24 grid directions. A CHAIN_ANGLE or STANDARD_ANGLE of 120
 * splits a full turn into three equal parts.
 */
public final class Constants {

    // this class holds constants which are used
    // in many different places
    
    // if there are any more general constants add them here too


    private Constants() {}

    /**
     * the standard inset of the molecule on any new page
     */
    public static final float[] MOL_INSET = { 50F, 50F };

    /** the distance between every line and column of molecules */
    public static final float MOLECULE_DISTANCE = 100F;

    /** the Distance between the mouse and an atom from the structure for
     *  selection */
    public static final float HITTEST_DISTANCE_ATOM = 7F;

    /**
     * the Distance between the mouse and a bond from the structure for
     * selection
     */
    public static final float HITTEST_DISTANCE_BOND = 7F;

    /** the length of one bond */
    public static final float BOND_LENGTH = 30;

    /**
     * the length of a char in a plus sign (notice that this is not exact, so
     * take it with a load of salt)
     */
    public static final int PLUS_SIZE = 13;

    /**
     * the length of an arrow
     */
    public static final int ARROW_LENGTH = 40;

    /**
     * the height of an arrow
     */
    public static final int ARROW_HEIGHT = 6;

    /**
     * the length of an arrow point
     */
    public static final int ARROW_POINT_LENGTH = 15;

    /**
     * the distance used for n-fold bonds
     */
    public static final float N_BOND_DISTANCE = 4F;

    /**
     * the tolerance when snapping nodes somewhere
     */
    public static final float CLICK_TOLERANCE = 5F;

    /**
     * the chain angle when drawing a chain with multiple bonds
     */
    public static final float CHAIN_ANGLE = 120F;

    /**
     * the standard angle when turning bonds
     */
    public static final float STANDARD_ANGLE = 120F;

    /**
     * The angle of the angle grid
     */
    public static final float ANGLE_GRID_GRANULARITY = 15F;

    /**
     * the max. fps allowed in the painter
     */
    public static final float MAX_FPS = 40F;

    /**
     * Base size for molecules when scaling them
     */
    public static final float DEFAULT_MOLECULE_SIZE = 10F;

}
