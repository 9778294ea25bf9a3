package app.listener.empty;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import io.reactivex.functions.Consumer;

public final class EmptyEventListener implements Consumer {
    public static final EmptyEventListener INSTANCE = new EmptyEventListener();

    private EmptyEventListener() {}

    /**
     * Any event that is not an f0 makes the cast throw ClassCastException; null passes the cast
     * and is ignored.
     */
    @Override
    public final void accept(Object obj) {
        // The event is only cast to its type and otherwise ignored
        ProgressiveMediaSource item = (ProgressiveMediaSource) obj;
    }
}
