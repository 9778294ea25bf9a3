/*
 * Wraps a reflected method, making it accessible and caching its parameter types, and maps
 * supported parameter classes to one-letter codes through a shared table that is filled on first
 * use.
 */
package app.meta;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class MethodSignature {

    /**
     * Null until typeCodeOf is first called, then filled once and reused.
     */
    public static ArrayMap<Class, Character> typeCodes;

    public final Method method;
    public final Class[] paramTypes;

    public boolean enabled = false;
    public String label;

    public MethodSignature(final Method method) {
        this.method = method;
        // Lets the method be invoked even when it is not public.
        this.method.setAccessible(true);
        // Read once at construction, so later code can use the array instead of asking the Method
        // again.
        this.paramTypes = this.method.getParameterTypes();
    }

    // one-letter code of a supported parameter type, '\0' for any other type
    public static char typeCodeOf(final Class type) {
        // The table is built on the first lookup only, so later calls just read it.
        if (typeCodes == null) {
            typeCodes = new ArrayMap<>();
            // Primitives map to lowercase letters and their boxed types to uppercase ones. String
            // maps to 'T'.
            typeCodes.put(byte.class, 'b');
            typeCodes.put(Byte.class, 'B');
            typeCodes.put(short.class, 's');
            typeCodes.put(Short.class, 'S');
            typeCodes.put(long.class, 'l');
            typeCodes.put(Long.class, 'L');
            typeCodes.put(char.class, 'c');
            typeCodes.put(Character.class, 'C');
            typeCodes.put(boolean.class, 'z');
            typeCodes.put(Boolean.class, 'Z');
            typeCodes.put(int.class, 'i');
            typeCodes.put(Integer.class, 'I');
            typeCodes.put(double.class, 'd');
            typeCodes.put(Double.class, 'D');
            typeCodes.put(float.class, 'f');
            typeCodes.put(Float.class, 'F');
            typeCodes.put(String.class, 'T');
        }

        final int index = typeCodes.indexOfKey(type);
        // Examples: int.class gives 'i', Integer.class gives 'I', and Object.class is not in the
        // table, so index is negative and the result is '\0'.
        return index >= 0 ? typeCodes.getOrDefault(type, null).charValue() : '\0';
    }

}
