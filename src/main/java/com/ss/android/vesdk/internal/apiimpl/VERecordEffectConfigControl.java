/*
 * Sends effect messages to native code through a handle set by setControlNativeHandle. It also
 * receives messages as a MessageCenter listener and forwards them to an optional caller-supplied
 * listener. Both send methods pack the message id and arguments into a TEBundle under fixed keys.
 * They do nothing while the handle is 0, which holds before the handle is set and after destroy.
 */
package com.ss.android.vesdk.internal.apiimpl;

import androidx.annotation.Keep;

import com.bef.effectsdk.message.MessageCenter;
import com.ss.android.ttve.nativePort.TEBundle;
import com.ss.android.vesdk.IVERecorderEffectConfigControl;
import com.ss.android.vesdk.internal.jni.TERecordEffectConfigControlJNI;

import java.nio.ByteBuffer;

@Keep
public class VERecordEffectConfigControl extends VERecordControlBase implements IVERecorderEffectConfigControl, MessageCenter.Listener
{
    public MessageCenter.Listener messageListener;

    public VERecordEffectConfigControl()
    {
        MessageCenter.a(this);
    }

    @Override
    public void destroy()
    {
        // Zeroing the handle after the native destroy turns a second call, such as the one from
        // finalize, into a no-op.
        if (mNativeHandle != 0)
        {
            TERecordEffectConfigControlJNI.nativeDestroy(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    @Override
    public void sendEffectMsg(int msgId, long arg1, long arg2, String arg3)
    {
        if (mNativeHandle != 0)
        {
            TEBundle msgBundle = TEBundle.obtain();
            msgBundle.setInt("MsgID", msgId);
            msgBundle.setLong("ARG1", arg1);
            msgBundle.setLong("ARG2", arg2);
            msgBundle.setString("ARG3", arg3);
            TERecordEffectConfigControlJNI.sendEffectMsg(mNativeHandle, msgBundle.getHandle());
        }
    }

    @Override
    public void sendEffectMsg(int msgId, long arg1, long arg2, byte[] buf)
    {
        if (mNativeHandle != 0)
        {
            TEBundle msgBundle = TEBundle.obtain();
            msgBundle.setInt("MsgID", msgId);
            msgBundle.setLong("ARG1", arg1);
            msgBundle.setLong("ARG2", arg2);
            // The byte count travels separately under BufSize. A null buf throws at this point,
            // but only once the handle check has passed.
            msgBundle.setLong("BufSize", buf.length);
            // A direct buffer keeps the bytes outside the Java heap, where native code can address
            // them, and the array is copied into it.
            ByteBuffer buffer = ByteBuffer.allocateDirect(buf.length);
            buffer.put(buf);
            msgBundle.setByteBuffer("ARG3", buffer);
            TERecordEffectConfigControlJNI.sendEffectMsgWithData(mNativeHandle, msgBundle.getHandle());
        }
    }

    /**
     * Synchronized with the setter, so swapping the listener cannot interleave with delivery. With
     * no listener set, received messages are dropped.
     */
    @Override
    public synchronized void onMessageReceived(int what, int arg1, int arg2, String obj)
    {
        if (messageListener != null) {
            messageListener.onMessageReceived(what, arg1, arg2, obj);
        }
    }

    @Override
    public synchronized void setEffectMessageListener(MessageCenter.Listener listener) {
        this.messageListener = listener;
    }
}
