/*
 * Base for recorder controls that wrap a native handle. finalize calls destroy, so destroy must
 * tolerate being called again, for example by zeroing the handle.
 */
package com.ss.android.vesdk.internal.apiimpl;

public abstract class VERecordControlBase
{
    public long mNativeHandle;

    public VERecordControlBase()
    {
    }

    public abstract void destroy();

    public void setControlNativeHandle(long nativeHandle)
    {
        this.mNativeHandle = nativeHandle;
    }

    @Override
    public void finalize() throws Throwable
    {
        super.finalize();
        destroy();
    }
}
