package com.ss.android.update;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.ui.network.ExtendedListener;

/**
 * Stand-in for the app-update SDK's service implementation. Its update server can't be reached,
 * so every check fails: the listener is kept until it is removed or the update is left, and is
 * told STATUS_FAILURE.
 */
public class UpdateServiceImpl implements UpdateService {
    public static final int STATUS_FAILURE = -1;

    private final Set<ExtendedListener> listeners = new CopyOnWriteArraySet<>();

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
    }
}
