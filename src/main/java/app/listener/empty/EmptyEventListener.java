package app.listener.empty;

import g.l.a.a.x2.f0;

import io.reactivex.functions.Consumer;

public final class EmptyEventListener implements Consumer {
    public static final EmptyEventListener INSTANCE = new EmptyEventListener();

    private EmptyEventListener() {}

    /**
     * Any event that is not an f0 makes the cast throw ClassCastException; null passes the cast
     * and is ignored.
     */
    @Override
    public final void a(Object obj) {
        // The event is only cast to its type and otherwise ignored
        f0 item = (f0) obj;
    }
}
