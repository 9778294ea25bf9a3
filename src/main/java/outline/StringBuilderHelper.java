package outline;

import java.io.File;

/**
 * The path helpers that FileUtils2 calls: joining two path parts and asking whether a path names an existing file.
 */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static boolean isValid(String path) {
        return new File(path).exists();
    }
}
