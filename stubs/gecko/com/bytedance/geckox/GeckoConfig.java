/*
 * Stand-in for the resource-update SDK's client configuration (no registry serves that SDK), with
 * the members the app reads under the SDK's own names: the context and the access keys it updates.
 * b is its builder: a(keys) the access keys, a(appId) the app id, b(key) the default access key,
 * k the device id, l the channel, j the app version, m the root folder, h the debug switch; a()
 * builds it.
 */
package com.bytedance.geckox;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class GeckoConfig {
    /** The application context. */
    public Context a_4;
    /** The access keys whose channels the client updates. */
    public List<String> f;
    private String accessKey;

    /** The default access key. */
    public String a() {
        return accessKey;
    }

    public static class b {
        private final Context context;
        private List<String> accessKeys;
        private int appId;
        private String accessKey;
        public String k;
        public String l;
        public String j;
        public File m;
        public boolean h;

        public b(Context context) {
            this.context = context.getApplicationContext();
        }

        public b a(String[] accessKeys) {
            this.accessKeys = Arrays.asList(accessKeys);
            return this;
        }

        public b a(int appId) {
            this.appId = appId;
            return this;
        }

        public b b(String accessKey) {
            this.accessKey = accessKey;
            return this;
        }

        public GeckoConfig a() {
            GeckoConfig config = new GeckoConfig();
            config.a_4 = context;
            config.f = accessKeys;
            config.accessKey = accessKey;
            return config;
        }
    }
}
