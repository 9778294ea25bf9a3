package com.sina.weibo.sdk.auth;

import android.content.Context;

/** Stand-in for the Weibo SDK's sign-in settings (served by no registry): the app key it signs in for. */
public class AuthInfo {
    public final Context context;
    public final String appKey;

    public AuthInfo(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }
}
