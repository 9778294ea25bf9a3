package app.sdk.crash.log;

import java.io.File;

/** A log that a crash left in its own file. */
public class FileLogSource extends LogSource {

    public FileLogSource(File file) {
        super(file);
    }
}
