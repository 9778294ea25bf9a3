package com.ss.android.update;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.ui.network.Availability;
import app.ui.network.Callback;
import app.ui.network.ExtendedListener;

/**
 * Stand-in for the app-update SDK's service implementation. Its update server can't be reached,
 * so every check fails: the listener is kept until it is removed or the update is left, and is
 * told STATUS_FAILURE. With no update known, asking to show the update dialog shows nothing.
 */
public class UpdateServiceImpl implements UpdateService {
    public static final int STATUS_FAILURE = -1;

    private final Set<ExtendedListener> listeners = new CopyOnWriteArraySet<>();
    private Availability customDialog;

    @Override
    public void checkUpdate(int type, ExtendedListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        listener.onError(STATUS_FAILURE);
    }

    @Override
    public void removeUpdateStatusListener(ExtendedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void exitUpdate() {
        listeners.clear();
        customDialog = null;
    }

    @Override
    public void setCustomUpdateDialog(Availability dialog, Callback callback) {
        customDialog = dialog;
    }

    @Override
    public void showUpdateDialog(int type, Context context, boolean manual, String source, String extra) {
    }

    @Override
    public String parseWhatsNew(String whatsNew) {
        return whatsNew == null ? "" : whatsNew;
    }
}
