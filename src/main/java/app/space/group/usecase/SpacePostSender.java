package app.space.group.usecase;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetStore;
import app.backup.facade.BackupFacade;
import app.space.SpaceContext;
import app.space.repository.SpaceRemoteRepository;

/**
 * SpaceComponent's spacePostSender(): posts a space's assets through its remote repository and the backup facade.
 * Nothing calls a member of it yet.
 */
public final class SpacePostSender {
    public final SpaceContext spaceContext;
    public final SpaceRemoteRepository spaceRemoteRepository;
    public final BackupFacade backupFacade;
    public final AssetStore assetStore;
    public final AssetEntryManager assetEntryMgr;

    public SpacePostSender(SpaceContext spaceContext, SpaceRemoteRepository spaceRemoteRepository, BackupFacade backupFacade,
            AssetStore assetStore, AssetEntryManager assetEntryMgr) {
        this.spaceContext = spaceContext;
        this.spaceRemoteRepository = spaceRemoteRepository;
        this.backupFacade = backupFacade;
        this.assetStore = assetStore;
        this.assetEntryMgr = assetEntryMgr;
    }
}
