package s.b.sync.api;

import app.account.usecase.SyncResult;
import app.error.EpException;
import app.sync.SyncAction;

import java.util.List;

/**
 * The server side of a sync: the pages of remote changes, and the local sync actions posted to it.
 */
public interface RemoteChangeSource {
    Object fetchUpdates(String pageToken, long version);

    SyncResult postSyncCommands(List<SyncAction> syncActions, long version) throws EpException;

    SyncResult recoverAssets(List<Long> assetCloudIds, long version) throws EpException;
}
