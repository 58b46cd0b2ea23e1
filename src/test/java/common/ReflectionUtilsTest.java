/*
 * Checks that ReflectionUtilsInferCallerClass0 reports, through getLastCaller, the binary name of
 * the class whose code created it or called its callMe. The callers vary: a top-level helper
 * class, two method-local classes and two anonymous classes. Each test prints the result beside
 * the expected name before asserting that the two are equal.
 */
package common;

import auxiliaryClasses.reflectionUtilsTest.ReflectionUtilsInferCallerClass0;
import auxiliaryClasses.reflectionUtilsTest.ReflectionUtilsInferCallerClass1;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;

import org.junit.Assert;

public final class ReflectionUtilsTest{

    /**
     * Creation inside ReflectionUtilsInferCallerClass1.create must be attributed to that class,
     * not to this test.
     */
    @org.junit.Test
    public void inferCallerTestCase01() {
        ReflectionUtilsInferCallerClass1 testclass1 = new ReflectionUtilsInferCallerClass1();
        ReflectionUtilsInferCallerClass0 testclass0 = testclass1.create();
        String result = testclass0.getLastCaller();
        String expected = "auxiliaryClasses.reflectionUtilsTest.ReflectionUtilsInferCallerClass1";
        System.out.println(result + ":" + expected);
        Assert.assertTrue(result.equals(expected));
    }

    /**
     * The test method itself creates this instance, so only the call made inside callCallMe can
     * make Class1 the recorded caller.
     */
    @org.junit.Test
    public void inferCallerTestCase02() {
        ReflectionUtilsInferCallerClass1 testclass1 = new ReflectionUtilsInferCallerClass1();
        ReflectionUtilsInferCallerClass0 testclass0 = new ReflectionUtilsInferCallerClass0();
        testclass1.callCallMe(testclass0);
        String result = testclass0.getLastCaller();
        String expected = "auxiliaryClasses.reflectionUtilsTest.ReflectionUtilsInferCallerClass1";
        System.out.println(result + ":" + expected);
        Assert.assertTrue(result.equals(expected));
    }

    @org.junit.Test
    public void inferCallerTestCase03() {
        // A method-local class; its binary name is the outer class name, a dollar sign, a number
        // and the simple name.
        class ConsConsTest {

            private ReflectionUtilsInferCallerClass0 res;

            public ConsConsTest() {
                super();

                res = new ReflectionUtilsInferCallerClass0();
            }

            public ReflectionUtilsInferCallerClass0 getRes() {
                return res;
            }
        }
        ConsConsTest t = new ConsConsTest();
        ReflectionUtilsInferCallerClass0 res = t.getRes();
        String result = res.getLastCaller();
        // The number 1 tells this local ConsConsTest apart from the same-named class in the next
        // test.
        String expected = "common.ReflectionUtilsTest$1ConsConsTest";
        System.out.println(result + ":" + expected);
        Assert.assertTrue(result.equals(expected));
    }

    @org.junit.Test
    public void inferCallerTestCase04() {
        class ConsConsTest {

            private ReflectionUtilsInferCallerClass0 res;

            public ConsConsTest() {
                super();

                res = new ReflectionUtilsInferCallerClass0();

                // Both the construction and the callMe call happen inside this constructor, so
                // either one should record the local class.
                res.callMe();
            }

            public ReflectionUtilsInferCallerClass0 getRes() {
                return res;
            }
        }
        ConsConsTest t = new ConsConsTest();
        ReflectionUtilsInferCallerClass0 res = t.getRes();
        String result = res.getLastCaller();
        String expected = "common.ReflectionUtilsTest$2ConsConsTest";
        System.out.println(result + ":" + expected);
        Assert.assertTrue(result.equals(expected));
    }

    @org.junit.Test
    public void inferCallerTestCase05() {
        // An anonymous class, whose binary name is the outer class name, a dollar sign and a
        // number; it creates the instance inside callMe().
        TestInterface t = new TestInterface() {

            @Override
            public ReflectionUtilsInferCallerClass0 callMe() {
                return new ReflectionUtilsInferCallerClass0();
            }

            @Override
            public String callMe(ReflectionUtilsInferCallerClass0 a) {
                throw new UnsupportedOperationException();
            }

        };
        ReflectionUtilsInferCallerClass0 res = t.callMe();
        String result = res.getLastCaller();
        String expected = "common.ReflectionUtilsTest$1";
        System.out.println(result + ":" + expected);
        Assert.assertTrue(result.equals(expected));
    }

    @org.junit.Test
    public void inferCallerTestCase06() {
        TestInterface t = new TestInterface() {

            @Override
            public ReflectionUtilsInferCallerClass0 callMe() {
                throw new UnsupportedOperationException();
            }

            @Override
            public String callMe(ReflectionUtilsInferCallerClass0 a) {
                // The recorded caller is this second anonymous class, even though the test method
                // created the instance.
                a.callMe();
                return a.getLastCaller();
            }

        };
        ReflectionUtilsInferCallerClass0 a = new ReflectionUtilsInferCallerClass0();
        String result = t.callMe(a);
        String expected = "common.ReflectionUtilsTest$2";
        System.out.println(result + ":" + expected);
        Assert.assertTrue(result.equals(expected));
    }

    /**
     * Wraps the JUnit 4 tests so that JUnit 3 style runners looking for a static suite method can
     * run them.
     */
    public static Test suite() {
        return new JUnit4TestAdapter(ReflectionUtilsTest.class);
    }

    /**
     * Two overloads let each anonymous class use one path, creating or calling, while its other
     * method throws.
     */
    static public interface TestInterface {
        public ReflectionUtilsInferCallerClass0 callMe();

        public String callMe(ReflectionUtilsInferCallerClass0 arg);
    }
}
