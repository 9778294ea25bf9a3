/*
 * Keeps a static registry of GeckoSetup objects, one per debug call, and switches a debug mode on
 * or off through the boolean "state" key in the "gecko-debug-tool" shared preferences. debug
 * registers a client and initializes its setup only if that flag is already set. enable stores a
 * GeckoDebugConfig, building one from the first registered GeckoConfig when given null, then sets
 * the flag and initializes each setup not yet initialized. disable clears the flag and undoes that
 * work per setup, and the remaining static helpers read the registry and the stored config for the
 * debug screens.
 */
package com.bytedance.geckox.debugtool;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.debug.GeckoDebugConfig;

import app.gecko.config.GeckoSetup;
import app.gecko.config.network.NetworkWrapper;
import app.gecko.config.setup.DebugEnvironment;
import app.gecko.intercept.InterceptorRegistry;
import app.gecko.log.DebugLog;
import app.pipeline.interceptor.Interceptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Keep
public class GeckoDebugTool {

    /**
     * Set by enable and read by getDebugConfig, getAccessKeyType and getAllAccessKeys; until
     * enable runs it is null, getDebugConfig returns null, and the two lookups fall back to an
     * empty string or only the registry's keys.
     */
    public static GeckoDebugConfig sDebugConfig;

    /**
     * Setups in the order debug registered them; nothing here removes entries, so disable and a
     * later enable act on the same objects, and enable takes index 0 as the source of its default
     * settings.
     */
    public static final List<GeckoSetup> LIST = new ArrayList<>();

    /**
     * The setup is added before the flag is checked, so a client registered while the tool is off
     * is still initialized by a later enable through addInterceptorListenerIfNeeded.
     */
    public static synchronized void debug(GeckoClient client, GeckoConfig config) {
        DebugEnvironment.init(config);
        GeckoSetup geckoSetup = new GeckoSetup(client, config);
        LIST.add(geckoSetup);
        // config.a_4 is passed as the Context for the preference lookup; when the flag is false
        // the setup stays uninitialized and only a log line is written.
        boolean enable = isEnable(config.a_4);
        if (!enable) {
            DebugLog.print("gecko-debug-tag", "Gecko调试工具未开启");
            return;
        }
        DebugLog.print("gecko-debug-tag", "Gecko调试工具已开启");
        geckoSetup.initialize();
    }

    public static void enable(Context context, GeckoDebugConfig config) {
        if (config == null) {
            // A null config needs at least one registered setup whose first entry has a config,
            // otherwise IllegalArgumentException is thrown.
            if (LIST.isEmpty() || LIST.get(0).getConfig() == null) {
                throw new IllegalArgumentException("请传入GeckoX调试工具需要的参数");
            }
            GeckoConfig geckoConfig = LIST.get(0).getConfig();
            // Every string from the g_4 and f collections of every registered config is added in
            // registry order, each paired with null and with duplicates kept; because of the null,
            // getAccessKeyType returns an empty string for these keys.
            List<Pair<String, GeckoDebugConfig.b>> preloadInfo = new ArrayList<>();
            for (GeckoSetup item : LIST) {
                if (item == null || item.getConfig() == null) {
                    continue;
                }
                if (item.getConfig().g_4 != null) {
                    for (String channel : item.getConfig().g_4) {
                        preloadInfo.add(new Pair<>(channel, null));
                    }
                }
                if (item.getConfig().f != null) {
                    for (String buildinChannel : item.getConfig().f) {
                        preloadInfo.add(new Pair<>(buildinChannel, null));
                    }
                }
            }
            // All settings other than the preload list come only from LIST.get(0), even when
            // several clients are registered.
            GeckoDebugConfig.c builder = new GeckoDebugConfig.c((Application) context.getApplicationContext());
            builder.c = geckoConfig.b();
            builder.k = geckoConfig.j;
            builder.d = geckoConfig.k;
            builder.e = geckoConfig.l;
            builder.a = geckoConfig.e;
            builder.g = geckoConfig.m;
            builder.f = geckoConfig.o;
            builder.h = geckoConfig.n;
            builder.b = preloadInfo;
            builder.j = new String[]{"normal"};
            config = new GeckoDebugConfig(builder, null);
        }
        // The config is stored even when the flag is already set, but the early return then skips
        // the setup initialization.
        sDebugConfig = config;
        boolean enable = isEnable(context);
        if (enable) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("gecko-debug-tool", Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following isEnable already sees true.
        sp.edit().putBoolean("state", true).apply();
        addInterceptorListenerIfNeeded();
    }

    public static void disable(Context context) {
        // Does nothing when the flag is already false; otherwise clears it and tears down the
        // initialized setups.
        boolean enable = isEnable(context);
        if (!enable) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("gecko-debug-tool",
                Context.MODE_PRIVATE);
        sp.edit().putBoolean("state", false).apply();
        removeInterceptorListenerIfNeeded();
    }

    public static boolean isEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences("gecko-debug-tool",
                Context.MODE_PRIVATE);
        return sp.getBoolean("state", false);
    }

    public static GeckoDebugConfig getDebugConfig() {
        return sDebugConfig;
    }

    /**
     * Only setups whose initialized flag is false are touched; being synchronized like debug, the
     * scan cannot overlap a registration made through debug.
     */
    public static synchronized void addInterceptorListenerIfNeeded() {
        for (GeckoSetup item : LIST) {
            if (!item.initialized) {
                item.initialize();
            }
        }
    }

    public static void removeInterceptorListenerIfNeeded() {
        for (GeckoSetup item : LIST) {
            // Setups that are not initialized, or whose client reference has been cleared, are
            // skipped; the latter keep initialized set to true.
            if (!item.initialized) {
                continue;
            }
            GeckoClient client = item.clientRef.get();
            if (client == null) {
                continue;
            }
            // For each remaining setup, marks it uninitialized, unregisters every interceptor in
            // its handlers map under its class key, then restores the network; the cast needs
            // config.e to hold a NetworkWrapper, whose original field is handed to replaceNetwork.
            item.initialized = false;
            for (Map.Entry entry : item.handlers.entrySet()) {
                InterceptorRegistry.unregister((Class) entry.getKey(), (Interceptor) entry.getValue());
            }
            GeckoConfig config = item.configRef.get();
            item.replaceNetwork(config, ((NetworkWrapper) config.e).original);
        }
    }

    public static String inputStreamToString(InputStream is) throws Exception {
        // Returns null for a null stream; otherwise reads to the end with the platform default
        // charset and joins the lines with no separator, so "a\nb" becomes "ab".
        if (is == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    public static List<GeckoSetup> getRegisterDebugInfo() {
        return LIST;
    }

    public static String getAccessKeyType(String accessKey) {
        // Linear search where the first pair whose key equals accessKey decides (TextUtils.equals,
        // so two nulls also match); returns the a field of its second element, or an empty string
        // when no config is stored, nothing matches, or the match is paired with null.
        if (sDebugConfig != null) {
            GeckoDebugConfig.b debugInfo = null;
            for (int i = 0; i < sDebugConfig.b.size(); i++) {
                if (TextUtils.equals(accessKey, sDebugConfig.b.get(i).first)) {
                    debugInfo = sDebugConfig.b.get(i).second;
                    break;
                }
            }
            if (debugInfo != null) {
                return debugInfo.a;
            }
        }
        return "";
    }

    public static ArrayList<String> orderByName(File dir) {
        ArrayList<String> path = new ArrayList<>();
        File[] files = dir.listFiles();
        List<File> fs = Arrays.asList(files);
        // 对文件列表排序
        Collections.sort(fs, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                File file1 = (File) o1;
                File file2 = (File) o2;
                boolean flag = file1.isDirectory() && file2.isFile() ? true : false;
                if (flag) {
                    return -1;
                } else if (file1.isFile() && file2.isDirectory()) {
                    return 1;
                } else {
                    return file1.getName().compareTo(file2.getName());
                }
            }
        });
        for (File tempFile : files) {
            path.add(tempFile.getAbsolutePath());
        }
        return path;
    }

    public static List<String> getAllAccessKeys() {
        // A HashSet merges keys found in several configs into one, and the returned order is
        // undefined; keys from the stored debug config's a() array are added only after enable has
        // run.
        Set<String> result = new HashSet<>();
        for (GeckoSetup item : LIST) {
            if (item == null || item.getConfig() == null) {
                continue;
            }
            if (item.getConfig().g_4 != null) {
                result.addAll(item.getConfig().g_4);
            }
            if (item.getConfig().f != null) {
                result.addAll(item.getConfig().f);
            }
        }
        if (sDebugConfig != null) {
            sDebugConfig.a();
            result.addAll(Arrays.asList(sDebugConfig.a()));
        }
        return new ArrayList<>(result);
    }
}
