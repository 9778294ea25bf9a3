package app.space.archive.repo;

import app.space.SpaceContext;
import app.space.archive.remote.ArchiveApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ArchiveStoreFactory implements Factory<ArchiveStore> {
    public final Provider<ArchiveApi> archiveApi;
    public final Provider<SpaceContext> spaceContext;

    public ArchiveStoreFactory(Provider<ArchiveApi> archiveApi, Provider<SpaceContext> spaceContext) {
        this.archiveApi = archiveApi;
        this.spaceContext = spaceContext;
    }

    @Override
    public ArchiveStore get() {
        return new ArchiveStore(archiveApi.get(), spaceContext.get());
    }
}
