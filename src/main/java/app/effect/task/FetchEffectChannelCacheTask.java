/*
 * Loads the cached effect channel for one panel and reports the result to the task's handler as a
 * message of type 14. The constructor takes the file cache and converter from the context's
 * configuration. execute opens the cache entry keyed by channel and panel id and turns it into a
 * channel model. It then posts either a built channel response or a bare response with error code
 * 10004.
 */
package app.effect.task;

import android.os.Handler;
import android.util.Log;

import app.common.task.BaseTask;
import app.common.task.ExceptionResult;
import app.context.EffectContext;
import app.effect.cache.FileCache;
import app.effect.event.ChannelResponseEvent;

import com.ss.android.ugc.effectmanager.effect.model.BuildEffectChannelResponse;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelModel;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import core.util.CoroutineLauncher;
import effect.model.EffectConfiguration;
import effect.model.util.log.ModelLog;
import g.x.b.u.b.u.m.b;

import java.io.InputStream;

public class FetchEffectChannelCacheTask extends BaseTask {
    public FileCache fileStore;
    public b jsonConverter;
    public EffectContext channelContext;
    public String panelId;

    /**
     * The file cache and converter are read from the configuration once, here, so execute uses the
     * objects that were present when the task was built.
     */
    public FetchEffectChannelCacheTask(EffectContext channelContext, String panelId, String name, Handler handler, boolean retriable) {
        super(handler, name);
        this.panelId = panelId;
        this.channelContext = channelContext;
        EffectConfiguration configuration = channelContext.configuration;
        this.fileStore = configuration.fileCache;
        this.jsonConverter = configuration.jsonConverter;
    }

    @Override
    public void execute() {
        EffectChannelModel model = null;
        // The key uses both the configured channel and this panel id, so each panel reads its own
        // cache entry.
        InputStream stream = this.fileStore.openStream(CoroutineLauncher.buildCacheKey(this.channelContext.configuration.channel, this.panelId));
        // This bare response carries only the panel id and is what every failure message sends.
        EffectChannelResponse response = new EffectChannelResponse();
        response.setPanel(this.panelId);
        if (stream == null) {
            sendMessage(14, new ChannelResponseEvent(response, new ExceptionResult(10004)));
            return;
        }
        try {
            // If conversion throws, the exception is logged and model stays null, which sends the
            // failure message below.
            model = this.jsonConverter.a(stream, EffectChannelModel.class);
        } catch (Exception e) {
            ModelLog.log("FetchEffectChannelCacheTask", Log.getStackTraceString(e));
        }
        if (model == null) {
            sendMessage(14, new ChannelResponseEvent(response, new ExceptionResult(10004)));
        } else if (model.checkValued()) {
            sendMessage(14, new ChannelResponseEvent(new BuildEffectChannelResponse(this.panelId, this.channelContext.configuration.effectDir.getAbsolutePath(), true).buildChannelResponse(model), null));
        } else {
            sendMessage(14, new ChannelResponseEvent(response, new ExceptionResult(10004)));
        }
        // Every path that opened a stream reaches this close; the early return above only happens
        // when no stream was opened.
        CoroutineLauncher.closeQuietly(stream);
    }
}
