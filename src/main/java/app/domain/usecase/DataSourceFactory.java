/*
 * Dagger factory that builds a new SpaceUserState on each get. The infoProvider field supplies the
 * SpaceContext and scannerProvider supplies the UserStateRepository, passed to the constructor in
 * that order.
 */
package app.domain.usecase;

import app.asset.extra.UserStateRepository;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSourceFactory implements Factory {
    public final Provider<SpaceContext> infoProvider;
    public final Provider<UserStateRepository> scannerProvider;

    public DataSourceFactory(Provider<SpaceContext> infoProvider, Provider<UserStateRepository> scannerProvider) {
        this.infoProvider = infoProvider;
        this.scannerProvider = scannerProvider;
    }

    @Override
    public Object get() {
        return new SpaceUserState(this.infoProvider.get(), this.scannerProvider.get());
    }


}
