package app.scene.image;

import io.reactivex.functions.Consumer;

public final class TrackFormatConsumer implements Consumer {
    public static final TrackFormatConsumer INSTANCE = new TrackFormatConsumer();

    private TrackFormatConsumer() {
    }

    @Override
    public final void accept(Object it) {
    }
}
