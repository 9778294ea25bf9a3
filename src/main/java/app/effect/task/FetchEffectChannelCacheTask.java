package app.effect.task;

import android.os.Handler;
import android.util.Log;

import app.common.util.CoroutineLauncher;
import app.effect.cache.FileCache;
import app.effect.context.EffectContext;
import app.effect.core.BaseTask;
import app.effect.core.ErrorResult;
import app.effect.event.ChannelResponseEvent;
import app.effect.json.JsonConverter;
import app.effect.log.Logger2;

import com.ss.android.ugc.effectmanager.effect.model.BuildEffectChannelResponse;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelModel;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import effect.model.EffectConfiguration;

import java.io.InputStream;

/**
 * Reads one panel's cached channel data from the file cache and posts the outcome as message 14.
 */
public class FetchEffectChannelCacheTask extends BaseTask {
    public FileCache fileStore;
    public JsonConverter jsonConverter;
    public EffectContext channelContext;
    public String panelId;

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
        // The cache key combines the configured channel with the panel id.
        InputStream stream = this.fileStore.openStream(CoroutineLauncher.buildCacheKey(this.channelContext.configuration.channel, this.panelId));
        EffectChannelResponse response = new EffectChannelResponse();
        response.setPanel(this.panelId);
        // With no cached file, error 10004 is reported and the method returns; no stream is open
        // yet.
        if (stream == null) {
            sendMessage(14, new ChannelResponseEvent(response, new ErrorResult(10004)));
            return;
        }
        try {
            // A parse failure is only logged; model stays null and the error branch below runs.
            model = this.jsonConverter.convert(stream, EffectChannelModel.class);
        } catch (Exception e) {
            Logger2.log("FetchEffectChannelCacheTask", Log.getStackTraceString(e));
        }
        if (model == null) {
            sendMessage(14, new ChannelResponseEvent(response, new ErrorResult(10004)));
        } else if (model.checkValued()) {
            sendMessage(14, new ChannelResponseEvent(new BuildEffectChannelResponse(this.panelId, this.channelContext.configuration.effectDir.getAbsolutePath(), true).buildChannelResponse(model), null));
        } else {
            sendMessage(14, new ChannelResponseEvent(response, new ErrorResult(10004)));
        }
        CoroutineLauncher.closeQuietly(stream);
    }
}
