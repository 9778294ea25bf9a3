package app.cvinfo;

import t.a.b;

/**
 * The INSTANCE is shared, yet get() returns a new TemplateRepositoryImpl on each call.
 */
public final class SessionFactory implements b {
    public static final SessionFactory INSTANCE = new SessionFactory();

    @Override
    public Object get() {
        return new TemplateRepositoryImpl();
    }
}
