/*
 * Shows the privacy section's assets in the common photo grid and lets the user add more. onAttach
 * builds the PrivacyManager, and the viewmodel is a PrivacyPhotoViewModel. onViewCreated adds a
 * floating add button that opens the secure picker, and picked assets go to
 * privacyMgr.encryptAssets. setMosaicData shows or hides the empty view after the base class has
 * taken the new data. The visibility and deletion overrides only add logging on top of the base
 * behaviour.
 */
package app.privacy

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.album.ui.AssetListCallback
import app.album.ui.JsonPolymorphic
import app.asset.query.AssetQuery2
import app.asset.query.MosaicContext
import app.asset.query.SectionType
import app.moment.holder.CommonPhotosFragment
import app.photo.viewmodel.CommonPhotosViewModel
import app.photo.viewmodel.PhotosViewModel
import app.space.SpaceContext
import app.space.ui2.SpaceNavigatorProxy
import app.events.Monitor
import app.res.color.util.DisplayUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.secure.PrivacyManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import tc.lorriren.R

class PrivacyPhotoFragment : CommonPhotosFragment() {
    companion object {
        /**
         * Takes the fragment as an argument and reads privacyMgr only when the picker returns a
         * result. The view argument is not used.
         */
        private fun onAddClicked(ctx: Context, fragment: PrivacyPhotoFragment, view: View) {
            Monitor.logEvent("enter", "2", "")
            Monitor.logCustom("clickAdd")
            val sc = SpaceContext.current()
            val type = JsonPolymorphic.EmptyTypeB()
            // Picked assets are moved into the privacy space
            val callback = object : AssetListCallback() {
                override fun onResult(list: List<AssetEntry>?) {
                    // A null list is ignored; an empty list is passed on as it is.
                    list?.let {
                        fragment.privacyMgr.encryptAssets(it)
                    }
                }
            }
            SpaceNavigatorProxy.delegate?.openSecurePick(
                sc,
                ctx,
                type,
                Int.MAX_VALUE,
                0,
                callback,
                false
            )
        }
    }

    /**
     * Assigned in onAttach, so it is set before the view and its add button exist.
     */
    lateinit var privacyMgr: PrivacyManager
    override fun getMosaicContext(): MosaicContext {
        return SectionType.privacy
    }

    override fun createPhotosVm(): PhotosViewModel {
        // Uses spaceStore as the ViewModelProvider factory, then turns off the photo-library
        // filter for this grid.
        val vm: CommonPhotosViewModel = ViewModelProvider(
            this,
            this.spaceStore
        ).get(PrivacyPhotoViewModel::class.java)
        vm.isPhotoLibFilterEnabled = false
        return vm
    }

    override fun setMosaicData(data: AssetQuery2) {
        // super runs first so the base grid is updated before the empty view is shown or hidden.
        super.setMosaicData(data)
        if (data.isAssetsEmpty) {
            emptyViewHelper.setImage2(R.drawable.ic_no_data)
            emptyViewHelper.setMessage2("没有发现照片，去拍几张吧～")
            emptyViewHelper.showNow()
        } else {
            emptyViewHelper.hideNow()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = view.context
        val fragment = this
        // The button sits over the grid inside the photos FrameLayout. It is 58 dp square,
        // anchored bottom-right, with a 50 dp bottom margin and a 16 dp right margin.
        val container = view.findViewById<FrameLayout>(R.id.photos)
        val btn = FloatingActionButton(ctx)
        btn.setImageResource(R.drawable.ic_add_album)
        val layoutParams = FrameLayout.LayoutParams(
            DisplayUtils.dpToPx(ctx, 58.0f),
            DisplayUtils.dpToPx(ctx, 58.0f)
        )
        layoutParams.bottomMargin = DisplayUtils.dpToPx(ctx, 50.0f)
        layoutParams.rightMargin = DisplayUtils.dpToPx(ctx, 16.0f)
        layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
        container.addView(btn, layoutParams)
        btn.setOnClickListener { view ->
            onAddClicked(
                ctx,
                fragment,
                view
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The space context must be ensured before PrivacyManager is built from it.
        this.ensureSpaceContext()
        privacyMgr = PrivacyManager(this.spaceContext, this)
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        homePageMonitor.reportSilently("enter")
    }

    override fun deleteCheckedAssets() {
        super.deleteCheckedAssets()
        // Logged after the base deletion and tagged with the privacy section's label.
        Monitor.logMonitor("secretDecrypt", getMosaicContext().label)
    }
}
