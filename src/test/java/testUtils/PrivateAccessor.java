package testUtils;

import java.lang.reflect.Field;

/**
 * Reads private fields for white-box tests.
 */
public final class PrivateAccessor {

    private PrivateAccessor() {
    }

    /**
     * Returns the value of the named field of o, declared in its class or a
     * superclass.
     */
    public static Object getPrivateField(Object o, String fieldName) {
        // getDeclaredField sees only one class's own fields, so the search climbs the
        // superclasses; a subclass field hides one of the same name above it.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                // Lifts the private access check so the read below can succeed.
                field.setAccessible(true);
                return field.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + fieldName);
    }
}
