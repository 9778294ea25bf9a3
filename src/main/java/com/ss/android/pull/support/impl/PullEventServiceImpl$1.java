/*
 * Feature callback that holds an event logger and the pull request parameters; when a feature
 * result arrives it hands it to the logger's add under the client_feature key with those
 * parameters, then sends the pull_request event with the same parameters.
 */
package com.ss.android.pull.support.impl;

import com.bytedance.android.service.manager.push.client.intelligence.IFeatureCallBack;

import app.pull.service.PullEventLogger;

import org.json.JSONObject;

public class PullEventServiceImpl$1 implements IFeatureCallBack {
    public final PullEventLogger this$0;
    public final JSONObject val$params;

    public PullEventServiceImpl$1(PullEventLogger eventLogger, JSONObject params) {
        this.this$0 = eventLogger;
        this.val$params = params;
    }

    @Override
    public void onFeatureCallBack(JSONObject featureResult) {
        JSONObject feature = featureResult;
        // A null result skips only the client_feature step; the event below is still sent.
        if (feature != null) {
            PullEventLogger pullEventLogger = this.this$0;
            JSONObject requestParams = this.val$params;
            pullEventLogger.add(requestParams, "client_feature", feature);
        }
        this.this$0.sendEvent(false, "pull_request", this.val$params);
    }
}
