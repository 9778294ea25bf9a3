package core.util;

import android.net.Uri;

import java.io.Closeable;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import app.common.EffectRequest;
import app.common.exception.UnretryableException;
import com.ss.ugc.effectplatform.model.Effect;
import g.x.b.u.b.u.b;
import g.x.b.u.b.u.m.a;

/**
 * The effect client's helpers: the key of an effect's download, requests and their answers, the
 * cache key of a panel's channel.
 */
public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    /** The key that one effect's download is known by: its id. */
    public static String effectKey(Effect effect) {
        return effect.getId();
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** The address with the parameters as its query, each encoded. */
    public static String buildUrl(Map<String, String> params, String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /**
     * Asks the network client and reads its answer as the class given. An answer that can't be read
     * is not asked again.
     */
    public static <T> T fetchResponse(a networkWorker, EffectRequest request, g.x.b.u.b.u.m.b jsonConverter,
                                      Class<T> type) throws Exception {
        InputStream stream = networkWorker.a(new b(request.method, request.url));
        try {
            return jsonConverter.a(stream, type);
        } catch (Exception e) {
            throw new UnretryableException("unreadable answer of " + request.url, e);
        } finally {
            closeQuietly(stream);
        }
    }

    /** The file name that a panel's channel is kept under. */
    public static String buildCacheKey(String channel, String panel) {
        return channel + "_" + panel;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }
}
