/*
 * Stateless factory, shared as INSTANCE, that returns a new TemplateRepositoryImpl on each get.
 */
package app.cvinfo;

import dagger.internal.Factory;

public final class SessionFactory implements Factory {
    public static final SessionFactory INSTANCE = new SessionFactory();

    @Override
    public Object get() {
        return new TemplateRepositoryImpl();
    }
}
