/*
 * Turns the entered name into a space-creation request that carries the assets to move.
 */
package app.preview.slideup

import android.content.DialogInterface
import cn.lorriren.domain.core.entity.AssetEntry

/**
 * Listener for space name input confirmation.
 */
class SpaceNameInputListener(
    private val fragment: PreviewAssetSlideUpFragment,
    private val assets: List<AssetEntry>
) : (DialogInterface, CharSequence) -> Unit {

    override fun invoke(dialog: DialogInterface, name: CharSequence) {
        // Throws if listViewModel is still null; the typed text is converted to a String first.
        fragment.listViewModel!!.createSpace(name.toString(), SpaceSelectedCallback(assets, fragment))
    }
}
