package account.entity;

import t.a.b;

public final class ProfileCacheFactory implements b {
    public static final ProfileCacheFactory INSTANCE = new ProfileCacheFactory();

    /**
     * Stateless shared factory; each get() returns a new DelegatingAuthService.
     */
    @Override
    public Object get() {
        return new DelegatingAuthService();
    }
}
