package g.x.b.r;

import java.util.UUID;

/**
 * Stand-in for the device-register SDK's id (under its shrunk name; no registry serves that SDK,
 * and its server can't be reached): a() is the id of this device for the process, made here once.
 */
public final class e {
    private static final String ID = UUID.randomUUID().toString();

    private e() {
    }

    public static String a() {
        return ID;
    }
}
