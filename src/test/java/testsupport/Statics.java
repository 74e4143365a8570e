package testsupport;

import java.lang.reflect.Field;

/** Clears an app's static state between tests, as a new process would start with it. */
public final class Statics {

    private Statics() {
    }

    public static void set(Class<?> owner, String field, Object value) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
