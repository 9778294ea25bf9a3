package lorriren;

import android.content.Context;

/** Acts on a url whose path matched the pattern it was registered under; true when it handled the url. */
public interface UrlHandler {
    boolean handle(Context context, String url, UrlParams params);
}
