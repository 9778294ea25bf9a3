/*
 * Callback told whether the preview is now shown from a bitmap; on true it cancels the pending
 * progress display, hides the bar and signals preview ready, and on false it only logs.
 */
package app.dorneren.pager

import android.view.View
import cn.lorriren.lite.ep5.ui.dorneren.view.viewpager.DorneRenBigImgView
import app.util3.Logger2

class ShowByBitmapAction(
    val itemView: DorneRenBigImgView
) : Function1<Boolean, Unit> {

    override fun invoke(byBitmap: Boolean) {
        // The !! requires an entry to be bound to the view.
        val entry = itemView.assetEntry!!
        Logger2.debug("DorneRenBigImgView", "${entry.id} showByBitmap:$byBitmap")

        if (byBitmap) {
            itemView.progressBar.removeCallbacks(itemView.showProgressRunnable)
            itemView.progressBar.visibility = View.GONE

            itemView.onPreviewReady()
        }
    }
}
