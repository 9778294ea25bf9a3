/*
 * Provides one shared DeviceIdObserver that logs each device-id event and calls
 * EffectPhotoPreparer.prepare both when ids finish loading and when they are fetched remotely.
 * Remote configuration callbacks are only logged and trigger nothing else.
 */
package app.push2;

import android.util.Log;

import deviceid.DeviceIdObserver;

import org.json.JSONObject;

public class PushStarter {
    public static DeviceIdObserver callback = new DeviceIdObserver() {
        @Override
        public void onIdLoaded(String id, String iid, String ssid) {
            Log.d("PushStarter", "onIdLoaded");
            EffectPhotoPreparer.prepare();
        }

        @Override
        public void onRemoteIdGet(boolean isUpdate, String id, String iid, String ssid, String newId, String newIid, String newSsid) {
            Log.d("PushStarter", "onRemoteIdGet");
            EffectPhotoPreparer.prepare();
        }

        @Override
        public void onRemoteConfigGet(boolean needReload, JSONObject cfgObj) {
            Log.d("PushStarter", "onRemoteIdGet");
        }
    };

}
