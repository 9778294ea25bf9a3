/*
 * Builds the common request parameters plus the panel, sends a GET through the configured network
 * worker and checks the parsed list response. Only a valid response is written to the cache and
 * turned into a channel response. Each path posts one ChannelResponseEvent, and a failed one
 * carries an empty response that still names the panel.
 */
package app.effect.task;

import android.os.Handler;

import com.ss.android.ugc.effectmanager.effect.model.BuildEffectChannelResponse;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;
import com.ss.android.ugc.effectmanager.effect.model.net.EffectNetListResponse;

import java.util.Map;

import app.common.EffectRequest;
import app.common.task.BaseTask;
import app.common.task.ExceptionResult;
import app.common.utils.RequestParamUtils;
import app.context.EffectContext;
import app.effect.event.ChannelResponseEvent;
import core.util.CoroutineLauncher;
import effect.model.EffectConfiguration;

/**
 * Asks the server for one panel's channel, keeps it in the file cache (where
 * FetchEffectChannelCacheTask reads it) and posts the outcome as message 14.
 */
public class FetchEffectChannelTask extends BaseTask {
    public final EffectContext context;
    public final String panelId;

    public FetchEffectChannelTask(EffectContext context, String panelId, String name, Handler handler) {
        super(handler, name);
        this.context = context;
        this.panelId = panelId;
    }

    @Override
    public void execute() {
        EffectConfiguration configuration = context.configuration;
        // Made up front so that every failure path can post a response that still names the
        // requested panel.
        EffectChannelResponse empty = new EffectChannelResponse();
        empty.setPanel(panelId);
        Map<String, String> params = RequestParamUtils.buildCommonParams(configuration);
        params.put("panel", panelId);
        // The URL is the host, then the configured API address, then the effects path; buildUrl
        // adds the parameters to it.
        String url = context.getHostUrl() + configuration.apiAddress + "/v3/effects";
        try {
            EffectNetListResponse response = CoroutineLauncher.fetchResponse(configuration.networkWorker,
                    new EffectRequest("GET", CoroutineLauncher.buildUrl(params, url)), configuration.jsonConverter,
                    EffectNetListResponse.class);
            // A null or unchecked response ends with error code 10014 rather than with an
            // exception.
            if (response == null || !response.checkValue()) {
                sendMessage(14, new ChannelResponseEvent(empty, new ExceptionResult(10014)));
                return;
            }
            // The cache is written before success is posted, so a failed write falls into the
            // catch below and is reported as a failure even though the fetch itself worked.
            configuration.fileCache.save(CoroutineLauncher.buildCacheKey(configuration.channel, panelId),
                    configuration.jsonConverter.a(response.getData()));
            sendMessage(14, new ChannelResponseEvent(new BuildEffectChannelResponse(panelId,
                    configuration.effectDir.getAbsolutePath(), false).buildChannelResponse(response.getData()), null));
        } catch (Exception e) {
            sendMessage(14, new ChannelResponseEvent(empty, new ExceptionResult(e)));
        }
    }
}
