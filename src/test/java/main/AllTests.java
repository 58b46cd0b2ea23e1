/*
 * Groups the three listed JUnit 4 test classes into one suite, and wraps it with JUnit4TestAdapter
 * so runners that look for a static suite() method can run it.
 */
package main;

import common.ConcIteratorTest;
import common.MyMathTest;
import common.ReflectionUtilsTest;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

@RunWith(Suite.class)
@SuiteClasses({ConcIteratorTest.class, MyMathTest.class, ReflectionUtilsTest.class })
public final class AllTests {

    // Never instantiated; the class only carries the suite annotations.
    private AllTests() {
    }

    public static Test suite() {
        return new JUnit4TestAdapter(AllTests.class);
    }
}
