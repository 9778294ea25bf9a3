package app.device2;

import org.json.JSONException;
import org.json.JSONObject;

/** An OAID as the device-register request carries it. */
public class OaidInfo {

    public String oaid;

    /** The OAID of the given JSON ("id"), or null when the text is not JSON. */
    public static OaidInfo parse(String json) {
        try {
            OaidInfo info = new OaidInfo();
            info.oaid = new JSONObject(json).optString("id", null);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
