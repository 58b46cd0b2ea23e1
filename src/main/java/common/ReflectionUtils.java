package common;

import common.exceptions.IllegalInstantiationException;

public final class ReflectionUtils {
    
    private static final String CLASS_NAME = ReflectionUtils.class.getCanonicalName();
    
    // do not allow to instantiate this
    private ReflectionUtils() {
        throw new IllegalInstantiationException();
    }

    /**
     * Find the class name of the caller of the method in which this method is
     * called.
     * 
     * @return Class name of the calling class
     */
    public static String inferCaller() {
        StackTraceElement[] stack = (new Throwable()).getStackTrace();

        // skip stack elements from this class
        int ix = 0;
        // Skips inferCaller's own frames. The increment below then skips the method that called
        // it, so that method's caller is returned. A stack that is too short gives the
        // placeholder.
        while (ix < stack.length && stack[ix].getClassName().equals(CLASS_NAME)) {
            ix++;
        }

        // take the element following the method which called this one
        ix++;

        if (ix < stack.length) {
            // get the element
            return stack[ix].getClassName();
        }

        // return a placeholder if the element wasn't found
        return "unknown class";
    }
}
