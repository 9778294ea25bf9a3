/*
 * Refreshes the share-space header with the space's name, asset count and member count. The
 * function stops quietly if any header view is missing or the space cannot be found. The lookup
 * runs on the caller's dispatcher, and only the view updates are moved to the main thread.
 */
package app.share.space

import android.view.View
import app.events.Monitor
import app.util2.CommonUtils
import app.space.di.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShareSpaceFragment.updateTopView() {

    // Each header view must exist; otherwise nothing is updated.
    val imagePen = this@updateTopView.imagePen ?: return
    val tvSpaceName = this@updateTopView.tvSpaceName ?: return
    val tvAssetNum = this@updateTopView.tvAssetNum ?: return
    val tvMemberNum = this@updateTopView.tvMemberNum ?: return

    val spaceController = ServiceLocator.getInstance().spaces
    // Must run before spaceContext is read on the next line.
    ensureSpaceContext()
    val space = spaceController.getSpace(spaceContext.spaceId) ?: return

    // View properties may only be changed on the main thread.
    withContext(Dispatchers.Main) {
        // Type 1 spaces hide the rename pen; all other types show it.
        if (space.type == 1) {
            imagePen.visibility = View.GONE
        }
        else {
            // The show event is logged only once, because showDefaultTab is cleared right
            // afterwards.
            if (this@updateTopView.showDefaultTab) {
                Monitor.logGroup08("renameButtonShow")
                this@updateTopView.showDefaultTab = false
            }
            imagePen.visibility = View.VISIBLE
        }
        // Caps the name width at the screen width minus 55.5dp converted to pixels.
        tvSpaceName.maxWidth = CommonUtils.getScreenWidth(this@updateTopView.activity) - CommonUtils.dpToPx(this@updateTopView.activity, 55.5f)
        tvSpaceName.text = space.name
        tvAssetNum.text = "照片/视频：" + space.assetsSize
        tvMemberNum.text = "成员：" + space.members
    }
}
