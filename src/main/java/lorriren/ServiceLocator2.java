package lorriren;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/** The modules' services and proxies, found through the router by the interface that each implements. */
public final class ServiceLocator2 {
    private ServiceLocator2() {
    }

    public static void init(Application application) {
        ARouter.init(application);
    }

    public static <T> T get(Class<T> service) {
        return ARouter.getInstance().navigation(service);
    }

    public static <T> T getService(Class<T> service) {
        return get(service);
    }

    public static <T> T getProxy(Class<T> service) {
        return get(service);
    }

    public static <T> T a(Class<T> service) {
        return get(service);
    }

    public static Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }
}
