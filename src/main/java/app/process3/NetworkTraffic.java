/*
 * Sums the received and sent bytes that this app's own uid used over a time window on one network
 * type, read from the system network-stats summary. The app's uid is found through
 * queryPackageInfo, which first offers the getPackageInfo call to registered hooks under id 101312
 * and uses the real PackageManager only when none intercepts. The resolved uid is kept in a shared
 * volatile field so later calls skip the lookup.
 */
package app.process3;

import android.Manifest;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.monitor.AppContextHolder;
import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;
import androidx.core.content.ContextCompat;

public class NetworkTraffic {
  /**
   * Hooks come from the registry entry for this id, or from the registry defaults when there is
   * none; an intercepting hook's value is cast to PackageInfo and returned in place of the system
   * answer.
   */
  public static PackageInfo queryPackageInfo(PackageManager packageManager, java.lang.String packageName, int flags) throws PackageManager.NameNotFoundException {
    java.util.List<ApiHook> tryList = new java.util.ArrayList<>();
    Object[] args = {packageName, flags};
    HookOptions options = new HookOptions(false);
    HookEntry entry = HookRegistry.entries.get(101312);
    ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
    HookResult hookResult = null;

    // Give each registered hook a chance to answer the call instead of the system
    for (ApiHook hook : hooks) {
      // A hook that throws is logged and skipped, so the loop goes on to the next hook; the first
      // result marked intercepted ends the loop.
      try {
        HookResult result = hook.preInvoke(101312, "android/content/pm/PackageManager", "getPackageInfo", packageManager, args, "android.content.pm.PackageInfo", options);
        if (result.intercepted) {
          hookResult = result;
          break;
        }
        tryList.add(hook);
      } catch (Exception e) {
        Log.e("HeliosApiHook", null, e);
      }
    }
    // With no interception, this placeholder result sends control to the real PackageManager call.
    if (hookResult == null) {
      hookResult = new HookResult(false, null);
    }

    if (hookResult.intercepted) {
      return (android.content.pm.PackageInfo) hookResult.value;
    } else {
      return packageManager.getPackageInfo(packageName, flags);
    }
  }

  /**
   * -1 means the uid is not yet resolved; the lookup is retried on each bucket until a PackageInfo
   * supplies one.
   */
  public static volatile int cachedUid = -1;

  public static long getTrafficBytes(Context context, long startTimeMills, long endTimeMills, int networkType) {
      boolean mHasPermission = false;

      // Outside this SDK range, or without the permission, the method returns 0 without querying.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) { //Android6.0〜8.1のみ取得可能

          mHasPermission = ContextCompat.checkSelfPermission(AppContextHolder.context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
      }

      if (!mHasPermission) return 0L;

      NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getApplicationContext().getSystemService(Context.NETWORK_STATS_SERVICE);
      if (networkStatsManager == null) return 0L;

      long shellUserBytes = 0L;
      long shellUserTxBytes = 0L;

      NetworkStats networkStats = null;
      NetworkStats.Bucket bucket = new NetworkStats.Bucket();

      try {
          // A failed query leaves networkStats null, so the loop is skipped and 0 is returned.
          networkStats = networkStatsManager.querySummary(networkType, null, startTimeMills, endTimeMills);
      } catch (Exception e) {
          e.printStackTrace();
      }

      while (networkStats != null && networkStats.hasNextBucket()) {
          networkStats.getNextBucket(bucket);
          int uid = bucket.getUid();

          if (cachedUid == -1) {
              PackageManager pckMan = context.getApplicationContext().getPackageManager();
              try {
                  PackageInfo packageInfo = queryPackageInfo(pckMan, context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                  if (packageInfo != null) {
                      cachedUid = packageInfo.applicationInfo.uid;
                  }

              } catch (PackageManager.NameNotFoundException e2) {
                  e2.printStackTrace();
              }
          }
          // Buckets of other uids are ignored; for example, own buckets with rx 300/tx 200 and rx
          // 50/tx 0 give 350 + 200 = 550.
          if (cachedUid == uid) {
              shellUserBytes += bucket.getRxBytes();
              shellUserTxBytes += bucket.getTxBytes();
          }
      }

      if (networkStats != null) {
          networkStats.close();
      }
      return shellUserBytes + shellUserTxBytes;
  }
}
