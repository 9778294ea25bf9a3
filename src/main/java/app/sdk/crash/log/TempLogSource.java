package app.sdk.crash.log;

import java.io.File;

/** A log the monitor wrote while the process ran. */
public class TempLogSource extends LogSource {

    public TempLogSource(File file) {
        super(file);
    }
}
