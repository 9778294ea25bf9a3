/*
 * Requests details for a list of effect ids from the host's /v3/effect/list endpoint and reports
 * the outcome as one EffectListEvent with code 17. execute rebuilds the request with
 * buildListRequest on each attempt, up to the configured retryCount. A valid response is saved to
 * the effect directory's cache before being posted. A final invalid response, or a final or
 * unretryable exception, posts an empty list with an error.
 */
package app.effect.task;

import android.os.Handler;

import effect.model.EffectConfiguration;
import app.common.EffectRequest;
import app.common.exception.UnretryableException;
import app.common.task.BaseTask;
import app.common.task.ExceptionResult;
import app.common.utils.EffectCacheUtils;
import app.common.utils.RequestParamUtils;
import app.context.EffectContext;
import app.effect.event.EffectListEvent;

import com.ss.android.ugc.effectmanager.effect.model.net.EffectListResponse;

import core.util.CoroutineLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * fetch effect information according to the ids list
 */
public class EffectListTask extends BaseTask {

    public EffectContext context;
    public List<String> effectIds;
    public EffectConfiguration mSettings;
    public int mRetryCount;
    public Map<String, String> extraParams;

    public EffectListTask(EffectContext context, List<String> effectIds, Handler handler, String type, Map<String, String> extraParams) {
        super(handler, type);
        this.extraParams = extraParams;
        EffectConfiguration settings = context.configuration;
        this.mSettings = settings;
        this.context = context;
        this.effectIds = effectIds;
        mRetryCount = mSettings.retryCount;
    }

    @Override
    public void execute() {
        // Post-decrement: retryCount 3 runs three attempts, with the counter checked at 3, 2, 1
        // and left at 2, 1, 0; a retryCount of 0 makes no attempt and posts nothing.
        while (mRetryCount-- != 0){
            try {

                EffectRequest listRequest = buildListRequest(effectIds);
                EffectListResponse response = CoroutineLauncher.fetchResponse(mSettings.networkWorker, listRequest, mSettings.jsonConverter, EffectListResponse.class);
                if (response != null && response.checkValue()) {
                    EffectCacheUtils.saveEffectList(mSettings.effectDir.getAbsolutePath(), response.getData());
                    sendMessage(17, new EffectListEvent(response.getData(), null));
                    break;
                } else {
                    // Zero here means this was the last attempt, so error 10014 is posted only
                    // then; earlier invalid responses just loop again.
                    if (mRetryCount == 0) {
                        sendMessage(17,new EffectListEvent(new ArrayList<>(), new ExceptionResult(10014)));
                    }
                }
            } catch (Exception e) {
                // retry unless the retries are used up or the failure must not be retried
                if (mRetryCount == 0 || e instanceof UnretryableException) {
                    sendMessage(17,new EffectListEvent(new ArrayList<>(), new ExceptionResult(e)));
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    public final EffectRequest buildListRequest(List<String> effect_ids) {
        Map<String, String> requestParams = RequestParamUtils.buildCommonParams(mSettings);
        if (extraParams != null) {
            // Extra parameters overwrite common ones with the same key; effect_ids is put
            // afterwards, so it wins over any extra of that name.
            requestParams.putAll(extraParams);
        }
        StringBuilder effectIdsParamBuilder = new StringBuilder();
        effectIdsParamBuilder.append("[");
        if (effect_ids != null && !effect_ids.isEmpty()) {
            for (String id : effect_ids) {
                effectIdsParamBuilder.append("\"").append(id.toString()).append("\"").append(",");
            }
            // Drops the trailing comma: ids a and b give ["a","b"], while a null or empty list
            // gives [].
            effectIdsParamBuilder.deleteCharAt(effectIdsParamBuilder.length() - 1);
            effectIdsParamBuilder.append("]");
            requestParams.put("effect_ids", effectIdsParamBuilder.toString());
        } else {
            requestParams.put("effect_ids", effectIdsParamBuilder.append("]").toString());
        }
        // The URL joins the context host, the configured API address and the fixed path, and
        // CoroutineLauncher.buildUrl adds the parameters to it.
        String url = context.getHostUrl() + mSettings.apiAddress + "/v3/effect/list";
        return new EffectRequest("GET", CoroutineLauncher.buildUrl(requestParams, url));
    }
}
