package lorriren;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

/** The modules' services and proxies, found through the router by the interface that each implements. */
public final class ServiceLocator2 {
    /**
     * The route tables that the router's annotation processor writes for this module (named by its
     * AROUTER_MODULE_NAME option) and the router's own. The router looks for them in the app's dex
     * files, where a build without its register plugin may not find them: they are registered here,
     * as that plugin would, before the router starts.
     */
    static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$lorriren",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$lorriren",
    };

    private static boolean registered;

    private ServiceLocator2() {
    }

    public static synchronized void init(Application application) {
        if (!registered) {
            try {
                Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
                register.setAccessible(true);
                for (String table : ROUTE_TABLES) {
                    register.invoke(null, table);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Route tables not registered", e);
            }
            registered = true;
        }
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
