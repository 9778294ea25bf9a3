/*
 * Dagger factory that builds a DeleteAssetOnlineUseCase from an edit use case, a remote repository
 * and a space context, resolved only when get() runs.
 */
package app.share.usecase;

import app.space.SpaceContext;
import app.domain.usecase.AssetEditUseCase;
import app.space.repository.SpaceRemoteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchFactory implements Factory {
    public final Provider<AssetEditUseCase> settings;
    public final Provider<SpaceRemoteRepository> cache;
    public final Provider<SpaceContext> scheduler;

    public SearchFactory(Provider<AssetEditUseCase> provider, Provider<SpaceRemoteRepository> provider2, Provider<SpaceContext> provider3) {
        this.settings = provider;
        this.cache = provider2;
        this.scheduler = provider3;
    }

    @Override
    public Object get() {
        // The edit use case is fetched before the other two providers, and each call returns a new
        // use case.
        AssetEditUseCase a = this.settings.get();
        return new DeleteAssetOnlineUseCase(a, this.cache.get(), this.scheduler.get());
    }
}
