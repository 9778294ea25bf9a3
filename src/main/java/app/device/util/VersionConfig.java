/*
 * Supplies a fixed integer version code and a string obtained by decoding an embedded Base64
 * constant through DeviceUtils.
 */
package app.device.util;

import app.device2.DeviceUtils;

public class VersionConfig extends BaseConfig {
    public static String getDecodedString() {
        return DeviceUtils.decodeBase64("Y29tLnNzLmFuZHJvaWQuZGV2aWNlcmVnaXN0ZXIudXRpbHMuQ2RpZA==");
    }

    public static int getVersionCode() {
        return 4020390;
    }
}
