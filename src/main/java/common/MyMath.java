package common;

import common.exceptions.IllegalInstantiationException;

import datastructure.Atom;

import java.awt.geom.Point2D;

/**
 * Static geometry helpers. Angles here are in degrees, counterclockwise from the positive x axis
 * as seen on screen, where y grows downward. Only getAngleToHorizon returns radians.
 */
public final class MyMath {

    public static final int MAX_ANGLE = 360;

    // do not instantiate this
    private MyMath() {
        throw new IllegalInstantiationException();
    }

    /**
     * Finds the maximum value of a given array and returns its array index
     * 
     * @param values
     *            the given array
     * @return the array index of the max value
     */
    public static int findMax(float[] values) {
        // Strict > keeps the first index on ties. An empty array still yields 0.
        int max = 0; // array index of max value
        for (int i = 0; i < values.length; i++) {
            // always remember max value's array index
            if (values[i] > values[max]) {
                max = i;
            }
        }
        return max;
    }

    /**
     * Sort Objects according to their respective keys using bubble-sort, since
     * we are dealing with very few Objects.
     * 
     * @param o
     *            array of objects
     * @param keys
     *            array of keys
     * @throws IllegalArgumentException
     *             if (o.length!=keys.length)
     */
    public static void sort(Object[] o, float[] keys) {
        // Sorts both arrays in place, ascending by key, and moves each object with its key. Equal
        // keys keep their order because only strict > swaps.
        if (o.length != keys.length) {
            throw new IllegalArgumentException();
        }
        for (int i = 0; i < keys.length - 1; i++) {
            for (int j = 0; j < keys.length - 1 - i; j++) {
                // swap if necccessary
                if (keys[j] > keys[j + 1]) {
                    float tmp = keys[j];
                    keys[j] = keys[j + 1];
                    keys[j + 1] = tmp;
                    Object tmpO = o[j];
                    o[j] = o[j + 1];
                    o[j + 1] = tmpO;
                }
            }
        }
    }

    /**
     * Calculates the differences between neighbouring angles; the last
     * element holds the difference from the last angle around to the first.
     */
    public static float[] calcDifferences(float[] arr1) {
        // Expects angles sorted ascending within [0, 360). Example: {30, 90, 300} gives {60, 210,
        // 90}, which sums to 360, and a single {45} gives {360}.
        if (arr1.length == 0) {
            return new float[0];
        }
        float[] res = new float[arr1.length];

        // calculate differences between all neighbouring angles
        for (int i = 0; i < arr1.length - 1; i++) {
            res[i] = arr1[i + 1] - arr1[i];
        }
        // last difference to the first element
        res[res.length - 1] = MAX_ANGLE - arr1[arr1.length - 1] + arr1[0];
        return res;
    }

    public static float increaseAngle(float angle, float offset) {
        float res = angle + offset;
        // its a bit ugly but at least it works
        while (res < 0f) {
            res += MAX_ANGLE;
        }
        res %= MAX_ANGLE;
        return res;
    }

    /**
     * @return the angle between this and the point in degree (!)
     */
    public static float getAngle(Atom a1, Point2D.Float p) {
        float dx = p.x - a1.getX();
        float dy = -(p.y - a1.getY());
        return (float) Math.toDegrees(getAngleToHorizon(dx, dy));
    }

    /**
     * @return the angle between this and the point in degree (!)
     */
    public static float getAngle(Point2D.Float p1, Point2D.Float p) {
        float dx = p.x - p1.x;
        float dy = -(p.y - p1.y);
        return (float) Math.toDegrees(getAngleToHorizon(dx, dy));
    }

    /**
     * @return the angle between this and the point in degree (!)
     */
    public static float getAngle(Point2D.Float p, Atom a1) {
        float dx = (a1.getX()) - p.x;
        float dy = -((a1.getY()) - p.y);
        return (float) Math.toDegrees(getAngleToHorizon(dx, dy));
    }

    /**
     * @return the angle between this and the point in degree (!)
     */
    public static float getAngle(Atom a1, Atom a2) {
        float dx = (a2.getX()) - a1.getX();
        float dy = -((a2.getY()) - a1.getY());
        return (float) Math.toDegrees(getAngleToHorizon(dx, dy));
    }

    /**
     * Calculate the angle in radians of a point (x,y) relative to the horizon
     */
    public static float getAngleToHorizon(float x, float y) {

        if (y == 0) {
            // in the horizon to the left or right
            if (x >= 0) {
                return 0;
            } else {
                return (float) Math.PI;
            }
        }

        // abs gives the reference angle in [0, pi/2], and the branches below place it by quadrant
        // into [0, 2pi). Example: (-1, 1) gives pi - pi/4 = 3pi/4.
        double frac = Math.abs(y / x);
        float tanFrac = (float) Math.atan(frac);

        // go counterclockwise;
        // start quadrant 1 (rather right and up)
        if (y > 0) {
            if (x > 0) {
                return tanFrac;
            }
            // right up
            if (x == 0) {
                return (float) Math.PI / 2;
            }
            return (float) Math.PI - tanFrac;
        }
        // quadrant 4 (rather right and down)
        if (x > 0) {
            return (float) (2 * Math.PI) - tanFrac;
        }
        // right down
        if (x == 0) {
            return (float) (3 * Math.PI / 2);
        }
        return (float) Math.PI + tanFrac;
    }

    public static float[] calcAngles(Atom[] atoms, Atom a) {
        float[] bondAngles = new float[atoms.length];
        // go over all atoms
        for (int i = 0; i < atoms.length; i++) {
            // get the neighbouring atoms angle in degrees
            Atom a1 = atoms[i]; // get the neighbour
            Atom a2 = a;
            // The angle is measured from each neighbour toward a, not from a outward.
            bondAngles[i] = MyMath.getAngle(a1, a2); // get the angle
        }
        return bondAngles; // return the angles
    }

    public static Point2D.Float calcCoords(Point2D.Float start, float angle,
            float dist) {
        // % keeps a negative angle negative, and cos and sin accept it. Example: start (0, 0),
        // angle 90, dist 30 gives (0, -30), straight up on screen.
        float tmpAngle = angle % MAX_ANGLE;
        Point2D.Float res = new Point2D.Float(
                dist * (float) Math.cos(Math.toRadians(tmpAngle)) + start.x,
                // negative sine for y coordinate because y grows
                // downwards on screen
                -dist * (float) Math.sin(Math.toRadians(tmpAngle)) + start.y);
        return res;
    }

    public static int distancePointLine(int x1, int y1, int x2, int y2, int x3,
            int y3) {
        double a = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        double b = Math.sqrt((x1 - x3) * (x1 - x3) + (y1 - y3) * (y1 - y3));
        double c = Math.sqrt((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2));
        // In the triangle P=(x1,y1), P2=(x2,y2), P3=(x3,y3), alpha is the angle at P3 and beta the
        // angle at P2. If either is obtuse, that end is the closest segment point. Otherwise the
        // height b*sin(alpha) is the distance. The result is truncated to int.
        double alpha = Math.acos((b * b + c * c - a * a) / (2 * b * c));
        double beta = Math.acos((a * a + c * c - b * b) / (2 * a * c));
        // acos yields radians, so compare against a right angle in radians
        if (alpha > Math.PI / 2) {
            return (int) b;
        }
        if (beta > Math.PI / 2) {
            return (int) a;
        }
        return (int) (b * Math.sin(alpha));
    }
    
    /**
     * Rotates point about fixpunkt by angle degrees into a new point. With y growing downward, a
     * positive angle turns clockwise on screen.
     */
    public static Point2D.Float rotate(Point2D.Float fixpunkt, Point2D.Float point, float angle) {

        Point2D.Float res = new Point2D.Float(point.x, point.y);
        double real_angle = angle * Math.PI / 180;

        // Saved because res.x is overwritten before the y formula needs the old value.
        float oldx = res.x;
        res.x = (res.x - fixpunkt.x) * (float) (Math.cos(real_angle)) - (res.y - fixpunkt.y)
                * (float) (Math.sin(real_angle)) + fixpunkt.x;

        res.y = (res.y - fixpunkt.y) * (float) (Math.cos(real_angle)) + (oldx - fixpunkt.x)
                * (float) (Math.sin(real_angle)) + fixpunkt.y;

        return res;
    }

    public static float normalizeAngle(float angle) {
        // The floor-based remainder keeps negatives in range: -30 becomes 330 and 725 becomes 5. A
        // tiny negative input rounds to exactly 360, which is returned as 0.
        float res = angle - (float)Math.floor(angle / MyMath.MAX_ANGLE) * MyMath.MAX_ANGLE;
        if (res < 0) {
            res += MyMath.MAX_ANGLE;
        }
        if (res == MyMath.MAX_ANGLE) {
            return 0;
        }
        return res;
    }

    public static float distance(Point2D.Float p, float x, float y) {
        return distance(p.x, p.y, x, y);
    }

    public static float distance(Atom a, float x, float y) {
        return distance(a.getPoint().x, a.getPoint().y, x, y);
    }

    public static float distance(Atom a, Point2D.Float b) {
        return distance(a.getPoint(), b);
    }

    public static float distance(Atom a, Atom b) {
        return distance(a.getPoint(), b.getPoint());
    }

    public static float distance(Point2D.Float p1, Point2D.Float p2) {
        return distance(p1.x, p1.y, p2.x, p2.y);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

}
