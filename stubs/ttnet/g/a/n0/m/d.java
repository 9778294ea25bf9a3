package g.a.n0.m;

import com.bytedance.retrofit2.intercept.Interceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the network SDK's interceptor registry (under its shrunk name; no registry serves
 * that SDK): a(interceptor) adds one to the list that every call of the SDK's client runs through,
 * in the order added.
 */
public final class d {
    public static final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    private d() {
    }

    public static void a(Interceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }
}
