package app.domain.usecase;

import app.asset.extra.UserStateRepository;
import app.space.SpaceContext;

import t.a.b;

import w.a.a;

/**
 * Each get returns a new SpaceUserState built from the current values of both providers.
 */
public final class DataSourceFactory implements b {
    public final a<SpaceContext> infoProvider;
    public final a<UserStateRepository> scannerProvider;

    public DataSourceFactory(a<SpaceContext> infoProvider, a<UserStateRepository> scannerProvider) {
        this.infoProvider = infoProvider;
        this.scannerProvider = scannerProvider;
    }

    @Override
    public Object get() {
        return new SpaceUserState(this.infoProvider.get(), this.scannerProvider.get());
    }


}
