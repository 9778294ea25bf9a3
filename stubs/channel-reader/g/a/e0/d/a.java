package g.a.e0.d;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Stand-in for the channel-reader library's zip-comment format (under its shrunk name; no registry
 * serves that library): a package ends with [channel text][2-byte little-endian length][marker a].
 * a(bytes) tells whether bytes are the marker, a(file) reads the length at the file's position.
 */
public final class a {
    public static final byte[] a = {'L', 'R', 'C', 'H', 'N', 'L', 'V', '1'};

    private a() {
    }

    public static boolean a(byte[] bytes) {
        return Arrays.equals(a, bytes);
    }

    public static int a(RandomAccessFile file) throws IOException {
        int low = file.read();
        int high = file.read();
        if ((low | high) < 0) {
            throw new IOException("no length");
        }
        return (high << 8) | low;
    }
}
