package common.base;

import android.content.Context;

/** The application's context, set once the application starts and read by the repositories. */
public class ContextHolder {
    public static final ContextHolder instance = new ContextHolder();

    public Context context;
}
