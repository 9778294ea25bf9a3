package g.a.g0.a.n.u;

import android.content.Intent;

/**
 * Stand-in for the sign-in SDK's holder (served by no registry, under its shrunk name) of
 * {@link b}, an authorisation that waits for another app's activity result, such as the QQ
 * authorisation {@link g.a.g0.a.n.r.e.a}.
 */
public final class a {
    private a() {
    }

    public interface b {
        void a(int requestCode, int resultCode, Intent data);
    }
}
