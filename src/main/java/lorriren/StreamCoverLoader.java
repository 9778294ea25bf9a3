package lorriren;

import android.content.Context;

/** Loads the cover images of the streams that a profile lists, with the application's context. */
public class StreamCoverLoader {
    private final Context context;

    public StreamCoverLoader(Context context) {
        this.context = context.getApplicationContext();
    }
}
