package app.space.di;

import android.content.Context;

/**
 * Hands the application context to the space feature's object graph.
 */
public final class SpaceAppModule {
    public final Context context;

    public SpaceAppModule(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context provideContext() {
        return context;
    }
}
