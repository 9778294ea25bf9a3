// Stand-in for the logging SDK's writer (no registry serves that SDK): keeps the last lines written
// in memory and, once a file is set, appends each line to it.
package sdk.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayDeque;

public final class LogWriter {
    private static final int MAX_LINES = 500;
    private static final char[] LEVELS = {'V', 'D', 'I', 'W', 'E'};
    private static final ArrayDeque<String> LINES = new ArrayDeque<>();
    private static File file;

    private LogWriter() {
    }

    public static synchronized void setFile(File logFile) {
        file = logFile;
    }

    /** level: 0 verbose, 1 debug, 2 info, 3 warn, 4 error. */
    public static synchronized void write(int level, String tag, String message) {
        char mark = level >= 0 && level < LEVELS.length ? LEVELS[level] : '?';
        String line = mark + "/" + tag + ": " + message;
        if (LINES.size() == MAX_LINES) {
            LINES.removeFirst();
        }
        LINES.addLast(line);
        if (file != null) {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(line);
                writer.write('\n');
            } catch (IOException ignored) {
                // A log that can't be written is dropped; the in-memory copy stays.
            }
        }
    }
}
