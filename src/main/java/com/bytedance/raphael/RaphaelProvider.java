/*
 * Starts RaphaelManager when the app process creates this content provider, but only on Android 6
 * through 10 and only when a stored status flag is not zero. Every data operation is an empty
 * stub, so the provider serves only as a hook that runs early in process start.
 */
package com.bytedance.raphael;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

public class RaphaelProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        int sdk = Build.VERSION.SDK_INT;
        // Both version bounds are inclusive, and on older or newer releases nothing is started.
        if (sdk >= Build.VERSION_CODES.M && sdk <= Build.VERSION_CODES.Q) {
            Context context = getContext();
            SharedPreferences preferences = context.getSharedPreferences("Raphael", Context.MODE_PRIVATE);
            // A missing "status" key defaults to 1, so the manager starts unless the preference
            // holds exactly 0.
            if (preferences.getInt("status", 1) != 0) {
                RaphaelManager.start(context, true);
            }
        }

        // Returns true whether or not the start ran, so the provider always reports itself as
        // loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        // Query, getType and insert return null, and delete and update return 0, so clients get no
        // data here.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

}
