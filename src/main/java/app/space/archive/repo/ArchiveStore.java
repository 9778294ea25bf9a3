package app.space.archive.repo;

import app.space.SpaceContext;
import app.space.archive.remote.ArchiveApi;

/**
 * The archives of one space, read through the archive API.
 */
public final class ArchiveStore {
    public final ArchiveApi archiveApi;
    public final SpaceContext spaceContext;

    public ArchiveStore(ArchiveApi archiveApi, SpaceContext spaceContext) {
        this.archiveApi = archiveApi;
        this.spaceContext = spaceContext;
    }
}
