package app.core;

import android.content.Context;

/** The application's identity as the SDKs ask for it: app id, English name, context, update version code. */
public interface h {
    int a();

    String b();

    Context c();

    long d();
}
