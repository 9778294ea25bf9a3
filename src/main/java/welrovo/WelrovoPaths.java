package welrovo;

import java.io.File;

import lorriren.App;

/**
 * Where the monitor keeps its files: a folder of the application's files.
 */
public final class WelrovoPaths {
    private WelrovoPaths() {
    }

    public static File getDir() {
        return new File(App.getAppContext().getFilesDir(), "welrovo");
    }
}
