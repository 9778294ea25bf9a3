/*
 * Binder interface carrying two callbacks, notifyEvent and notifyMessage, between processes. Stub
 * is the receiving side: onTransact checks the interface token, reads the arguments in a fixed
 * order and calls the abstract methods. Proxy2 is the sending side: it writes the same arguments
 * in the same order and calls transact with the matching code. asInterface picks between the two,
 * returning the local object when the binder lives in the same process and a Proxy2 otherwise.
 */
package lorriren.websocket;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface  ICallbackWebSocketAidl  extends android.os.IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements ICallbackWebSocketAidl
    {
        /**
         * Hook read by the PatchProxy checks in Stub's static and instance methods.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Token written by the proxy and checked by enforceInterface, so both ends must carry the
         * identical string.
         */
        private static final java.lang.String DESCRIPTOR = "lorriren.websocket.ICallbackWebSocketAidl";
        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an lorriren.websocket.ICallbackWebSocketAidl interface,
         * generating a proxy if needed.
         */
        public static ICallbackWebSocketAidl asInterface(android.os.IBinder obj)
        {
            if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 17944, new Class[]{android.os.IBinder.class}, ICallbackWebSocketAidl.class)) {
                return (ICallbackWebSocketAidl) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 17944, new Class[]{android.os.IBinder.class}, ICallbackWebSocketAidl.class);
            }
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process binder hands back the object itself, so calls skip parceling. Any
            // other binder gets wrapped in a new Proxy2.
            if (((iin != null) && (iin instanceof ICallbackWebSocketAidl))) {
                return ((ICallbackWebSocketAidl) iin);
            }
            return new Proxy2(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 17945, new Class[]{Integer.TYPE, android.os.Parcel.class, android.os.Parcel.class, Integer.TYPE}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 17945, new Class[]{Integer.TYPE, android.os.Parcel.class, android.os.Parcel.class, Integer.TYPE}, Boolean.TYPE);
            }
            switch (code)
            {
                // INTERFACE_TRANSACTION is the framework's descriptor query. Replying with
                // DESCRIPTOR lets the caller confirm which interface it reached.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_notifyEvent:
                {
                    // enforceInterface rejects a parcel whose token differs from DESCRIPTOR before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    boolean _arg2;
                    // The boolean travels as an int, and any non-zero value reads as true,
                    // matching the proxy's 1 or 0.
                    _arg2 = (0 != data.readInt());
                    float _arg3;
                    _arg3 = data.readFloat();
                    double _arg4;
                    _arg4 = data.readDouble();
                    java.lang.String _arg5;
                    _arg5 = data.readString();
                    this.notifyEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    // Marks the reply as successful, so the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyMessage:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.notifyMessage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements ICallbackWebSocketAidl
        {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Binder of the other process. Every call goes through its transact.
             */
            private android.os.IBinder remote;

            Proxy2(android.os.IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                return remote;
            }

            @Override
            public void notifyEvent(int type, long op, boolean data, float progress, double statue, java.lang.String text) throws android.os.RemoteException
            {
                if (PatchProxy.isSupport(new Object[]{new Integer(type), new Long(op), new Byte(data ? (byte) 1 : (byte) 0), new Float(progress), new Double(statue), text}, this, changeQuickRedirect, false, 17946, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE, Float.TYPE, Double.TYPE, java.lang.String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(type), new Long(op), new Byte(data ? (byte) 1 : (byte) 0), new Float(progress), new Double(statue), text}, this, changeQuickRedirect, false, 17946, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE, Float.TYPE, Double.TYPE, java.lang.String.class}, Void.TYPE);
                    return;
                }
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    // The write order must mirror the read order in onTransact. A mismatch shifts
                    // every later argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeLong(op);
                    _data.writeInt(((data) ? (1) : (0)));
                    _data.writeFloat(progress);
                    _data.writeDouble(statue);
                    _data.writeString(text);
                    // Flags 0 makes this a two-way call, so the caller blocks until the stub has
                    // replied.
                    remote.transact(Stub.TRANSACTION_notifyEvent, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded in the reply.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyMessage(java.lang.String message, int tag) throws android.os.RemoteException
            {
                if (PatchProxy.isSupport(new Object[]{message, new Integer(tag)}, this, changeQuickRedirect, false, 17947, new Class[]{java.lang.String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{message, new Integer(tag)}, this, changeQuickRedirect, false, 17947, new Class[]{java.lang.String.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    _data.writeInt(tag);
                    // Same two-way pattern as notifyEvent, with the string written before the int
                    // to match the stub's reads.
                    remote.transact(Stub.TRANSACTION_notifyMessage, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The two codes sit at FIRST_CALL_TRANSACTION and the next value. Both ends must agree on
         * this numbering for a call to reach the right method.
         */
        static final int TRANSACTION_notifyEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_notifyMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * Runs in the receiving process when the stub decodes code TRANSACTION_notifyEvent. On the
     * proxy side it may throw RemoteException if the transaction fails.
     */
    public void notifyEvent(int type, long op, boolean data, float progress, double statue, java.lang.String text) throws android.os.RemoteException;

    /**
     * Runs in the receiving process for code TRANSACTION_notifyMessage, with the message and tag
     * read in that order.
     */
    public void notifyMessage(java.lang.String message, int tag) throws android.os.RemoteException;
}
