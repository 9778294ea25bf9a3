/*
 * Base Android service that, when created, initializes ServiceLocator2 with the application and
 * hands itself to PresentationProxy.initApp under a fixed tag; it refuses binding.
 */
package lorriren.presentation;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ServiceLocator2;
import lorriren.presentation.module.proxy.PresentationProxy;

public class BaseService extends Service {
    public static ChangeQuickRedirect patchRedirect;
    @Override
    public void onCreate() {
        // When PatchProxy reports a redirect for this method, the call goes through accessDispatch
        // and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5501, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5501, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        ServiceLocator2.init((Application) getApplicationContext());
        ServiceLocator2.getProxy(PresentationProxy.class).initApp("EP_BaseService", this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only usable when started.
        return null;
    }
}
