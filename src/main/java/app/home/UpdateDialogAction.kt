/*
 * Dialog button handler that opens the version update web page from the main tab activity.
 */
package app.home

import android.content.DialogInterface
import android.net.Uri
import app.space.ui2.SpaceNavigatorProxy
import kotlin.jvm.internal.Lambda

class UpdateDialogAction(val presenter: BaseSpacePresenter) : Lambda<Unit>(2), Function2<DialogInterface, Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        // Works only with a MainTabPresenter; any other presenter type throws here.
        val activity = (presenter as MainTabPresenter).activity2
        val uri = Uri.parse(WebUrl.REPLACE_MASTER_VERSION_UPDATE.url)
        // With no delegate set, nothing opens.
        SpaceNavigatorProxy.delegate?.openWebUrl(activity, uri)
    }
}
