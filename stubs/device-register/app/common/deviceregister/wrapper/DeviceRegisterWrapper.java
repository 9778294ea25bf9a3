package app.common.deviceregister.wrapper;

import app.common.deviceregister.DeviceRegister;

/**
 * Stand-in for the device-register SDK's wrapper (no registry serves that SDK, and its server can't
 * be reached): it keeps the callback that the register's results would be told to.
 */
public final class DeviceRegisterWrapper {
    private static volatile DeviceRegister.DeviceRegisterCallback callback;

    private DeviceRegisterWrapper() {
    }

    public static void setCallback(DeviceRegister.DeviceRegisterCallback value) {
        callback = value;
    }
}
