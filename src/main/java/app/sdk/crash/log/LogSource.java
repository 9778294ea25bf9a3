package app.sdk.crash.log;

import java.io.File;

/** A log file the crash monitor reads. */
public class LogSource {

    public final File file;

    public LogSource(File file) {
        this.file = file;
    }
}
