/*
 * Tests MyMath's array and angle helpers with hand-computed inputs. findMax and sort are checked
 * on small arrays; calcDifferences, getAngleToHorizon and increaseAngle are checked against worked
 * degree values. Float results are compared with nearlyEqual, which allows an absolute error just
 * below 0.0001.
 */
package common;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;

import static org.junit.Assert.assertTrue;

public final class MyMathTest {

    public static Test suite() {
        return new JUnit4TestAdapter(MyMathTest.class);
    }

    /**
     * Absolute tolerance, so it suits values of the size used here (up to a few hundred degrees),
     * not tiny or huge numbers.
     */
    private static boolean nearlyEqual(double x, double y) {
        if (Math.abs(x - y) < 0.0001) {
            return true;
        }
        return false;
    }

    // ############## TEST METHODS ################

    @org.junit.Test
    public void findMax() {
        // The maximum sits at index 0, 1, 2, 3 and 4 in turn, so each position is covered once.
        float[] toTest1 = { 5.6f, 2.07f, 3.07f, 4.7f, 1.7f };
        assertTrue(MyMath.findMax(toTest1) == 0);
        float[] toTest2 = { 5.5f, 6.6f, 3.7f, 4.8f, 1.1f };
        assertTrue(MyMath.findMax(toTest2) == 1);
        float[] toTest3 = { 5.3f, 6.5f, 7.8f, 4.1f, 1.1f };
        assertTrue(MyMath.findMax(toTest3) == 2);
        float[] toTest4 = { 5.7f, 6.5f, 7.4f, 8.1f, 1.3f };
        assertTrue(MyMath.findMax(toTest4) == 3);
        float[] toTest5 = { 5.45f, 6.7f, 7.456f, 4.54f, 9.645f };
        assertTrue(MyMath.findMax(toTest5) == 4);
    }

    @org.junit.Test
    public void sort() {
        // Lengths 5 and 4 differ, so sort must throw IllegalArgumentException before touching
        // either array.
        Object[] o = new Object[5];
        float[] keys = new float[4];
        boolean ok = false;
        try {
            MyMath.sort(o, keys);
        } catch (IllegalArgumentException e) {
            ok = true;
        }
        assertTrue(ok);
        // Empty and one-element arrays must pass through unchanged.
        o = new Object[0];
        keys = new float[0];
        MyMath.sort(o, keys);
        assertTrue(o.length == 0);
        assertTrue(keys.length == 0);
        Object o1 = new Object();
        float d1 = 10;
        o = new Object[1];
        o[0] = o1;
        keys = new float[1];
        keys[0] = d1;
        MyMath.sort(o, keys);
        assertTrue(o.length == 1);
        assertTrue(keys.length == 1);
        assertTrue(o[0] == o1);
        assertTrue(keys[0] == d1);

        o1 = new Object();
        Object o2 = new Object();
        Object o3 = new Object();
        Object o4 = new Object();
        Object o5 = new Object();

        d1 = 20;
        float d2 = 10;
        float d3 = 15;
        float d4 = 30;
        float d5 = 13;

        o = new Object[5];
        o[0] = o1;
        o[1] = o2;
        o[2] = o3;
        o[3] = o4;
        o[4] = o5;

        keys = new float[5];
        keys[0] = d1;
        keys[1] = d2;
        keys[2] = d3;
        keys[3] = d4;
        keys[4] = d5;

        // Keys 20, 10, 15, 30, 13 sort to 10, 13, 15, 20, 30, and each object moves with its key,
        // giving o2, o5, o3, o1, o4.
        MyMath.sort(o, keys);

        assertTrue(o.length == 5);
        assertTrue(keys.length == 5);
        assertTrue(o[0] == o2);
        assertTrue(keys[0] == d2);
        assertTrue(o[1] == o5);
        assertTrue(keys[1] == d5);
        assertTrue(o[2] == o3);
        assertTrue(keys[2] == d3);
        assertTrue(o[3] == o1);
        assertTrue(keys[3] == d1);
        assertTrue(o[4] == o4);
        assertTrue(keys[4] == d4);

    }

    @org.junit.Test
    public void calcDifferences() {
        float[] testarr = new float[0];
        float[] res = MyMath.calcDifferences(testarr);
        assertTrue(res.length == 0);

        float[] testarr2 = { 6.8f };
        res = MyMath.calcDifferences(testarr2);
        // With one angle the wrap-around difference is 360 - 6.8 + 6.8 = 360.
        assertTrue(res[0] == 360);

        float[] testarr3 = { 6.8f, 7.4f, 1f, 10.5f, 7f };
        res = MyMath.calcDifferences(testarr3);
        // The input is not sorted, so neighbour differences can be negative, e.g. 1 - 7.4 = -6.4.
        assertTrue(nearlyEqual(res[0], 0.6));
        assertTrue(nearlyEqual(res[1], -6.4));
        assertTrue(nearlyEqual(res[2], 9.5));
        assertTrue(nearlyEqual(res[3], -3.5));
        // Last element wraps from the final angle to the first: 360 - 7 + 6.8 = 359.8.
        assertTrue(nearlyEqual(res[4], 359.8));
    }

    @org.junit.Test
    public void getAngleToHorizonTest() {
        float x = -70;
        // y = -70 * tan(60°) ≈ -121.24, so both coordinates are negative and the point lies in the
        // third quadrant.
        float y = -70 * (float) Math.tan(Math.toRadians(60));
        float expected = 240;
        // The third-quadrant branch returns π + atan(|y/x|) = π + π/3, which is 240 degrees.
        float res = (float)Math.toDegrees(MyMath.getAngleToHorizon(x, y));
        System.out.println(expected + ":" + res);
        assertTrue(nearlyEqual(expected, res));
    }
    
    /**
     * Tests for increaseAngle(float, float)
     */
    @org.junit.Test
    public void increaseAngle() {
        double testRes = MyMath.increaseAngle(0.0f, 0.0f);
        double expectedRes = 0.0d;
        assertTrue(nearlyEqual(testRes, expectedRes));
        
        testRes = MyMath.increaseAngle(0.0f, 4.0f);
        expectedRes = 4.0d;
        assertTrue(nearlyEqual(testRes, expectedRes));

        // 360 + 0 reduces to 0 through the final modulo, so results stay in 0 up to but not
        // including 360.
        testRes = MyMath.increaseAngle(360.0f, 0.0f);
        expectedRes = 0.0d;
        assertTrue(nearlyEqual(testRes, expectedRes));        
        
        testRes = MyMath.increaseAngle(360.0f, 1.0f);
        expectedRes = 1.0d;
        assertTrue(nearlyEqual(testRes, expectedRes));        
        
        testRes = MyMath.increaseAngle(360.0f, 360.0f);
        expectedRes = 0.0d;
        assertTrue(nearlyEqual(testRes, expectedRes));        

        testRes = MyMath.increaseAngle(360.0f, 361.0f);
        expectedRes = 1.0d;
        assertTrue(nearlyEqual(testRes, expectedRes));        
        
        // 325 + 368280 = 368605, and 368280 is 1023 * 360, so the modulo leaves 325.
        testRes = MyMath.increaseAngle(325.0f, 368280.0f);
        expectedRes = 325.0d;
        assertTrue(nearlyEqual(testRes, expectedRes));

        // 325 - 37440 = -37115; the while loop adds 360 one hundred and four times to reach 325.
        testRes = MyMath.increaseAngle(325.0f, -37440.0f);
        expectedRes = 325.0d;
        assertTrue(nearlyEqual(testRes, expectedRes));
        
        // -325 + 372240 = 371915; 372240 is 1034 * 360, so the modulo leaves -325 + 360 = 35.
        testRes = MyMath.increaseAngle(-325.0f, 372240.0f);
        expectedRes = 35.0d;
        assertTrue(nearlyEqual(testRes, expectedRes));
        
        // -325 - 368640 = -368965; adding 360 until the value is non-negative ends at 35, since
        // 368640 is 1024 * 360.
        testRes = MyMath.increaseAngle(-325.0f, -368640.0f);
        expectedRes = 35.0d;
        assertTrue(nearlyEqual(testRes, expectedRes));
    }
}
