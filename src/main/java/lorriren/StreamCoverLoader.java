package lorriren;

import android.content.Context;

/** The cover loader that a profile hands to its stream rows, made with the application's context. */
public class StreamCoverLoader {
    private final Context context;

    public StreamCoverLoader(Context context) {
        this.context = context.getApplicationContext();
    }
}
