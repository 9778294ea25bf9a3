/*
 * Dagger factory whose get builds a new DelegatingAuthService on every call, reached through the
 * shared INSTANCE.
 */
package account.entity;

import dagger.internal.Factory;

public final class ProfileCacheFactory implements Factory {
    public static final ProfileCacheFactory INSTANCE = new ProfileCacheFactory();

    @Override
    public Object get() {
        return new DelegatingAuthService();
    }
}
