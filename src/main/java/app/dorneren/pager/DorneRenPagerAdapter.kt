/*
 * Supplies ViewPager pages from a list of AssetEntry items, inflating one DorneRenBigImgView per
 * page and attaching a scene chosen by the asset type: GIF, video or still image. instantiateItem
 * builds each page and adds it to the container. After a data change, getItemPosition decides
 * whether a live page is kept by swapping its entry in place or is rebuilt. destroyItem removes
 * the page and releases its disposables and scene. The `first` flag is consumed once, so only the
 * earliest created page is marked as first start; assetEntries must be set before pages are
 * instantiated, and getCount reports 0 while it is null.
 */
package app.dorneren.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ep5.ui.dorneren.view.viewpager.DorneRenBigImgView
import cn.lorriren.presentation.ui.preview.PreviewBigImgView
import app.prefs2.SettingsStore
import app.util3.Logger2
import app.scene.image.ImageScene
import app.scene.image.VideoScene
import app.listener.empty.GifScene
import app.listener.empty.ImageSceneView
import app.space.ui2.SpaceContextWrapperApi
import app.asset.query.MosaicContext
import app.outline.StringBuilderHelper
import tc.lorriren.R

class DorneRenPagerAdapter(
    spaceContextWrapper: SpaceContextWrapperApi,
    mosaicCtx: MosaicContext
) : PagerAdapter() {
    /**
     * Replacing this list and calling notifyDataSetChanged makes the pager ask getItemPosition
     * about every live page.
     */
    var assetEntries: List<AssetEntry>? = null
    /**
     * The !! makes construction throw a NullPointerException when the wrapper has no context.
     */
    val context: Context = spaceContextWrapper.context!!
    val logTag = "DorneRenPagerAdapter"
    /**
     * Cleared by processFirstStart after its first use and never set back to true here.
     */
    var first = true

    init {
        SettingsStore.getInstance().isDebugPrediction()
    }

    // Only the first item created by this adapter is marked as the first start
    @Synchronized
    fun processFirstStart(itemView: DorneRenBigImgView) {
        // @Synchronized makes the check and the clear a single step, so two concurrent calls
        // cannot both see true.
        if (first) {
            itemView.setIsFirstStart(true)
            first = false
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The page leaves the container first, then its subscriptions and scene are released.
        if (obj is View) container.removeView(obj)

        if (obj is DorneRenBigImgView) {
            val listener: DorneRenBigImgView = obj
            listener.disposables.dispose()
            if (listener.currentScene != null) {
                listener.currentScene!!.destroy()
            }
        }
    }

    override fun getCount(): Int {
        return if (assetEntries == null) 0 else assetEntries!!.size
    }

    override fun getItemPosition(obj: Any): Int {
        // With no data, the default PagerAdapter answer is used.
        if (assetEntries == null || assetEntries!!.isEmpty()) {
            return super.getItemPosition(obj)
        }

        if (obj is DorneRenBigImgView) {
            val view = obj
            val viewPosition = view.position
            // A page whose index is past the end of the new list gets the default answer.
            if (viewPosition >= assetEntries!!.size) {
                return super.getItemPosition(obj)
            }
            val newAssetEntry = assetEntries!![viewPosition]
            val oldAssetEntry = view.assetEntry
            // A page is rebuilt (POSITION_NONE, then destroyItem and instantiateItem) only when
            // its entry changed and wraps a different asset. If the entry at position 3 is
            // replaced by a new entry for the same asset, the check below swaps it into the
            // existing view and keeps the page.
            if (newAssetEntry != oldAssetEntry) {
                if (newAssetEntry.asset != oldAssetEntry?.asset) {
                    return POSITION_NONE
                }
            }
            if (newAssetEntry != oldAssetEntry) {
                view.assetEntry = newAssetEntry
                return POSITION_UNCHANGED
            }

            return POSITION_UNCHANGED
        }

        return super.getItemPosition(obj)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The !! requires assetEntries to be set, and position must lie below getCount.
        val ae = assetEntries!![position]
        // Only entries with a local copy or a cloud id get a page; any other entry is logged as an
        // error and Unit is returned with no view added.
        if ((ae.hasLocal() || ae.hasCloudId())) {
            Logger2.verbose(
                logTag, position.toString() + ", instantiateItem: " + System.currentTimeMillis() + "， ass" + ae
            )
            val layoutInflater = LayoutInflater.from(context)
            // Inflated without attaching, because the view is added explicitly at the end of this
            // branch.
            val view = layoutInflater.inflate(R.layout.vh_fast_arrange_adapter, container, false)
            if (view is DorneRenBigImgView) {
                val bigImgView = view
                // This runs before the scene is chosen, so VideoScene already reads the updated
                // firstStart value.
                processFirstStart(bigImgView)
                bigImgView.assetEntry = ae
                bigImgView.position = position
                val assetEntry = bigImgView.assetEntry
                if (assetEntry != null) {
                    val isGif: Boolean = assetEntry.asset.isGif
                    var flag = false
                    if (assetEntry.asset.isVideoClip || assetEntry.asset.isVideo) {
                        flag = true
                    }
                    val sceneView: ImageSceneView
                    // GIF is checked first, so an asset flagged as both GIF and video gets a
                    // GifScene.
                    if (isGif) {
                        sceneView = GifScene(bigImgView)
                    } else if (flag) {
                        sceneView = VideoScene(bigImgView, view.firstStart, view.getShutterColor())
                    } else {
                        sceneView = ImageScene(bigImgView)
                    }
                    bigImgView.currentScene = sceneView
                    sceneView.bindAssetEntry(assetEntry)
                    bigImgView.setPreviewState(PreviewBigImgView.LoadStep.LOAD_1080_THUMBNAIL)
                    // hideRunnable runs one second after the page is created.
                    view.postDelayed(bigImgView.hideRunnable, 1000L)
                }
                // The tag holds the page index, so a view can be matched to its position.
                bigImgView.setTag(position)
            }
            container.addView(view)
            StringBuilderHelper.logWithNumber(position, "start to load: ", logTag)
            return view
        }
        Logger2.errorMsg(
            logTag, "assetEntry: $ae doesn't exist!!!"
        )
        return Unit
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
