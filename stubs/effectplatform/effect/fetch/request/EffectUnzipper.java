/*
 * Stand-in for the effect SDK's unzipper (no registry serves that SDK): it unpacks a downloaded
 * package into its folder, which it empties first.
 */
package effect.fetch.request;

import com.ss.ugc.effectplatform.EffectConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import effect.fetcher.EffectFetcherArguments;

public class EffectUnzipper {
    public final EffectFetcherArguments arguments;
    public final EffectConfig config;

    public EffectUnzipper(EffectFetcherArguments arguments, EffectConfig config) {
        this.arguments = arguments;
        this.config = config;
    }

    public void unzip(File zip, File folder) throws IOException {
        delete(folder);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
            }
        }
    }

    static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        for (int n; (n = in.read(buffer)) > 0; total += n) {
            out.write(buffer, 0, n);
        }
        return total;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
