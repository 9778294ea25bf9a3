/*
 * Takes a remote change source and an asset store, but keeps neither as a property.
 */
package app.sync

import app.asset.entry.AssetStore
import s.b.sync.api.RemoteChangeSource

class SyncCheck(
    remoteChangeRepository: RemoteChangeSource,
    assetStore: AssetStore
)
