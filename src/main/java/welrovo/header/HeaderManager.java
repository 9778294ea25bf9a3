/*
 * Builds a header describing this device, app and ROM when init runs, registers it under a freshly
 * generated id in memory and as a JSON file named after that id, and serves headers back by id.
 * init must run before loadHeader is useful, because loadHeader falls back to the current header
 * on any miss and refreshes loaded headers from it. Files live in the shared HeaderStore
 * directory; when DeviceInfo asks for cleanup, init first lets ExpiredHeaderFilter delete old
 * ones. The singleton keeps the current header and a concurrent map from id to header.
 */
package welrovo.header;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import apm.device.DeviceInfo;
import apm.util.AppContext;
import apm.util.RomInfo;
import apm.util.log.ApmLog;
import common.text.StringBuilderHelper;
import common.util.JsonUtils;

/**
 * Builds the upload headers and keeps them per id, in memory and in the header store,
 * so that data written by another process can be matched with its header.
 */
public class HeaderManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile HeaderManager instance;
    /**
     * Header built by the most recent init; loadHeader uses it as a fallback and as the source of
     * currentUpdateVersionCode.
     */
    public HeaderInfo currentHeader;
    /**
     * Keyed by the id string that is also the header file's base name; concurrent because lookups
     * and inserts can come from different threads.
     */
    public Map<String, HeaderInfo> headers = new ConcurrentHashMap<>();

    public static HeaderManager getInstance() {
        if (instance == null) {
            synchronized (HeaderManager.class) {
                if (instance == null) {
                    instance = new HeaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new header with a new id and replaces currentHeader, so repeated calls
     * leave several ids in the map and on disk.
     */
    public void init() {
        HeaderInfo headerInfo = new HeaderInfo();
        headerInfo.os = "Android";
        headerInfo.devicePlatform = "android";
        headerInfo.osVersion = Build.VERSION.RELEASE;
        headerInfo.osApi = Build.VERSION.SDK_INT;
        headerInfo.deviceModel = Build.MODEL;
        headerInfo.deviceBrand = Build.BRAND;
        headerInfo.deviceManufacturer = Build.MANUFACTURER;
        headerInfo.processName = DeviceInfo.getProcessName();
        headerInfo.sid = DeviceInfo.getSid();
        // Resolve the ROM version once and cache it in RomInfo
        String romVersion;
        // The cached value is used only when it was marked resolved and is non-empty; otherwise
        // detection runs again and overwrites the cache.
        if (RomInfo.romVersionResolved && !TextUtils.isEmpty(RomInfo.romVersion)) {
            romVersion = RomInfo.romVersion;
        } else {
            // MIUI is detected by whether its build class can be loaded; on failure an earlier
            // RomInfo.isMiui result still counts.
            boolean miui = true;
            boolean isMiui;
            try {
                Class.forName("miui.os.Build");
                RomInfo.isMiui = true;
                isMiui = true;
            } catch (Exception e) {
                isMiui = RomInfo.isMiui;
            }
            String version = "";
            if (isMiui) {
                try {
                    Class.forName("miui.os.Build");
                    RomInfo.isMiui = true;
                } catch (Exception e) {
                    miui = RomInfo.isMiui;
                }
                // MIUI version reads as "miui_" + UI version name + "_" + incremental build, for
                // example "miui_V12_V12.0.1".
                if (miui) {
                    version = "miui_" + RomInfo.getSystemProperty("ro.miui.ui.version.name") + "_"
                            + Build.VERSION.INCREMENTAL;
                }
                romVersion = version;
            } else {
                // Flyme is recognised from the display string or the build user, and its version
                // is the display string itself when that matches.
                boolean flyme = Build.DISPLAY.contains("Flyme") || "flyme".equals(Build.USER);
                if (flyme) {
                    String display = Build.DISPLAY;
                    if (display != null && StringBuilderHelper.matches(display, "flyme")) {
                        version = display;
                    }
                    romVersion = version;
                } else if (!RomInfo.isColorOs()) {
                    String emui;
                    // Before Lollipop the EMUI property is read through the hidden Build.getString
                    // by reflection; a failure yields an empty string, not null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        emui = RomInfo.getSystemProperty("ro.build.version.emui");
                    } else {
                        try {
                            Method getString = Build.class.getDeclaredMethod("getString", String.class);
                            getString.setAccessible(true);
                            Object value = getString.invoke(null, "ro.build.version.emui");
                            if (value instanceof String) {
                                emui = (String) value;
                            } else {
                                emui = null;
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                            emui = "";
                        }
                    }
                    // An EMUI match gives "<emui>_<display>"; anything else leaves an empty
                    // version so the vendor checks below are tried.
                    if (emui != null && StringBuilderHelper.matches(emui, "emotionui")) {
                        romVersion = emui + "_" + Build.DISPLAY;
                    } else {
                        romVersion = "";
                    }
                    // Vendor checks run in order vivo, Gionee, 360/Qiku, then EUI, and the first
                    // that matches supplies the version.
                    if (TextUtils.isEmpty(romVersion)) {
                        String vivoDisplay = RomInfo.getSystemProperty("ro.vivo.os.build.display.id");
                        if (!TextUtils.isEmpty(vivoDisplay)
                                && vivoDisplay.toLowerCase(Locale.getDefault()).contains(RomInfo.vivoKeyword)) {
                            romVersion = RomInfo.getSystemProperty("ro.vivo.os.build.display.id") + "_"
                                    + RomInfo.getSystemProperty("ro.vivo.product.version");
                        } else if (!TextUtils.isEmpty(Build.DISPLAY)
                                && Build.DISPLAY.toLowerCase(Locale.getDefault()).contains(RomInfo.gioneeKeyword)) {
                            romVersion = Build.DISPLAY + "_" + RomInfo.getSystemProperty("ro.gn.sv.version");
                        } else {
                            boolean is360 = false;
                            // Manufacturer and brand are joined so either one containing "360" or
                            // "qiku" is enough.
                            String maker = Build.MANUFACTURER + Build.BRAND;
                            if (!TextUtils.isEmpty(maker)) {
                                String lowerMaker = maker.toLowerCase(Locale.getDefault());
                                if (lowerMaker.contains("360") || lowerMaker.contains("qiku")) {
                                    is360 = true;
                                }
                            }
                            if (is360) {
                                romVersion = RomInfo.getSystemProperty("ro.build.uiversion") + "_" + Build.DISPLAY;
                            } else {
                                if (!TextUtils.isEmpty(RomInfo.getSystemProperty("ro.letv.release.version"))) {
                                    version = "eui_" + RomInfo.getSystemProperty("ro.letv.release.version") + "_"
                                            + Build.DISPLAY;
                                }
                                if (!TextUtils.isEmpty(version)) {
                                    romVersion = version;
                                } else {
                                    // Only this last fallback, plain Build.DISPLAY, marks the ROM
                                    // version as resolved; other results are stored but detection
                                    // runs again on the next init.
                                    RomInfo.romVersionResolved = true;
                                    romVersion = Build.DISPLAY;
                                }
                            }
                        }
                    }
                } else {
                    // ColorOS version reads as "coloros_" + OPPO ROM property + "_" + display.
                    if (RomInfo.isColorOs()) {
                        version = "coloros_" + RomInfo.getSystemProperty("ro.build.version.opporom") + "_"
                                + Build.DISPLAY;
                    }
                    romVersion = version;
                }
            }
            RomInfo.romVersion = romVersion;
        }
        headerInfo.romVersion = romVersion;
        Context context = AppContext.context;
        // The properties file is loaded once per process; a failed load is tried again next time.
        if (JsonUtils.properties == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getApplicationContext().getAssets().open("welrovo.properties")) {
                properties.load(in);
                JsonUtils.properties = properties;
            } catch (Throwable t) {
            }
        }
        // If properties is still null or lacks the key, releaseBuild is null and String.valueOf
        // turns it into the four-character text "null" for verifyInfo.
        Object releaseBuild;
        try {
            if (JsonUtils.properties.containsKey("release_build")) {
                releaseBuild = JsonUtils.properties.get("release_build");
            } else {
                releaseBuild = null;
            }
        } catch (Exception e) {
            releaseBuild = null;
        }
        String buildInfo = String.valueOf(releaseBuild);
        headerInfo.verifyInfo = buildInfo;
        headerInfo.phoneStartupTime = DeviceInfo.getPhoneStartupTime();
        headerInfo.channel = DeviceInfo.getChannel();
        headerInfo.aid = DeviceInfo.getAid();
        headerInfo.uid = DeviceInfo.getUid();
        headerInfo.updateVersionCode = String.valueOf(DeviceInfo.getUpdateVersionCode());
        headerInfo.versionName = DeviceInfo.getVersionName();
        headerInfo.versionCode = String.valueOf(DeviceInfo.getVersionCode());
        headerInfo.appVersion = DeviceInfo.getAppVersion();
        headerInfo.releaseBuild = DeviceInfo.getReleaseBuild();
        headerInfo.packageName = AppContext.context.getPackageName();
        // At build time the current update version code equals this header's own; loadHeader later
        // replaces it with the live header's value.
        headerInfo.currentUpdateVersionCode = headerInfo.updateVersionCode;
        headerInfo.manifestVersionCode = DeviceInfo.getManifestVersionCode();
        headerInfo.configTime = DeviceInfo.configTime;
        // Common params are copied, then keys that already have dedicated header fields are
        // removed so they are not sent twice.
        JSONObject extra = new JSONObject();
        try {
            JsonUtils.putAll(extra, DeviceInfo.getCommonParams());
            if (extra.has("version_code")) {
                extra.remove("version_code");
            }
            if (extra.has("app_version")) {
                extra.remove("app_version");
            }
            if (extra.has("uid")) {
                extra.remove("uid");
            }
            if (extra.has("update_version_code")) {
                extra.remove("update_version_code");
            }
            if (extra.has("manifest_version_code")) {
                extra.remove("manifest_version_code");
            }
        } catch (Exception e) {
            ApmLog.error("APM", "header json exception" + e.toString());
        }
        headerInfo.extraParams = extra;
        headerInfo.monitorVersion = "5.0.18.5";

        // Expired header files are cleared before this process writes its own, so the new file is
        // never a candidate.
        if (DeviceInfo.shouldCleanHeaders()) {
            HeaderStore store = HeaderStore.Holder.INSTANCE;
            store.init();
            File dir = store.dir;
            if (dir != null) {
                // The filter deletes expired header files while listing
                dir.listFiles(new ExpiredHeaderFilter(store));
            }
        }
        // The id is used as the map key and as the file name, and ExpiredHeaderFilter later parses
        // that name back into a long.
        String headerId = String.valueOf(HeaderJson.generateId());
        headers.put(headerId, headerInfo);
        currentHeader = headerInfo;
        // Persist the header so other processes can load it by id
        HeaderStore store = HeaderStore.Holder.INSTANCE;
        store.init();
        if (store.dir != null) {
            JSONObject json = HeaderJson.toJson(headerInfo);
            if (json != null) {
                // File name is "<id>.bin", the same name loadHeader and ExpiredHeaderFilter
                // expect.
                File file = new File(store.dir, headerId + ".bin");
                FileChannel channel = null;
                try {
                    // A write failure is only logged; the header stays in memory and current even
                    // though other processes cannot load it.
                    channel = new FileOutputStream(file).getChannel();
                    channel.write(ByteBuffer.wrap(json.toString().getBytes()));
                } catch (Throwable t) {
                    Log.e("APM", "header couldn't write file" + t.getMessage());
                } finally {
                    if (channel != null) {
                        try {
                            channel.close();
                        } catch (Throwable t) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks in memory first, then in the header file for that id; a header read from disk is
     * cached before being refreshed.
     */
    public HeaderInfo loadHeader(String headerId) {
        HeaderInfo header;
        if (headers.containsKey(headerId)) {
            header = headers.get(headerId);
        } else {
            HeaderStore store = HeaderStore.Holder.INSTANCE;
            store.init();
            if (store.dir != null) {
                byte[] bytes = JsonUtils.readBytes(new File(store.dir, headerId + ".bin"));
                if (bytes != null) {
                    try {
                        header = new HeaderInfo();
                        // The whole file is parsed as one JSON object; a parse error or any field
                        // read that throws discards the header.
                        JSONObject json = new JSONObject(new String(bytes));
                        header.versionCode = JsonUtils.getString(json, "version_code");
                        header.versionName = JsonUtils.getString(json, "version_name");
                        header.manifestVersionCode = JsonUtils.getString(json, "manifest_version_code");
                        header.updateVersionCode = JsonUtils.getString(json, "update_version_code");
                        header.appVersion = JsonUtils.getString(json, "app_version");
                        header.os = JsonUtils.getString(json, "os");
                        header.devicePlatform = JsonUtils.getString(json, "device_platform");
                        header.osVersion = JsonUtils.getString(json, "os_version");
                        header.osApi = JsonUtils.getInt(json, "os_api");
                        header.deviceModel = JsonUtils.getString(json, "device_model");
                        header.deviceBrand = JsonUtils.getString(json, "device_brand");
                        header.deviceManufacturer = JsonUtils.getString(json, "device_manufacturer");
                        header.processName = JsonUtils.getString(json, "process_name");
                        header.sid = JsonUtils.getLong(json, "sid");
                        header.romVersion = JsonUtils.getString(json, "rom_version");
                        header.packageName = JsonUtils.getString(json, "package");
                        header.monitorVersion = JsonUtils.getString(json, "monitor_version");
                        header.channel = JsonUtils.getString(json, "channel");
                        header.aid = JsonUtils.getInt(json, "aid");
                        header.deviceId = JsonUtils.getString(json, "device_id");
                        header.phoneStartupTime = JsonUtils.getLong(json, "phone_startup_time");
                        header.releaseBuild = JsonUtils.getString(json, "release_build");
                        header.uid = JsonUtils.getLong(json, "uid");
                        header.verifyInfo = JsonUtils.getString(json, "verify_info");
                        header.currentUpdateVersionCode = JsonUtils.getString(json, "current_update_version_code");
                        // config_time is read only when present so older files keep the default
                        // instead of a lookup result.
                        if (json.has("config_time")) {
                            header.configTime = JsonUtils.getInt(json, "config_time");
                        }
                        try {
                            // filters is removed from the JSON whether or not it parses, so it
                            // never stays in extraParams; a missing key or a non-string value
                            // leaves filters unset.
                            header.filters = new JSONObject((String) json.remove("filters"));
                        } catch (Exception e) {
                        }
                        // What remains of the stored JSON, all read keys except filters, becomes
                        // the extra params.
                        header.extraParams = json;
                    } catch (Exception e) {
                        header = null;
                    }
                } else {
                    header = null;
                }
            } else {
                header = null;
            }
            // Misses are not cached, so a file that appears later can still be loaded; the
            // fallback may be null if init never ran.
            if (header == null) return currentHeader;
            headers.put(headerId, header);
        }
        if (header != null) {
            // Fields that depend on the current process are refreshed on every load, for memory
            // and disk hits alike.
            if (TextUtils.isEmpty(header.deviceId)) {
                header.deviceId = DeviceInfo.getDeviceId();
            }
            if (DeviceInfo.configOverride != null) {
                // When a config override exists, any previously set overridden params are dropped.
                header.overriddenParams = null;
            }
            // uid and configTime always take the live values, replacing whatever the stored header
            // held.
            header.uid = DeviceInfo.getUid();
            header.configTime = DeviceInfo.configTime;
            HeaderInfo current = currentHeader;
            if (current != null) {
                header.currentUpdateVersionCode = current.updateVersionCode;
            }
        }
        return header;
    }
}
