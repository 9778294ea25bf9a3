package app.deviceid;

/**
 * Stand-in for the usage-log SDK's device-id source (no registry serves that SDK, and its server
 * can't be reached): the id is the one made on the device (g.x.b.r.e), and tracker its observer's
 * holder.
 */
public final class DeviceIdSource {
    public static final Object tracker = new DeviceIdTracker();

    private DeviceIdSource() {
    }

    public static String getDeviceId() {
        return g.x.b.r.e.a();
    }
}
