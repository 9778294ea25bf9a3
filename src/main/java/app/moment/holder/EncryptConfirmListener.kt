/*
 * Dialog click handler that passes the chosen assets to the fragment's privacy manager for
 * encryption, then ends the media adapter's edit mode.
 */
package app.moment.holder

import android.content.DialogInterface
import cn.lorriren.domain.core.entity.AssetEntry

internal class EncryptConfirmListener(private val fragment: CommonPhotosFragment, private val assets: List<AssetEntry>) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        fragment.privacyManager.encryptAssets(assets)
        fragment.mediaAdapter.stopEdit()
    }
}
