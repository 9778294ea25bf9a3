/*
 * Binder contract for fetching a debug text and for sending a numbered command with a string
 * argument across processes. Stub is the receiving side: onTransact maps transaction code 1 to
 * getDebugInfo and code 2 to executeCommand, after checking the caller's interface token.
 * asInterface returns the local object when the binder lives in the same process. Otherwise it
 * wraps the binder in RemoteDebuggerProxy, which writes the same token and arguments in the order
 * the stub reads them. Both sides must agree on codes 1 and 2 and on that argument order.
 */
package tc.epobserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteDebugger extends IInterface {

    String getDebugInfo() throws RemoteException;

    void executeCommand(int code, String params) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteDebugger {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object,
            // so callers in the same process skip the proxy.
            attachInterface(this, "tc.epobserver.IRemoteDebugger");
        }

        /**
         * Cast an IBinder object into an IRemoteDebugger interface,
         * generating a proxy if needed.
         */
        public static tc.epobserver.IRemoteDebugger asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("tc.epobserver.IRemoteDebugger");
            // A local binder of the right type is returned directly; anything else falls through
            // to a new proxy around the binder.
            if (((iin != null) && (iin instanceof tc.epobserver.IRemoteDebugger))) {
                return ((tc.epobserver.IRemoteDebugger) iin);
            }
            return new RemoteDebuggerProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("tc.epobserver.IRemoteDebugger");
                    return true;
                }
                case 1: {
                    // enforceInterface throws if the token the proxy wrote does not match, so
                    // parcels meant for another interface are rejected before any argument is
                    // read.
                    data.enforceInterface("tc.epobserver.IRemoteDebugger");
                    String result = this.getDebugInfo();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 2: {
                    data.enforceInterface("tc.epobserver.IRemoteDebugger");
                    // Reads must follow the proxy's write order, the int first and then the
                    // string, or the values come out shifted.
                    int code1 = data.readInt();
                    String param = data.readString();
                    this.executeCommand(code1, param);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the three handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class RemoteDebuggerProxy implements IRemoteDebugger {
            private IBinder remote;

            RemoteDebuggerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getDebugInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("tc.epobserver.IRemoteDebugger");
                    remote.transact(1, _data, _reply, 0);
                    // readException rethrows an exception the stub reported in place of
                    // writeNoException, so the string is only read after a clean reply.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels come from a pool and are returned in finally even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void executeCommand(int code, String cmd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("tc.epobserver.IRemoteDebugger");
                    _data.writeInt(code);
                    _data.writeString(cmd);
                    // Flags 0 makes this a two-way call, so the caller blocks until the stub has
                    // run executeCommand and replied.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
