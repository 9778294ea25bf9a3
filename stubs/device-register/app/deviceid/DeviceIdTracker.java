package app.deviceid;

import deviceid.DeviceIdObserver;

/**
 * Stand-in for the usage-log SDK's device-id tracker (no registry serves that SDK, and its server
 * can't be reached): it keeps the observer that is told when the id is loaded.
 */
public class DeviceIdTracker {
    private volatile DeviceIdObserver callback;

    public void setCallback(DeviceIdObserver callback) {
        this.callback = callback;
    }
}
