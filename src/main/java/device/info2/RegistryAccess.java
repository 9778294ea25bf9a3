package device.info2;

import android.content.Context;

import lorriren.App;

/**
 * The application context that the device-info handlers read from.
 */
public final class RegistryAccess {
    public static final RegistryAccess instance = new RegistryAccess();

    public final Context context = App.getAppContext();
}
