package app.space.archive.remote;

import dagger.internal.Factory;

public final class ArchiveApiFactory implements Factory<ArchiveApi> {
    public static final ArchiveApiFactory INSTANCE = new ArchiveApiFactory();

    @Override
    public ArchiveApi get() {
        return new ArchiveApi();
    }
}
