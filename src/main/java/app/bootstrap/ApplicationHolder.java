/*
 * Keeps the Application passed at construction in a private final field.
 */
package app.bootstrap;

import android.app.Application;

public final class ApplicationHolder {
    private final Application application;
    public ApplicationHolder(Application application) {
        this.application = application;
    }
}
