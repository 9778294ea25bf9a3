/*
 * Resolves a local entry from a lookup key and id bytes, then hands the entry and its md5 back
 * through shared Ref holders that the caller reads after invoking the task.
 */
package app.asset.entry

import app.util3.Logger2
import app.error.EpException
import kotlin.jvm.internal.Ref

class CreateFromMediaStoreTask(
    val assetRef: Ref.ObjectRef<LocalEntryStore.LocalEntry?>,
    val localStore: LocalEntryStore,
    val lookupKey: String,
    val idBytes: Collection<Byte>?,
    val pathRef: Ref.ObjectRef<String?>,
    val ignoreMissing: Boolean
) : () -> Unit {
    override fun invoke() {
        try {
            // If resolveEntry throws, neither holder is written. An EpException with code 16006 is
            // swallowed only when ignoreMissing is set; every other exception is rethrown.
            assetRef.element = localStore.resolveEntry(lookupKey, idBytes)
            pathRef.element = assetRef.element?.md5
            Logger2.debug("LocalEntryStore", "createFromMediaStore:" + pathRef.element)
        } catch (e: EpException) {
            if (ignoreMissing && e.errorCode == 16006) {
                Logger2.debug("LocalEntryStore", "create asset failed, ignore")
            } else {
                throw e
            }
        }
    }
}
