/*
 * Supplies push configuration to the PushConfigProvider superclass, building it from app info, the
 * hook's channel and the stored API host. A static helper opens a push's link in DeepLinkActivity,
 * gated by the shared pushEnable flag.
 */
package com.bytedance.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.hook3.AppInfoHook;
import app.info.AppInfoHolder;
import app.push.config.PushConfigProvider;
import cn.lorriren.lite.deeplink.DeepLinkActivity;

import app.prefs2.SettingsStore;

import g.a.d0.e0.v_2;
import g.a.d0.g_2;
import g.a.d0.n_2;
import g.a.d0.z.b;

import org.json.JSONObject;

public class BDPushConfiguration extends PushConfigProvider {
    /**
     * Public mutable static flag; when false, openPushLink starts nothing.
     */
    public static Boolean pushEnable = true;

    public BDPushConfiguration(Application app) {
        super(app);
    }

    @Override
    public v_2 getOnPushClickListener() {
        return g.a.d0.a.a;
    }


    @Override
    public b getBDPushBaseConfiguration() {
        g.a.d0.b builder = new g.a.d0.b();
        builder.a_4 = AppInfoHolder.INSTANCE.getAppInfo().getAppId();
        builder.f = AppInfoHolder.INSTANCE.getAppInfo().getAppName();
        builder.e = AppInfoHook.channel;
        builder.d = (int) AppInfoHook.INSTANCE.d();
        builder.b = 5080000;
        builder.c = "5.8.0";
        // The stored API host becomes the URL argument of b, passed alongside the filled builder.
        String url = SettingsStore.getInstance().getApiHost();
        return new b(builder, url, false);
    }

    @Override
    public g.a.d0.a0.e.a getFrontierService() {
        return new g_2();
    }

    public static JSONObject openPushLink(Context context, int pushType, n_2 pushBody) {
        // Nothing launches if the body or its p link is null, or pushes are disabled.
        if (pushBody != null && pushBody.p != null && pushEnable){
            Intent intent = new Intent(context, DeepLinkActivity.class);
            Uri data = Uri.parse(pushBody.p);
            // NEW_TASK lets a non-Activity context start the activity; CLEAR_TOP finishes
            // activities above an existing instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setData(data);
            // Extras tag the launch as a push and carry message id, push type and the body's h
            // value.
            intent.putExtra("link_type", "type_push");
            intent.putExtra("msg_id", pushBody.b);
            intent.putExtra("push_type", pushType);
            intent.putExtra("push_extra", pushBody.h);
            context.startActivity(intent);
        }
        // Returns null whether or not an activity was started.
        return null;
    }
}
