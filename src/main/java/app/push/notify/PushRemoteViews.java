/*
 * Builds RemoteViews from the layout named remote_view_type1, looked up in the calling app's
 * resources, and keeps the given Context.
 */
package app.push.notify;

import android.content.Context;
import android.widget.RemoteViews;

public class PushRemoteViews extends RemoteViews {

    public Context context;

    public PushRemoteViews(Context context, String packageName) {
        super(packageName, context.getResources().getIdentifier("remote_view_type1", "layout", context.getPackageName()));
        this.context = context;
    }

}
