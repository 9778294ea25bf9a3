/*
 * Defines the WebSocket service API as an Android Binder interface and carries its calls across
 * processes. A client passes the service's IBinder to Stub.asInterface. It gets back the service
 * object itself when both live in the same process, or a Proxy otherwise. Each Proxy method writes
 * the interface descriptor and its arguments into a Parcel and sends them with a fixed transaction
 * code (1 to 9). Stub.onTransact reads them back in the same order and calls the matching abstract
 * method on the service implementation. Every method first asks PatchProxy whether a Robust patch
 * replaces it, and if so hands the call to PatchProxy.accessDispatch instead.
 */
package lorriren.websocket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * WebSocket 服务对外提供的 api。
 *
 */
public interface IWebSocketAidl extends IInterface {
    /**
     * Service-side base class: an implementation extends it and supplies the nine API methods,
     * while onTransact turns incoming Binder transactions into calls on those methods.
     */
    abstract class Stub extends Binder implements IWebSocketAidl {
        /**
         * Patch hook handed to the PatchProxy checks in asInterface and onTransact.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Client-side wrapper around a remote binder: every method marshals its arguments, makes a
         * blocking transact call with its own code and rethrows any exception the service
         * reported.
         */
        private static class Proxy implements IWebSocketAidl {
            /**
             * Patch hook handed to the PatchProxy checks in each Proxy method.
             */
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Binder of the service process that every transact call goes to; asBinder hands this
             * same object back.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void send(int i, long timestamp, boolean isBlohed, float latitude, double longitude, String extra) throws RemoteException {
                // When PatchProxy reports a patch for this method, the call is dispatched to the
                // patch with the boxed arguments and the Binder transaction below is skipped
                // entirely.
                if (PatchProxy.isSupport(new Object[]{new Integer(i), new Long(timestamp), new Byte(isBlohed ? (byte) 1 : (byte) 0), new Float(latitude), new Double(longitude), extra}, this, changeQuickRedirect, false, 17950, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE, Float.TYPE, Double.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), new Long(timestamp), new Byte(isBlohed ? (byte) 1 : (byte) 0), new Float(latitude), new Double(longitude), extra}, this, changeQuickRedirect, false, 17950, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE, Float.TYPE, Double.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Both parcels come from the platform pool and are recycled in the finally block,
                // so they go back to the pool even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The descriptor token must come first because onTransact checks it with
                    // enforceInterface before reading any argument; the field order after it (int,
                    // long, int flag, float, double, string) must match case 1 exactly, or every
                    // later value is read from the wrong bytes.
                    data.writeInterfaceToken("lorriren.websocket.IWebSocketAidl");
                    data.writeInt(i);
                    data.writeLong(timestamp);
                    // Parcel is written here with the boolean as an int, 1 or 0; the service side
                    // maps any nonzero value back to true.
                    data.writeInt(isBlohed ? 1 : 0);
                    data.writeFloat(latitude);
                    data.writeDouble(longitude);
                    data.writeString(extra);
                    // Code 1 selects send in onTransact; flags 0 makes this a two-way call, so the
                    // caller blocks until the service has written its reply.
                    this.remote.transact(1, data, reply, 0);
                    // If the service method threw, onTransact's caller wrote the exception into
                    // reply and this line rethrows it here; without it a failure on the service
                    // side would be silently ignored.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getTopics() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17951, new Class[0], List.class)) {
                    return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17951, new Class[0], List.class);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("lorriren.websocket.IWebSocketAidl");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // The list is rebuilt from the reply after the no-exception header, matching
                    // writeStringList in case 2; a null list written by the service comes back as
                    // null, not as an empty list.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getState() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17952, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17952, new Class[0], Integer.TYPE)).intValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("lorriren.websocket.IWebSocketAidl");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Reads the single int that case 3 writes after the no-exception header; its
                    // meaning is decided by the service implementation.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setKeepAlive(int i, boolean enabled) throws RemoteException {
                // The flag starts false and is set true only when enabled is true, so the int
                // written below is 1 for enabled and 0 otherwise, matching the read in case 4.
                boolean enabledFlag = false;
                if (PatchProxy.isSupport(new Object[]{new Integer(i), new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17953, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17953, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("lorriren.websocket.IWebSocketAidl");
                    // Argument order int then flag must stay in step with
                    // setKeepAlive(data.readInt(), data.readInt() != 0) in case 4.
                    data.writeInt(i);
                    if (enabled) {
                        enabledFlag = true;
                    }
                    data.writeInt(enabledFlag ? 1 : 0);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this wrapper, so passing the result to
                // asInterface again yields a fresh Proxy around the same binder.
                return this.remote;
            }

            @Override
            public void sendMessage(String topic, String actionId, long timestamp, String extra) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{topic, actionId, new Long(timestamp), extra}, this, changeQuickRedirect, false, 17954, new Class[]{String.class, String.class, Long.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{topic, actionId, new Long(timestamp), extra}, this, changeQuickRedirect, false, 17954, new Class[]{String.class, String.class, Long.TYPE, String.class}, Void.TYPE);
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("lorriren.websocket.IWebSocketAidl");
                    // Written as string, string, long, string; case 5 reads the same sequence, so
                    // reordering either side swaps topic and actionId silently.
                    data.writeString(topic);
                    data.writeString(actionId);
                    data.writeLong(timestamp);
                    data.writeString(extra);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void connect(String url) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 17955, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 17955, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("lorriren.websocket.IWebSocketAidl");
                    // The url travels as a single string under code 6; writeString also accepts
                    // null.
                    data.writeString(url);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void disconnect() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17956, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17956, new Class[0], Void.TYPE);
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("lorriren.websocket.IWebSocketAidl");
                    // Code 7 carries only the descriptor token, since disconnect takes no
                    // arguments.
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(ICallbackWebSocketAidl callback) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 17957, new Class[]{ICallbackWebSocketAidl.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 17957, new Class[]{ICallbackWebSocketAidl.class}, Void.TYPE);
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("lorriren.websocket.IWebSocketAidl");
                    // The callback is sent as its binder so the service can call back into this
                    // process; a null callback is written as a null binder rather than causing an
                    // exception here.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(ICallbackWebSocketAidl callback) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 17958, new Class[]{ICallbackWebSocketAidl.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 17958, new Class[]{ICallbackWebSocketAidl.class}, Void.TYPE);
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("lorriren.websocket.IWebSocketAidl");
                    // Uses the same binder encoding as registerCallback but transaction code 9.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder. Otherwise queryLocalInterface finds the object attached
         * in the Stub constructor when the service runs in this process, and that object is
         * returned for direct calls. For example, a binder from another process yields no local
         * interface, so it is wrapped in a new Proxy and every call becomes a transaction.
         */
        public static IWebSocketAidl asInterface(IBinder obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 17948, new Class[]{IBinder.class}, IWebSocketAidl.class)) {
                return (IWebSocketAidl) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 17948, new Class[]{IBinder.class}, IWebSocketAidl.class);
            } else if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("lorriren.websocket.IWebSocketAidl");
                // The instanceof test guards against a local interface registered under this
                // descriptor that does not implement IWebSocketAidl; such a binder is also wrapped
                // in a Proxy.
                return (iin == null || !(iin instanceof IWebSocketAidl)) ? new Proxy(obj) : (IWebSocketAidl) iin;
            }
        }

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface in asInterface can
            // return it without a Proxy.
            attachInterface(this, "lorriren.websocket.IWebSocketAidl");
        }

        @Override
        public IBinder asBinder() {
            // A Stub is itself the binder, so callers in the same process get this object back.
            return this;
        }

        /**
         * Entry point for every incoming transaction on the service side; it returns true for each
         * handled code and leaves other codes to Binder.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 17949, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 17949, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            }
            // Each case first checks the descriptor token, then reads arguments in the order the
            // matching Proxy method wrote them, calls the implementation, and writes the
            // no-exception header before any result.
            switch (code) {
                case 1:
                    data.enforceInterface("lorriren.websocket.IWebSocketAidl");
                    // Java evaluates method arguments left to right, so these reads consume the
                    // parcel in exactly the order the Proxy wrote it: int, long, flag, float,
                    // double, string.
                    send(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("lorriren.websocket.IWebSocketAidl");
                    List<String> _result = getTopics();
                    reply.writeNoException();
                    // The result follows the no-exception header because the Proxy calls
                    // readException before createStringArrayList.
                    reply.writeStringList(_result);
                    return true;
                case 3:
                    data.enforceInterface("lorriren.websocket.IWebSocketAidl");
                    int state = getState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                case 4:
                    data.enforceInterface("lorriren.websocket.IWebSocketAidl");
                    // Any nonzero int becomes true, so the 1 or 0 written by the Proxy maps back
                    // to the original boolean.
                    setKeepAlive(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("lorriren.websocket.IWebSocketAidl");
                    sendMessage(data.readString(), data.readString(), data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("lorriren.websocket.IWebSocketAidl");
                    connect(data.readString());
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("lorriren.websocket.IWebSocketAidl");
                    disconnect();
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("lorriren.websocket.IWebSocketAidl");
                    // The received binder is converted back into a callback interface before it is
                    // passed to the implementation.
                    registerCallback(ICallbackWebSocketAidl.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface("lorriren.websocket.IWebSocketAidl");
                    unregisterCallback(ICallbackWebSocketAidl.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Answers a descriptor query by writing the interface name, with no
                // enforceInterface check since this request carries no token.
                case 1598968902:
                    reply.writeString("lorriren.websocket.IWebSocketAidl");
                    return true;
                default:
                    // Codes outside those handled here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Result comes back through transaction code 2 as a string list.
     */
    List<String> getTopics() throws RemoteException;

    /**
     * Result comes back through transaction code 3 as a plain int.
     */
    int getState() throws RemoteException;

    /**
     * Carried by transaction code 4 as an int followed by a 1 or 0 flag.
     */
    void setKeepAlive(int i, boolean enabled) throws RemoteException;

    void connect(String url) throws RemoteException;

    void disconnect() throws RemoteException;

    /**
     * The callback crosses processes as a binder, so implementations receive an interface rebuilt
     * from that binder, not the caller's own object.
     */
    void registerCallback(ICallbackWebSocketAidl callback) throws RemoteException;

    void unregisterCallback(ICallbackWebSocketAidl callback) throws RemoteException;

    void sendMessage(String topic, String actionId, long timestamp, String extra) throws RemoteException;

    /**
     * Carried by transaction code 1; the boolean travels as an int, so implementations receive
     * true for any nonzero value.
     */
    void send(int i, long timestamp, boolean isBlohed, float latitude, double longitude, String extra) throws RemoteException;
}
