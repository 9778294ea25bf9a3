package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app-update SDK's agent (served by no registry; its update server can't be
 * reached). It keeps the settings and listener it is given; a check finds no newer version and
 * tells the listener so with STATUS_NO_UPDATE.
 */
public final class UmengUpdateAgent {
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;
    private static boolean deltaUpdate = true;
    private static boolean updateOnlyWifi = true;

    private UmengUpdateAgent() {
    }

    public static void setDefault() {
        listener = null;
        deltaUpdate = true;
        updateOnlyWifi = true;
    }

    public static void setDeltaUpdate(boolean delta) {
        deltaUpdate = delta;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(Context context) {
        Log.i("UmengUpdateAgent", "update check (delta " + deltaUpdate + ", wifi only " + updateOnlyWifi
                + "): no update server reachable");
        if (listener != null) {
            listener.onUpdateReturned(STATUS_NO_UPDATE, null);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        Log.i("UmengUpdateAgent", "no update to show");
    }
}
