/*
 * Dagger factory that builds a new SpaceCache around the member repository fetched from its
 * provider on each get() call.
 */
package module.provider;

import app.space.repository.MemberRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderFactory implements Factory {
    public final Provider<MemberRepository> aMemberRepositoryProvider;

    public ProviderFactory(Provider<MemberRepository> provider) {
        this.aMemberRepositoryProvider = provider;
    }

    @Override
    public Object get() {
        return new SpaceCache(aMemberRepositoryProvider.get());
    }
}
