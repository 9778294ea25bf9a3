/*
 * Environment helpers, reached through a nested holder class: one tells whether the calling thread
 * runs the main looper, the other maps a primitive class to its boxed wrapper class.
 */
package core.env;

import android.os.Looper;

/** Environment helpers. */
public final class AppEnv {
    private AppEnv() {
    }

    public static final class GeneralUtilsKt {
        private GeneralUtilsKt() {
        }

        public static boolean isMainThread() {
            // A thread with no looper of its own gets null from myLooper, so the answer there is
            // false.
            return Looper.myLooper() == Looper.getMainLooper();
        }

        /** The wrapper class of a primitive type, or the class itself. */
        @SuppressWarnings("unchecked")
        public static <T> Class<T> primitiveToWrapper(Class<T> type) {
            // Reference classes come back unchanged, so Integer.class returns Integer.class just
            // as int.class does.
            if (!type.isPrimitive()) {
                return type;
            }
            Class<?> wrapper;
            if (type == int.class) {
                wrapper = Integer.class;
            } else if (type == long.class) {
                wrapper = Long.class;
            } else if (type == boolean.class) {
                wrapper = Boolean.class;
            } else if (type == double.class) {
                wrapper = Double.class;
            } else if (type == float.class) {
                wrapper = Float.class;
            } else if (type == short.class) {
                wrapper = Short.class;
            } else if (type == byte.class) {
                wrapper = Byte.class;
            } else if (type == char.class) {
                wrapper = Character.class;
            } else {
                // Only void.class reaches this branch, since it is the one primitive class left
                // after the eight tested above.
                wrapper = Void.class;
            }
            // The cast holds because int.class is typed Class<Integer>, so each wrapper class
            // matches the T of the class passed in.
            return (Class<T>) wrapper;
        }
    }
}
