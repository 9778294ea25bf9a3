package app.album.action;

import v.a.w.e;

public final class MediaFlagConsumer implements e {
    public static final MediaFlagConsumer INSTANCE = new MediaFlagConsumer();

    private MediaFlagConsumer() {
    }

    @Override
    public final void a(Object it) {
    }
}
