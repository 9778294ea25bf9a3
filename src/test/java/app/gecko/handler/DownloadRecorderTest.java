/*
 * Drives FullDownloadRecorder through pipeline callbacks and reads what it recorded from
 * DebugRegistry under the context's id. Each chain carries a URL and an UpdatePackage for channel
 * "fonts". onStart opens one record per URL, and onEnd or onError updates the record for that URL.
 * An end for a URL that never started adds nothing. Records stay in start order.
 */
package app.gecko.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Pair;

import app.core.gecko.update.FullUpdateType;
import app.core.pipeline.Chain;
import app.core.pipeline.ChainContext;

import com.bytedance.geckox.debugtool.data.ChannelInfo;
import com.bytedance.geckox.model.UpdatePackage;

import debug.channel.DebugRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadRecorderTest {

    /**
     * Builds a chain whose FullUpdateType input is the URL and package pair the recorder reads.
     */
    private static Chain<Object> download(String url) {
        Chain<Object> chain = new Chain<>();
        chain.setInput(FullUpdateType.class, new Pair<>(Uri.parse(url), new UpdatePackage("key", "fonts", "default", 3)));
        return chain;
    }

    @Test
    public void eachDownloadGetsItsOwnRecordAndEndsOrFailsByUrl() {
        // 41 is the id the registry is later queried with.
        ChainContext context = new ChainContext(41L);
        FullDownloadRecorder recorder = new FullDownloadRecorder();
        Chain<Object> first = download("https://cdn.example.org/a.zip");
        Chain<Object> second = download("https://cdn.example.org/b.zip");

        recorder.onStart(first, context);
        recorder.onStart(second, context);
        // The second download ends before the first fails, so records are matched by URL and not
        // by the order of calls.
        recorder.onEnd(second, context);
        recorder.onError(first, context, new IllegalStateException("broken"));
        // An end for a URL that never started; the record count stays at 2.
        recorder.onEnd(download("https://cdn.example.org/unknown.zip"), context);

        ChannelInfo info = DebugRegistry.getInstance(41L).getChannelInfo("fonts");
        assertEquals("fonts", info.channel);
        assertEquals(2, info.fullDownloadRecord.size());
        ChannelInfo.DownloadRecord a = info.fullDownloadRecord.get(0);
        ChannelInfo.DownloadRecord b = info.fullDownloadRecord.get(1);
        // The failed download has no end time, and its error text carries the exception message.
        assertEquals(0L, a.downloadEnd);
        assertTrue(a.downloadErr.contains("broken"));
        assertTrue(b.downloadEnd >= b.downloadStart && b.downloadStart > 0);
        assertNull(b.downloadErr);
    }
}
