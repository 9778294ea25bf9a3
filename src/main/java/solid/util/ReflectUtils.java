package solid.util;

import java.lang.reflect.Field;

/** Reads fields that a class keeps to itself. */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    /**
     * The value of the field named fieldName that the class named className declares, read from
     * target, which is that class or extends it.
     */
    public static Object getFieldValue(Object target, String className, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            if (type.getName().equals(className)) {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            }
        }
        throw new NoSuchFieldException(className + "." + fieldName);
    }
}
