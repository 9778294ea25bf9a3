/*
 * Handles incoming push messages as a MessageReceiverService subclass. onCreate initializes the
 * push bean in ServiceLocator and then starts the parent service. Each message delivered through
 * a() is logged and handed to PushDispatcher.dispatch. Both methods first ask PatchProxy whether a
 * patch replaces them; if so, they run the patch and return.
 */
package lorriren.push.message;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.message.MessageReceiverService;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.common.util.Logger2;

public class MessageHandler extends MessageReceiverService {
    /**
     * Hook that PatchProxy.isSupport reads; while it reports a patch, each method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7470, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7470, new Class[0], Void.TYPE);
            return;
        }
        // Runs before super.onCreate(), so the bean is ready before the parent's startup code
        // runs.
        ServiceLocator.getInstance().initBean(BeanKeys.BEAN_PUSH_SPIRIT);
        super.onCreate();
    }

    @Override
    public void a(Context context, int type, String message, int customContent, String extra) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), message, new Integer(customContent), extra}, this, changeQuickRedirect, false, 7471, new Class[]{Context.class, Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), message, new Integer(customContent), extra}, this, changeQuickRedirect, false, 7471, new Class[]{Context.class, Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        Logger2.info("MessageHandler", "onHandMessage() called with: context = [" + context + "], type = [" + type + "], obj = [" + message + "], from = [" + customContent + "], extra = [" + extra + "]");
        // The type argument is only logged and is not passed on. Dispatch gets the message,
        // customContent and extra, with false as the last argument.
        PushDispatcher.dispatch(context, message, customContent, extra, false);
    }
}
