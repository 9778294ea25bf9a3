package app.pririmex

import android.net.Uri
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigatorProxy
import s.b.b.a.popup.PopImage

/**
 * A tap on a popup's image opens the image's link, if it has one, and closes the popup.
 */
class NormalPopupClickAction(private val popImage: PopImage, private val context1: SpaceContextWrapperApi) : () -> Unit {
    override fun invoke() {
        val context = context1.context ?: return
        popImage.actionUrl?.takeIf { it.isNotEmpty() }?.let {
            SpaceNavigatorProxy.openWebUrl(context, Uri.parse(it))
        }
        PririMexHelper.currentDialog?.dismiss()
    }
}
