/*
 * Reads the Wi-Fi SSID, the Wi-Fi IPv4 address and the device's CPU ABIs as strings. Both Wi-Fi
 * platform calls first pass through a hook chain taken from the registry entry for a fixed API id.
 * Any hook may intercept and return its own value; only when none does is the real WifiManager or
 * WifiInfo method called. The methods that take a Context return an empty string when the network
 * is unavailable or any step fails. The ABI string is computed once and kept in a static field.
 */
package app.ui.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.device2.DeviceUtils;
import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;

import java.util.ArrayList;
import java.util.List;

public class NetworkInfoUtils {
    /**
     * Cached result of getCpuAbi; null means it has not been computed yet.
     */
    public static String cpuAbis;

    /**
     * Hooks run in array order and the first result marked intercepted is returned. A hook that
     * throws is logged and the next one is tried. With no interception the real getSSID runs,
     * which throws if wifiInfo is null.
     */
    public static String getSsid(WifiInfo wifiInfo) {
        HookResult apiHookResult;
        List hooks = new ArrayList();
        Object[] args = new Object[0];
        HookOptions hookOptions = new HookOptions(false);
        HookEntry hookEntry = HookRegistry.entries.get(101000);
        // Fall back to the shared hook list when no entry is registered for this API id
        ApiHook[] apiHooks = hookEntry != null ? hookEntry.hooks : HookRegistry.defaultHooks;
        int i = 0;
        while (true) {
            if (i >= apiHooks.length) {
                apiHookResult = new HookResult(false, null);
                break;
            }
            ApiHook apiHook = apiHooks[i];
            try {
                apiHookResult = apiHook.preInvoke(101000, "android/net/wifi/WifiInfo", "getSSID", wifiInfo, args, "java.lang.String", hookOptions);
                if (apiHookResult.intercepted) {
                    break;
                }
                hooks.add(apiHook);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (apiHookResult.intercepted) {
            return (String) apiHookResult.value;
        }
        return wifiInfo.getSSID();
    }

    public static String getWifiSsid(Context context) {
        if (context != null && DeviceUtils.isNetworkAvailable(context)) {
            try {
                // The service name is Context.WIFI_SERVICE. If no hook intercepts, a null manager
                // or connection info throws, and the catch returns an empty string.
                return getSsid(getConnectionInfo((WifiManager) context.getSystemService("wifi")));
            } catch (Throwable th) {
                return "";
            }
        }
        return "";
    }

    /**
     * Same hook chain as getSsid under its own API id; an intercepting hook supplies the WifiInfo
     * in place of the platform call.
     */
    public static WifiInfo getConnectionInfo(WifiManager wifiManager) {
        HookResult apiHookResult;
        List hooks = new ArrayList();
        Object[] args = new Object[0];
        HookOptions hookOptions = new HookOptions(false);
        HookEntry hookEntry = HookRegistry.entries.get(102301);
        // Fall back to the shared hook list when no entry is registered for this API id
        ApiHook[] apiHooks = hookEntry != null ? hookEntry.hooks : HookRegistry.defaultHooks;
        int i = 0;
        while (true) {
            if (i >= apiHooks.length) {
                apiHookResult = new HookResult(false, null);
                break;
            }
            ApiHook apiHook = apiHooks[i];
            try {
                apiHookResult = apiHook.preInvoke(102301, "android/net/wifi/WifiManager", "getConnectionInfo", wifiManager, args, "android.net.wifi.WifiInfo", hookOptions);
                if (apiHookResult.intercepted) {
                    break;
                }
                hooks.add(apiHook);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (apiHookResult.intercepted) {
            return (WifiInfo) apiHookResult.value;
        }
        return wifiManager.getConnectionInfo();
    }

    public static String getIpAddress2(Context context) {
        if (context != null && DeviceUtils.isNetworkAvailable(context)) {
            try {
                WifiInfo connectionInfo = getConnectionInfo((WifiManager) context.getSystemService("wifi"));
                // The int holds the first octet in its low byte, so 0x0100A8C0 gives 192.168.0.1.
                // Masking with 255 keeps octets above 127 positive after the signed shift. A null
                // connection info throws and returns an empty string.
                int ipAddress = connectionInfo.getIpAddress();
                return new StringBuilder(String.valueOf(ipAddress & 255)).append(".").append((ipAddress >> 8) & 255).append(".").append((ipAddress >> 16) & 255).append(".").append((ipAddress >> 24) & 255).toString();
            } catch (Throwable th) {
                return "";
            }
        }
        return "";
    }

    public static String getCpuAbi() {
        // Computed only on the first call; later calls return the cached string.
        if (cpuAbis == null) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (Build.SUPPORTED_ABIS.length > 0) {
                        // Joins every supported ABI with a comma and a space, so arm64-v8a and
                        // armeabi-v7a become "arm64-v8a, armeabi-v7a".
                        for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
                            stringBuilder.append(Build.SUPPORTED_ABIS[i]);
                            if (i != Build.SUPPORTED_ABIS.length - 1) {
                                stringBuilder.append(", ");
                            }
                        }
                    } else {
                        // With an empty ABI list, or before Lollipop below, the single legacy
                        // CPU_ABI is used; a null value makes the constructor throw, and the catch
                        // stores unknown.
                        stringBuilder = new StringBuilder(Build.CPU_ABI);
                    }
                } else {
                    stringBuilder = new StringBuilder(Build.CPU_ABI);
                }
                // An empty result is replaced by unknown, so the cache never holds an empty
                // string.
                if (TextUtils.isEmpty(stringBuilder.toString())) {
                    cpuAbis = "unknown";
                } else {
                    cpuAbis = stringBuilder.toString();
                }
            } catch (Exception e) {
                cpuAbis = "unknown";
            }
        }
        return cpuAbis;
    }
}
