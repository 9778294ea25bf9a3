package g.a.h;

import org.json.JSONObject;

/**
 * Stand-in for the usage-log SDK's id listener (under its shrunk name; no registry serves that SDK):
 * told the device and install ids once they are loaded or change, and of a new remote config.
 */
public interface h {
    void a(String deviceId, String installId, String about);

    void a(boolean changed, String oldDeviceId, String deviceId, String oldInstallId, String installId,
           String oldSsid, String ssid);

    void a(boolean changed, JSONObject config);
}
