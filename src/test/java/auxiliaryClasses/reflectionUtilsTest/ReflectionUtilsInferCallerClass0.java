package auxiliaryClasses.reflectionUtilsTest;

import common.ReflectionUtils;

/**
 * Remembers who created it or last called {@link #callMe()}.
 */
public class ReflectionUtilsInferCallerClass0 {

    private String lastCaller;

    public ReflectionUtilsInferCallerClass0() {
        // Records the caller as seen from the constructor, so a test can check which class created
        // this object.
        lastCaller = ReflectionUtils.inferCaller();
    }

    public void callMe() {
        // Overwrites the caller that the constructor recorded.
        lastCaller = ReflectionUtils.inferCaller();
    }

    public String getLastCaller() {
        return lastCaller;
    }
}
