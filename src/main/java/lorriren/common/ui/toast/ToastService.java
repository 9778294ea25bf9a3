/*
 * Holds a view shown in a window plus a callback, and provides a runnable that takes that view
 * down again. The runnable looks up the WindowManager through the view's own context, removes the
 * view, calls dismissCallback, and always clears toastView afterwards. Binding returns a
 * ServiceBinder, which adds nothing to Binder, so a bound client gets only a plain binder. A
 * static Handler on the main looper is shared by every instance. When changeQuickRedirect accepts
 * a call, PatchProxy handles it and the method's own body is skipped.
 */
package lorriren.common.ui.toast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads and bound to the main looper, so anything posted through it
     * runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Called only after removeView returns without throwing.
     */
    ToastCallback dismissCallback;
    /**
     * Null means nothing is showing, and the dismiss runnable then does nothing.
     */
    private View toastView = null;
    // Removes the current toast view from the window and notifies the callback
    private Runnable dismissRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 775, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 775, new Class[0], Void.TYPE);
                return;
            }


            try{
                if(toastView != null){
                    // The window manager comes from the view's context rather than the service's.
                    WindowManager windowManager = (WindowManager) toastView.getContext().getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(toastView);
                    // If removeView throws, this call is skipped and the throwable is only
                    // printed; a throw from onDismiss is caught the same way.
                    dismissCallback.onDismiss();
                    toastView = null;
                }
            }catch (Throwable t) {
                t.printStackTrace();
            }finally {
                // Clearing again in finally means that even after a failed removal, a later run
                // will not retry the same view.
                toastView = null;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 770, new Class[]{Intent.class}, IBinder.class)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 770, new Class[]{Intent.class}, IBinder.class);
        } else {
            // A new binder is made for every bind request.
            return new ServiceBinder();
        }
    }

    class ServiceBinder extends Binder {
    }


}
