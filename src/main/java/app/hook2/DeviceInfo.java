/*
 * Routes privacy-sensitive platform reads through chains of registered interceptors, and adds a
 * few plain helpers for storage, network type, CPU, boot time and IP data. Each wrapper looks up
 * its interceptor array in HookRegistry.entries by a fixed numeric id, or uses
 * HookRegistry.defaultHooks when there is no entry, and calls preInvoke on each interceptor in
 * order. The first result marked intercepted supplies the return value; otherwise the real API
 * runs. Helpers such as getWifiBssid, getWlanMacAddress and getIpAddress call these wrappers
 * rather than the platform, so interceptors see those reads too. getHardwareAddress and
 * getDeviceId also pass non-empty values to ValueReporter, and getDeviceId caches its value in
 * CacheStore.
 */
package app.hook2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.crypto.ByteDecoder;
import app.privacy.call.CallTarget;
import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;
import app.privacy.impl.device.report.ValueReporter;
import app.privacy.impl.device.store.CacheStore;
import app.privacy.impl.log.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * 获取系统各种设备信息
 */
public final class DeviceInfo {

    /**
     * Shared instance; every method in this class is static, so none of them reads this field.
     */
    public static DeviceInfo instance = new DeviceInfo();

    /**
     * Runs the interceptor chain under id 100702 before SensorManager.getSensorList; the sensor
     * type is boxed into args so interceptors see the same argument the real call receives.
     */
    public static List getSensorList(SensorManager sensorManager, int type) {
        List list = new ArrayList();
        Object[] args = new Object[]{type};
        HookOptions options = new HookOptions(false);
        // A missing registry entry falls back to the default chain rather than skipping
        // interception; an empty array ends the loop at once with a non-intercepted result.
        HookEntry entry = HookRegistry.entries.get(100702);
        ApiHook[] interceptors = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = interceptors.length;
        int i = 0;
        HookResult result;
        // Interceptors are tried in array order, and the first that intercepts wins. With [A, B],
        // where A declines and B intercepts, B's value is returned and no later interceptor is
        // asked.
        while (true) {
            if (i >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook interceptor = interceptors[i];
            // An exception from one interceptor is logged and the loop moves on to the next, so a
            // failing interceptor neither blocks the chain nor counts as an interception.
            try {
                result = interceptor.preInvoke(100702, "android/hardware/SensorManager", "getSensorList", sensorManager, args, "java.util.List", options);
                if (result.intercepted) {
                    break;
                }
                list.add(interceptor);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        // The value is cast to List outside the try, so an interceptor that supplies another type
        // raises ClassCastException to the caller; an intercepted null is returned as null.
        if (result.intercepted) {
            return (List) result.value;
        }
        // Reached only when no interceptor intercepted, including the case where every interceptor
        // threw.
        return sensorManager.getSensorList(type);
    }

    /**
     * Same chain under id 101700 for WifiInfo.getMacAddress, with no arguments and the WifiInfo
     * itself as the target.
     */
    public static String getMacAddress(WifiInfo wifiInfo) {
        List list = new ArrayList();
        Object[] args = new Object[0];
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(101700);
        ApiHook[] interceptors = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = interceptors.length;
        int i = 0;
        HookResult result;
        while (true) {
            if (i >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook interceptor = interceptors[i];
            try {
                result = interceptor.preInvoke(101700, "android/net/wifi/WifiInfo", "getMacAddress", wifiInfo, args, "java.lang.String", options);
                if (result.intercepted) {
                    break;
                }
                list.add(interceptor);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (result.intercepted) {
            return (String) result.value;
        }
        return wifiInfo.getMacAddress();
    }

    /**
     * Uses id 100016. Because the real method is static, the class object is passed as the target.
     * A SocketException from the real call propagates; interceptor exceptions do not.
     */
    public static Enumeration getNetworkInterfaces() throws SocketException {
        List list = new ArrayList();
        Object[] args = new Object[0];
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(100016);
        ApiHook[] interceptors = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = interceptors.length;
        int i = 0;
        HookResult result;
        while (true) {
            if (i >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook interceptor = interceptors[i];
            try {
                result = interceptor.preInvoke(100016, "java/net/NetworkInterface", "getNetworkInterfaces", NetworkInterface.class, args, "java.util.Enumeration", options);
                if (result.intercepted) {
                    break;
                }
                list.add(interceptor);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (result.intercepted) {
            return (Enumeration) result.value;
        }
        return NetworkInterface.getNetworkInterfaces();
    }

    /**
     * Returns the free bytes of external storage as a decimal string. The result is "0" when the
     * storage state is not "mounted" or when any step throws.
     */
    public static String getExternalStorageAvailable() {
        long blockSize = 0;
        try {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                File pathFile = null;
                try{
                    // The directory is obtained reflectively from Environment, using a method name
                    // produced by ByteDecoder. If that lookup fails, pathFile stays null, the next
                    // line throws, and the outer catch leaves "0".
                    pathFile = (File) Environment.class.getMethod(new String(ByteDecoder.decode("Z2V0RXh0ZXJuYWxTdG9yYWdlRGlyZWN0b3J5"))).invoke(null);
                }catch (Exception e){}
                StatFs stat = new StatFs(pathFile.getPath());
                // Both factors are widened to long before multiplying: 4096-byte blocks ×
                // 1,000,000 free blocks = 4,096,000,000, which is past the int range.
                blockSize = ((long) stat.getBlockSize()) * ((long) stat.getAvailableBlocks());
            }
        } catch (Throwable e) {
        }
        return String.valueOf(blockSize);
    }

    /**
     * Chain under id 101100 for WifiInfo.getBSSID; getWifiBssid reaches this through
     * getConnectionInfo.
     */
    public static String getBssid(WifiInfo wifiInfo) {
        List list = new ArrayList();
        Object[] args = new Object[0];
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(101100);
        ApiHook[] interceptors = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = interceptors.length;
        int i = 0;
        HookResult result;
        while (true) {
            if (i >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook interceptor = interceptors[i];
            try {
                result = interceptor.preInvoke(101100, "android/net/wifi/WifiInfo", "getBSSID", wifiInfo, args, "java.lang.String", options);
                if (result.intercepted) {
                    break;
                }
                list.add(interceptor);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (result.intercepted) {
            return (String) result.value;
        }
        return wifiInfo.getBSSID();
    }

    /**
     * Chain under id 101200 for the static Build.getSerial, with Build.class as the target.
     */
    public static String getSerial() {
        List list = new ArrayList();
        Object[] args = new Object[0];
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(101200);
        ApiHook[] interceptors = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = interceptors.length;
        int i = 0;
        HookResult result;
        while (true) {
            if (i >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook interceptor = interceptors[i];
            try {
                result = interceptor.preInvoke(101200, "android/os/Build", "getSerial", Build.class, args, "java.lang.String", options);
                if (result.intercepted) {
                    break;
                }
                list.add(interceptor);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (result.intercepted) {
            return (String) result.value;
        }
        return Build.getSerial();
    }

    /**
     * Chain under id 102301. An intercepted WifiInfo is returned in place of the real connection
     * info, and getWifiBssid then passes it straight to getBssid.
     */
    public static WifiInfo getConnectionInfo(WifiManager wifiManager) {
        List list = new ArrayList();
        Object[] args = new Object[0];
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(102301);
        ApiHook[] interceptors = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = interceptors.length;
        int i = 0;
        HookResult result;
        while (true) {
            if (i >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook interceptor = interceptors[i];
            try {
                result = interceptor.preInvoke(102301, "android/net/wifi/WifiManager", "getConnectionInfo", wifiManager, args, "android.net.wifi.WifiInfo", options);
                if (result.intercepted) {
                    break;
                }
                list.add(interceptor);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (result.intercepted) {
            return (WifiInfo) result.value;
        }
        return wifiManager.getConnectionInfo();
    }

    /**
     * Chain under id 101900 for TelephonyManager.getSubscriberId, with the manager as the target.
     */
    public static String getSubscriberId(TelephonyManager telephonyManager) {
        List list = new ArrayList();
        Object[] args = new Object[0];
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(101900);
        ApiHook[] interceptors = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = interceptors.length;
        int i = 0;
        HookResult result;
        while (true) {
            if (i >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook interceptor = interceptors[i];
            try {
                result = interceptor.preInvoke(101900, "android/telephony/TelephonyManager", "getSubscriberId", telephonyManager, args, "java.lang.String", options);
                if (result.intercepted) {
                    break;
                }
                list.add(interceptor);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (result.intercepted) {
            return (String) result.value;
        }
        return telephonyManager.getSubscriberId();
    }

    /**
     * Reading the static Build.SERIAL field is presented to interceptors as member "SERIAL" on
     * Build.class under id 102002. This chain is separate from getSerial's id 101200, so the two
     * reads can be answered differently.
     */
    public static String getSerialField() {
        List list = new ArrayList();
        Object[] args = new Object[0];
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(102002);
        ApiHook[] interceptors = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = interceptors.length;
        int i = 0;
        HookResult result;
        while (true) {
            if (i >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook interceptor = interceptors[i];
            try {
                result = interceptor.preInvoke(102002, "android/os/Build", "SERIAL", Build.class, args, "java.lang.String", options);
                if (result.intercepted) {
                    break;
                }
                list.add(interceptor);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (result.intercepted) {
            return (String) result.value;
        }
        return Build.SERIAL;
    }

    /**
     * Takes the NetworkInterface from CallTarget.target and runs the chain under id 101701. It
     * formats the resulting bytes only so they can be reported, and returns the bytes unchanged to
     * the caller.
     */
    public static byte[] getHardwareAddress(CallTarget callTarget) throws SocketException {
        byte[] realValue;
        NetworkInterface networkInterface = (NetworkInterface) callTarget.target;
        ArrayList arrayList = new ArrayList();
        Object[] args = new Object[0];
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(101701);
        ApiHook[] interceptors = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int count = interceptors.length;
        int index = 0;
        HookResult result;
        while (true) {
            if (index >= count) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook interceptor = interceptors[index];
            try {
                result = interceptor.preInvoke(101701, "java/net/NetworkInterface", "getHardwareAddress", networkInterface, args, "byte[]", options);
                if (result.intercepted) {
                    break;
                }
                arrayList.add(interceptor);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            index++;
        }
        if (result.intercepted) {
            realValue = (byte[]) result.value;
        } else {
            realValue = networkInterface.getHardwareAddress();
        }
        // A null address, whether real or intercepted, returns before any formatting and is never
        // reported.
        if (realValue == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int length = realValue.length;
        for (int i = 0; i < length; i++) {
            // %02X on a Byte prints negative values as their unsigned two-digit form: byte -1
            // becomes "FF" and 10 becomes "0A". Each byte is followed by a colon.
            stringBuilder.append(String.format("%02X:", new Object[]{Byte.valueOf(realValue[i])}));
        }
        // Drops the trailing colon, so {0x0A, 0xFF} gives "0A:FF:" and then "0A:FF". An empty
        // array leaves "", which the next check does not report.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        String macAddress = stringBuilder.toString();
        // Reports only non-empty strings that differ from the fixed value 02:00:00:00:00:00, which
        // is also the default getWlanMacAddress falls back to.
        if (!TextUtils.isEmpty(macAddress) && !"02:00:00:00:00:00".equals(macAddress)) {
            ValueReporter.report("MAC_ADDRESS", macAddress);
        }
        return realValue;
    }

    /**
     * Settings.Secure.getString is static, so the class object is the target. Unlike the instance
     * wrappers, both the resolver and the key go into args, which lets interceptors decide per
     * key.
     */
    public static String getSecureString(ContentResolver contentResolver, String key) {
        List list = new ArrayList();
        Object[] args = new Object[]{contentResolver, key};
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(102004);
        ApiHook[] interceptors = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = interceptors.length;
        int i = 0;
        HookResult result;
        while (true) {
            if (i >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook interceptor = interceptors[i];
            try {
                // Uses id 102004, so every secure-settings key shares this one interceptor chain.
                result = interceptor.preInvoke(102004, "android/provider/Settings$Secure", "getString", Settings.Secure.class, args, "java.lang.String", options);
                if (result.intercepted) {
                    break;
                }
                list.add(interceptor);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (result.intercepted) {
            return (String) result.value;
        }
        return Settings.Secure.getString(contentResolver, key);
    }

    /**
     * Chain under id 101400 for TelephonyManager.getSimSerialNumber.
     */
    public static String getSimSerialNumber(TelephonyManager telephonyManager) {
        List list = new ArrayList();
        Object[] args = new Object[0];
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(101400);
        ApiHook[] interceptors = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = interceptors.length;
        int i = 0;
        HookResult result;
        while (true) {
            if (i >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook interceptor = interceptors[i];
            try {
                result = interceptor.preInvoke(101400, "android/telephony/TelephonyManager", "getSimSerialNumber", telephonyManager, args, "java.lang.String", options);
                if (result.intercepted) {
                    break;
                }
                list.add(interceptor);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (result.intercepted) {
            return (String) result.value;
        }
        return telephonyManager.getSimSerialNumber();
    }

    /**
     * Reflection wrapper under id 110000. Interceptors get the Method as the target and a
     * two-element array holding the receiver and the original argument array, which is not
     * flattened. This is the only wrapper here that builds HookOptions with true.
     */
    public static Object invokeMethod(Method method, Object obj, Object[] args) throws IllegalAccessException, InvocationTargetException {
        List list = new ArrayList();
        Object[] newArgs = new Object[]{obj,args};
        HookOptions options = new HookOptions(true);
        HookEntry entry = HookRegistry.entries.get(110000);
        ApiHook[] interceptors = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = interceptors.length;
        int i = 0;
        HookResult result;
        while (true) {
            if (i >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook interceptor = interceptors[i];
            try {
                result = interceptor.preInvoke(110000, "java/lang/reflect/Method", "invoke", method, newArgs, "java.lang.Object", options);
                if (result.intercepted) {
                    break;
                }
                list.add(interceptor);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (result.intercepted) {
            return result.value;
        }
        // The original args array is passed as the varargs array. IllegalAccessException and
        // InvocationTargetException from the real call reach the caller.
        return method.invoke(obj,args);
    }

    /**
     * When CacheStore.getOverride() is non-null, returns "" right away without consulting the
     * cache, the interceptors or the phone.
     */
    public static String getDeviceId(CallTarget callTarget) {
        if (CacheStore.getOverride() != null) {
            return "";
        }
        // A non-empty cached id is returned directly, so the interceptor chain and the report run
        // only while the cache is empty.
        String cacheDeviceId = CacheStore.getString("upc_cache_deviceid", "");
        if (TextUtils.isEmpty(cacheDeviceId)) {
            Logger2.log("cache deviceId is null, call origin");
            // CallTarget.target must hold a TelephonyManager; any other type throws
            // ClassCastException here.
            TelephonyManager telephonyManager = (TelephonyManager) callTarget.target;
            ArrayList list = new ArrayList();
            Object[] args = new Object[0];
            HookOptions options = new HookOptions(false);
            HookEntry entry = HookRegistry.entries.get(101600);
            ApiHook[] interceptors = entry != null ? entry.hooks : HookRegistry.defaultHooks;
            int length = interceptors.length;
            int i = 0;
            HookResult result;
            while (true) {
                if (i >= length) {
                    result = new HookResult(false, null);
                    break;
                }
                ApiHook interceptor = interceptors[i];
                try {
                    // Chain under id 101600 for TelephonyManager.getDeviceId, reached only on a
                    // cache miss.
                    result = interceptor.preInvoke(101600, "android/telephony/TelephonyManager", "getDeviceId", telephonyManager, args, "java.lang.String", options);
                    if (result.intercepted) {
                        break;
                    }
                    list.add(interceptor);
                } catch (Exception e) {
                    Log.e("HeliosApiHook", null, e);
                }
                i++;
            }
            if (result.intercepted) {
                cacheDeviceId = (String) result.value;
            } else {
                cacheDeviceId = telephonyManager.getDeviceId();
            }
            // Only non-empty values are cached and reported. A null or empty result leaves the
            // cache empty, so the next call goes through the chain again. An intercepted value is
            // cached the same way and is served from the cache afterwards.
            if (!TextUtils.isEmpty(cacheDeviceId)) {
                CacheStore.putString("upc_cache_deviceid", cacheDeviceId);
                ValueReporter.report("DEVICE_ID", cacheDeviceId);
            }
            // May be null when neither an interceptor nor the real call produced an id.
            return cacheDeviceId;
        } else {
            return cacheDeviceId;
        }
    }

    /**
     * Returns the BSSID of the current Wi-Fi connection through both wrappers. The result is ""
     * when ACCESS_WIFI_STATE is not granted, when Wi-Fi is disabled, or when the BSSID is null.
     */
    public static String getWifiBssid(Context context) {
        String str = "";
        if (lacksPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            return str;
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            if (wifiManager.isWifiEnabled()) {
                // If getConnectionInfo yields null, getBssid still runs its interceptors with a
                // null target. The real getBSSID call then throws, and the catch returns "".
                str = getBssid(getConnectionInfo(wifiManager));
            }
            if (str == null) {
                return "";
            }
            return str;
        } catch (Throwable th) {
            return str;
        }
    }

    /**
     * Returns true when the permission is not granted to this package.
     */
    public static boolean lacksPermission(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED counts as lacking the permission.
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns "" without ACCESS_NETWORK_STATE. It returns null when there is no active network,
     * when the type is neither Wi-Fi nor mobile, or when a call throws; otherwise it returns a
     * label.
     */
    public static String getNetworkType(Context context) {
        if (lacksPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return "";
        }
        String value = null;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // Wi-Fi is checked before mobile, so an active Wi-Fi network is reported as "WIFI"
                // whatever its subtype.
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    value = "WIFI";
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Maps mobile subtypes to generation labels: GPRS becomes "2G", HSPAP becomes
                    // "3G" and LTE becomes "4G". Any subtype not listed falls to the default and
                    // gives "UNKNOW", spelled as written.
                    switch (activeNetworkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            value = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            value = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            value = "4G";
                            break;
                        default:
                            value = "UNKNOW";
                            break;
                    }
                }
            }
        } catch (Throwable th) {
        }
        return value;
    }

    /**
     * Returns the value part of the first line of /proc/cpuinfo, or "" when that line has no
     * separator or the read fails.
     */
    public static String getCpuInfo() {
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader);
            // Splits on a colon followed by whitespace, with a limit of 2 so later colons stay in
            // the value: "Processor\t: ARMv7 rev 1 (v7l)" gives "ARMv7 rev 1 (v7l)". An empty file
            // makes readLine return null, the split throws, and the catch handles it.
            String[] split = bufferedReader.readLine().split(":\\s+", 2);
            if (split != null && split.length > 1) {
                String str = split[1];
                // Both readers are closed before the value is returned, and close failures are
                // ignored.
                try {
                    fileReader.close();
                } catch (Throwable th) {
                }
                try {
                    bufferedReader.close();
                } catch (Throwable th2) {
                    return str;
                }
                return str;
            } else if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Throwable th3) {
                }
            }
        } catch (Throwable th4) {
            // On any failure, fileReader is closed if it was opened. If bufferedReader was never
            // created, "" is returned at once; otherwise control falls to the final block.
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Throwable th5) {
                }
            }
            if (bufferedReader == null) {
                return "";
            }
        }
        // Every path that reaches this block returns "", whether or not the close succeeds.
        try {
            bufferedReader.close();
            return "";
        } catch (Throwable th6) {
            return "";
        }
    }

    public static String getBootTime() {
        try {
            // Boot time is the wall clock minus time since boot, truncated to whole seconds:
            // 10,500,750 − 2,000,000 = 8,500,750, minus the remainder 750, gives "8500000". A
            // change to the wall clock shifts the result.
            long currentTimeMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            return "" + (currentTimeMillis - (currentTimeMillis % 1000));
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Returns the hardware address of the interface named wlan0 as uppercase hex with colons. It
     * falls back to 02:00:00:00:00:00 when there is no such interface, the address is null, or a
     * step throws.
     */
    public static String getWlanMacAddress() {
        String str = "02:00:00:00:00:00";
        try {
            // Goes through the getNetworkInterfaces wrapper. An intercepted null Enumeration makes
            // Collections.list throw, and the catch returns the default.
            List list = Collections.list(getNetworkInterfaces());
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    NetworkInterface networkInterface = (NetworkInterface) it.next();
                    // The name is compared case-insensitively, and only the first matching
                    // interface is used.
                    if (networkInterface != null && networkInterface.getName() != null && networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        // Reads the address through getHardwareAddress with a CallTarget built
                        // from the interface and fixed caller strings, so its interceptor chain
                        // and reporting apply here as well.
                        byte[] hardwareAddress = getHardwareAddress(CallTarget.create(networkInterface, null, "com/alipay/security/mobile/module/b/b", "u", ""));
                        if (hardwareAddress == null) {
                            return "02:00:00:00:00:00";
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            // b & 255 turns each byte into 0–255, which matches
                            // getHardwareAddress's formatting: byte -1 gives "FF". An empty array
                            // yields "".
                            stringBuilder.append(String.format("%02X:", new Object[]{Integer.valueOf(b & 255)}));
                        }
                        if (stringBuilder.length() > 0) {
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        }
                        return stringBuilder.toString();
                    }
                }
                // Collections.list never returns null, so this branch handles the case where no
                // interface matched and returns the default.
                return str;
            }
        } catch (Throwable th) {
        }
        return str;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface order and then address order. IPv6
     * addresses are skipped, and "" is returned when none is found or any call throws.
     */
    public static String getIpAddress() {
        try {
            Enumeration networkInterfaces = getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration inetAddresses = ((NetworkInterface) networkInterfaces.nextElement()).getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        // getHostAddress gives the dotted-decimal text of the address.
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Throwable th) {
        }
        return "";
    }
}
