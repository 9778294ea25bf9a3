package app.effect.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Texts kept as files of one folder, each under its key.
 */
public class FileCache {
    private final File dir;

    public FileCache(File dir) {
        this.dir = dir;
    }

    /** The kept text's stream, or null when none is kept under the key. */
    public InputStream openStream(String key) {
        try {
            return new FileInputStream(new File(dir, key));
        } catch (IOException e) {
            return null;
        }
    }

    public void save(String key, String text) throws IOException {
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
