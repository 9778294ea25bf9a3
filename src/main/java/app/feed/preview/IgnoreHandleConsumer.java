package app.feed.preview;

import module.provider.SpaceActivity;

import v.a.w.e;

public final class IgnoreHandleConsumer implements e {
    public static final IgnoreHandleConsumer INSTANCE = new IgnoreHandleConsumer();

    private IgnoreHandleConsumer() {
    }

    /**
     * Only casts the value; anything but a SpaceActivity throws on the cast.
     */
    @Override
    public final void a(Object obj) {
        SpaceActivity spaceActivity = (SpaceActivity) obj;
    }
}
