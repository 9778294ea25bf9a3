package com.umeng.update;

/**
 * Stand-in for the app-update SDK's result callback (served by no registry): status 0 means an
 * update was found and described by the response; any other status means none.
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int statusCode, UpdateResponse updateInfo);
}
