package common.util;

/** Shared helpers; the callers reach Kotlin's file-level ones through their file class. */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static final class GeneralUtilsKt {
        private GeneralUtilsKt() {
        }

        public static boolean isNullOrEmptyString(String value) {
            return value == null || value.isEmpty();
        }
    }
}
