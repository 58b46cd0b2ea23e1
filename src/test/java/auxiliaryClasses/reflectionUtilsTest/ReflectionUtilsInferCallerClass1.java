/*
 * Builds and calls ReflectionUtilsInferCallerClass0 from a second class, so tests can compare the
 * caller that inferCaller reports.
 */
package auxiliaryClasses.reflectionUtilsTest;

/**
 * Creates and calls a {@link ReflectionUtilsInferCallerClass0}.
 */
public class ReflectionUtilsInferCallerClass1 {

    public ReflectionUtilsInferCallerClass0 create() {
        return new ReflectionUtilsInferCallerClass0();
    }

    public void callCallMe(ReflectionUtilsInferCallerClass0 c) {
        c.callMe();
    }
}
