package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's access token (served by no registry): a token and the time it
 * expires, read from a sign-in's bundle or from the JSON the program stored it as. A session is
 * valid while it has a token and has not expired.
 */
public class Oauth2AccessToken {
    public String token;
    public long expiresTime;

    public static Oauth2AccessToken parseAccessToken(String json) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        try {
            JSONObject object = new JSONObject(json);
            accessToken.token = object.optString("token", null);
            accessToken.expiresTime = object.optLong("expiresTime");
        } catch (JSONException e) {
            // Not a stored token: the session stays invalid.
        }
        return accessToken;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.token = bundle.getString("token");
        accessToken.expiresTime = bundle.getLong("expiresTime");
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }
}
