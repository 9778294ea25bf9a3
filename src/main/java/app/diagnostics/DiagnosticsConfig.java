/*
 * Holds the crash-reporting setup: a lazily created singleton, plus two nested classes.
 * CrashCommonParams supplies device, user, session and key-value parameters to the crash SDK.
 * CrashUserData attaches video SDK version details to each report. CrashCommonParams registers a
 * SessionIdListener when built, and that listener later writes the session id that getSessionId
 * returns.
 */
package app.diagnostics;

import android.content.Context;

import com.bytedance.crash.AttachUserData;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICommonParams;
import com.ss.android.vesdk.VESDK;

import app.prefs2.SettingsStore;

import g.a.h.d;
import g.a.h.s.c;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagnosticsConfig {
    public static DiagnosticsConfig instance;
    public static DiagnosticsConfig getInstance(){
        if(instance == null){
            synchronized (DiagnosticsConfig.class){
                if(instance == null){
                    instance = new DiagnosticsConfig();
                }
            }
        }
        return instance;
    }

   public static class CrashCommonParams implements ICommonParams {
        public Context context;
        public String sessionId = null;
        public Map<String, String> extraParams = new HashMap<>();

        /**
         * Registration happens in the constructor, so a session id reported before construction is
         * not captured. A null a_4 makes construction fail with a NullPointerException.
         */
        public CrashCommonParams(Context context) {
            this.context = context;
            SessionIdListener listener = new SessionIdListener(this);
            c observers = g.a.h.a.a.a_4;
            if (observers == null) {
                throw null;
            }
            observers.a.add(listener);
        }

        @Override
        public Map<String, Object> getCommonParams() {
            HashMap<String, Object> map = new HashMap<>();
            HashMap<String, String> keyMap = new HashMap<>();
            // The order of steps sets precedence. Keys filled by this call are overwritten by
            // extraParams, and channel and release_build are added only when neither source
            // supplied them.
            g.a.h.a.a(context, keyMap, true, g.a.j.f1.a.L1);
            keyMap.putAll(extraParams);
            if (!keyMap.containsKey("channel")) {
                keyMap.put("channel", g.a.h.a.a.b().c);
            }
            if (!keyMap.containsKey("release_build")) {
                if (g.a.h.a.a.b() == null) {
                    throw null;
                }
                keyMap.put("release_build", null);
            }
            map.putAll(keyMap);
            return map;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public String getDeviceId() {
            return SettingsStore.getInstance().getDeviceId();
        }

        /**
         * Falls back to 0 when the id string is missing or not a number, since Long.parseLong
         * throws NumberFormatException for both null and non-numeric input.
         */
        @Override
        public long getUserId() {
            long userId = 0;
            try {
                String userIdString = g.a.h.a.b();
                userId = Long.parseLong(userIdString);
            } catch (NumberFormatException ignored) {}

            return userId;
        }

        @Override
        public List<String> getPatchInfo() {
            return null;
        }

        @Override
        public Map<String, Integer> getPluginInfo() {
            return null;
        }
    }

    public volatile boolean isInitialized = false;
    public static CrashUserData userDataProvider;
    public static class CrashUserData implements AttachUserData {
        /**
         * The same map is returned on every call, with the two version entries rewritten each
         * time.
         */
        public Map<String, String> userData = new HashMap<>();

        @Override
        public Map<? extends String, ? extends String> getUserData(CrashType crashType) {
            userData.put("VESDK", "12.1.0.41");
            userData.put("EffectSDK", VESDK.getEffectSDKVer());
            return userData;
        }
    }

}
