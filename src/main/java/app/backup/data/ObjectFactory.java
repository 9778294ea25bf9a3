/*
 * Dagger factory with a single shared INSTANCE and no dependencies. Its get() returns a new
 * DownloadCompleteHandler on every call.
 */
package app.backup.data;

import dagger.internal.Factory;

public final class ObjectFactory implements Factory {
    public static final ObjectFactory INSTANCE = new ObjectFactory();

    @Override
    public Object get() {
        return new DownloadCompleteHandler();
    }
}
