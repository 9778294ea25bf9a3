package app.scene.image;

import v.a.w.e;

public final class TrackFormatConsumer implements e {
    public static final TrackFormatConsumer INSTANCE = new TrackFormatConsumer();

    private TrackFormatConsumer() {
    }

    @Override
    public final void a(Object it) {
    }
}
