package deviceid;

import org.json.JSONObject;

/**
 * Stand-in for the device-id SDK's observer type (no registry serves that SDK, and its server can't
 * be reached): told when the ids are read on the device, when the server answers with them, and
 * when the server's configuration arrives.
 */
public interface DeviceIdObserver {
    void onIdLoaded(String id, String iid, String ssid);

    void onRemoteIdGet(boolean isUpdate, String id, String iid, String ssid, String newId, String newIid, String newSsid);

    void onRemoteConfigGet(boolean needReload, JSONObject cfgObj);
}
