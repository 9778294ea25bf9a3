package app.common.deviceregister;

/**
 * Stand-in for the device-register SDK's entry (no registry serves that SDK, and its server can't
 * be reached). Its callback type tells of the register's results; each answer does nothing unless
 * an implementation says otherwise, and with no server no answer ever comes.
 */
public final class DeviceRegister {
    private static volatile String deviceId;

    private DeviceRegister() {
    }

    /** Registers this device: its id is made on the device, once a process. */
    public static void register() {
        deviceId = g.x.b.r.e.a();
    }

    public interface DeviceRegisterCallback {
    }
}
