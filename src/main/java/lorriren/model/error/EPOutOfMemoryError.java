/*
 * Wraps an OutOfMemoryError in an unchecked exception with a message, and extends toString so a
 * logged report also carries the app's memory state.
 */
package lorriren.model.error;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.MemoryStatus;

/**
 * 包装 OutOfMemoryError，toString 中附带应用内存状态
 */
public class EPOutOfMemoryError extends RuntimeException {
    // Robust hot-fix hook; when a patch is loaded, calls are dispatched through it
    public static ChangeQuickRedirect changeQuickRedirect;

    public EPOutOfMemoryError(String message, OutOfMemoryError e) {
        super(message, e);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4447, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4447,
                    new Class[0], String.class);
        }
        // MemoryStatus.summary() runs on every toString call, so it reports memory at logging
        // time, not when the error was created.
        return super.toString() + "\n Detail message: " + getMessage() + "\n App memory status: " + MemoryStatus
            .summary();
    }
}
