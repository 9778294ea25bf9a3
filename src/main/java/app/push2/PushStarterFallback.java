package app.push2;

import app.common.deviceregister.DeviceRegister;

/**
 * Holds a shared callback that overrides no methods, installed before the device is registered
 * again.
 */
public class PushStarterFallback {
    public static DeviceRegister.DeviceRegisterCallback emptyCallback = new DeviceRegister.DeviceRegisterCallback() {
    };
}
