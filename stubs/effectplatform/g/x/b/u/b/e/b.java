package g.x.b.u.b.e;

import com.ss.android.vesdk.VESDK;

import java.io.File;

/**
 * Stand-in for the effect SDK's resource finder factory (under its shrunk name; no registry serves
 * that SDK): a() gives the finder that the video SDK looks effect resources up with, a file of that
 * name in the folder, when it is there.
 */
public class b {
    public VESDK.ResourceFinder a() {
        return (dir, name) -> {
            File file = new File(dir, name);
            return file.isFile() ? file.getAbsolutePath() : null;
        };
    }
}
