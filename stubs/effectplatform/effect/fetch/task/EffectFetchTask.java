/*
 * Stand-in for the effect SDK's effect fetch task (no registry serves that SDK): an effect's package
 * kept unzipped is used as it is; else it is downloaded from its addresses, one after another until
 * one answers, through the network client and unzipped into the effect's folder, which becomes the
 * effect's unzip path.
 */
package effect.fetch.task;

import com.ss.ugc.effectplatform.EffectConfig;
import com.ss.ugc.effectplatform.model.Effect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import effect.fetch.request.EffectRequest;
import effect.fetch.task.result.AlgorithmModelResult;
import effect.fetcher.EffectFetcherArguments;
import g.x.b.u.b.u.b;

public class EffectFetchTask extends FetchTask<AlgorithmModelResult> {
    public final EffectFetcherArguments arguments;
    public final EffectRequest request;
    public final EffectConfig config;

    public EffectFetchTask(EffectFetcherArguments arguments, EffectRequest request, EffectConfig config) {
        this.arguments = arguments;
        this.request = request;
        this.config = config;
    }

    @Override
    public AlgorithmModelResult run(ProgressListener listener) throws Exception {
        Effect effect = arguments.getEffect();
        File folder = request.cacheStrategy.folder(arguments.getEffectDir());
        if (!request.cacheStrategy.isCached(folder)) {
            download(folder, listener);
        }
        effect.setUnzipPath(folder.getAbsolutePath());
        return new AlgorithmModelResult(effect, folder.getAbsolutePath());
    }

    private void download(File folder, ProgressListener listener) throws Exception {
        Exception failure = new IOException("no address for the package of " + arguments.getEffect().getId());
        if (arguments.getDownloadUrl() == null) {
            throw failure;
        }
        for (String url : arguments.getDownloadUrl()) {
            String address = request.pathResolver == null ? url : request.pathResolver.resolvePath(url);
            File zip = new File(folder.getPath() + ".zip");
            try {
                b get = new b("GET", address);
                folder.getParentFile().mkdirs();
                try (InputStream in = request.networkClient.a(get); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        total += n;
                        listener.onProgress(get.c > 0 ? (int) (total * 100 / get.c) : 0, total);
                    }
                }
                request.unzipper.unzip(zip, folder);
                return;
            } catch (Exception e) {
                failure = e;
            } finally {
                zip.delete();
            }
        }
        throw failure;
    }
}
