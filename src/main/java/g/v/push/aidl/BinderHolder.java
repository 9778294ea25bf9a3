/*
 * Wraps one IBinder so the current connection can be published or cleared as a single reference.
 */
package g.v.push.aidl;

import android.os.IBinder;

public final class BinderHolder {

    public IBinder binder;

    public BinderHolder(IBinder binder) {
        this.binder = binder;
    }
}
