package app.space.archive.usecase;

import app.space.archive.repo.ArchiveStore;

/**
 * Use case over the archive store.
 */
public final class GetArchives {
    public final ArchiveStore archiveStore;

    public GetArchives(ArchiveStore archiveStore) {
        this.archiveStore = archiveStore;
    }
}
