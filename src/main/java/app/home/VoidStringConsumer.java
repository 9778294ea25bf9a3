package app.home;

import v.a.w.e;

public final class VoidStringConsumer implements e {
    public static final VoidStringConsumer instance = new VoidStringConsumer();

    private VoidStringConsumer() {
    }

    // Accepts the value without using it.
    @Override
    public final void a(Object obj) {
        // The cast still throws ClassCastException when a non-String arrives.
        String text = (String) obj;
    }
}
