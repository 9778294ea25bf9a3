/*
 * Binder that receives results sent back by the push service. The Stub registers itself under a
 * fixed interface descriptor, and onTransact handles only transaction code 2: it checks the
 * descriptor, treats a non-zero int as a marker that an Intent follows, rebuilds that Intent and
 * passes it to PushManager.onResult. Any other code goes to Binder's default handling.
 */
package g.v.push.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushCallback extends IInterface {

    abstract class Stub extends Binder implements IPushCallback {
        public Stub() {
            this.attachInterface(this, "com.smartisan.core.IAIDLCallBack");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case 2:
                    boolean result;
                    data.enforceInterface("com.smartisan.core.IAIDLCallBack");
                    Intent intent;
                    if (0 != data.readInt()) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        intent = null;
                    }
                    PushManager.getInstance().onResult(intent);
                    reply.writeNoException();
                    result = true;
                    return result;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }


}
