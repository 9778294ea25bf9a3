package com.ss.android.update;

import android.content.Context;

import app.ui.network.Availability;
import app.ui.network.Callback;
import app.ui.network.ExtendedListener;

/**
 * Stand-in for the app-update SDK's service (served by no registry; its update server can't be
 * reached): the members that the home screen and the upgrade manager call. A check reports its
 * status to the listener through onError (1 available, -1 failure, -2 no update).
 */
public interface UpdateService {
    void checkUpdate(int type, ExtendedListener listener);

    void removeUpdateStatusListener(ExtendedListener listener);

    void exitUpdate();

    /** The dialog the host shows in place of the SDK's own once an update is available. */
    void setCustomUpdateDialog(Availability dialog, Callback callback);

    void showUpdateDialog(int type, Context context, boolean manual, String source, String extra);

    /** The release notes as the dialog shows them. */
    String parseWhatsNew(String whatsNew);
}
