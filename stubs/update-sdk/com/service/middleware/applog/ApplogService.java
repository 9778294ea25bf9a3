package com.service.middleware.applog;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the usage-log middleware's service type (no registry serves it): one event a call. */
public interface ApplogService {
    void onEvent(Context context, String tag, String label);

    void onEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson);
}
