/*
 * Photos page backed by LocalOnlyPhotosViewModel and the noBackup mosaic context, which selects
 * every item whenever the adapter publishes data and backs up the checked assets when the backup
 * button is pressed. All setup runs in onActivityCreated: it reads the source argument used in
 * event logging, makes the end of action mode finish the activity, wires the button and the
 * optional auto-backup entry, and posts a resize of the scroll child after layout. The options
 * menu is rebuilt on each prepare from the inflater stored when the menu is created.
 */
package app.moment.holder

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider

import app.space.ui2.SpaceNavigatorProxy
import app.asset.query.AssetQuery2
import app.asset.query.MosaicContext
import app.asset.query.SectionType
import app.photo.viewmodel.AbstractPhotosFragment
import app.photo.viewmodel.LocalOnlyPhotosViewModel
import app.photo.viewmodel.PhotosViewModel
import app.util3.Logger2
import app.events.Monitor
import app.prefs2.SettingsStore

import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack
import cn.lorriren.standard.ui.widget.BannerNestedScrollView

import app.util2.z_2

import tc.lorriren.R

/**
 * local only photos page.
 */
class OneKeyBackupFragment : AbstractPhotosFragment() {

    var scrollView: BannerNestedScrollView? = null
    private var autoBackupContainer: FrameLayout? = null
    private var container: FrameLayout? = null

    override fun createPhotosVm(): PhotosViewModel {
        return ViewModelProvider(this, getSpaceStore()).get(LocalOnlyPhotosViewModel::class.java)
    }

    override fun shouldExitOnEmpty(): Boolean {
        return false
    }

    override fun getContentLayoutId(): Int {
        return R.layout.one_key_backup_fragment
    }

    override fun getBottomMenuRes(): Int {
        return R.menu.menu_bottom_one_key_backup
    }

    override fun getMosaicContext(): MosaicContext {
        return SectionType.noBackup
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Falls back to an empty string when the key is missing, but stays null when there are no
        // arguments at all.
        source = arguments?.getString("source", "")
        Monitor.logGroup32("enterBackup", source)
        // Leaving selection mode closes the hosting activity instead of returning to a plain
        // browsing state.
        actionModeCallBack.onActionModeFinishListener = object : AbsActionModeCallBack.OnActionModeFinishListener{
            override fun onActionModeFinish() {
                activity?.finish()
            }
        }
        // Every data emission restarts edit mode and selects all, so a refresh resets the
        // selection to every item.
        mediaAdapter.dataSubject.observe(viewLifecycleOwner, this::enterEditMode)
        view?.findViewById<Button>(R.id.btn_one_key_backup)?.setOnClickListener(this::onOneKeyBackupClick)
        scrollView = view?.findViewById(R.id.scroll_view)
        container = view?.findViewById(R.id.container)

        val view = view?.findViewById<FrameLayout>(R.id.go2_auto_backup_cotainer)
        autoBackupContainer = view
        if (view != null){
            // A showBackupOptimize value of "none" hides the auto-backup entry; any other value
            // shows it and makes it open backup settings.
            if (SettingsStore.getInstance().showBackupOptimize == "none"){
                view.visibility = View.GONE
            }else{
                view.visibility = View.VISIBLE
                view.setOnClickListener(this::onSyncSettingsClick)
            }
        }

        // Posted so that the containers have been measured before the scroll view sizes its child.
        scrollView?.post(this::resizeScrollChild)
    }

    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Kept for onPrepareOptionsMenu, which clears the menu and inflates its own resource each
        // time.
        menuInflater = inflater
    }

    @Suppress("DEPRECATION")
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.clear()
        menuInflater?.inflate(R.menu.fragment_no_backup_photos, menu)
    }

    private fun enterEditMode(assets: AssetQuery2) {
        Logger2.debug("OneKeyBackUpFragment", "startEdit")
        mediaAdapter.startEdit(-1)
        Logger2.debug("OneKeyBackUpFragment", "checkAll")
        mediaAdapter.selectAll()
    }

    private fun onOneKeyBackupClick(view: View){
        val action = BackupAssetsAction(this)

        val selectedAssets = mediaAdapter.checkedAssetItems
        // An empty selection shows a prompt asking for at least one photo and never invokes the
        // backup action.
        if (selectedAssets.isEmpty()) {
            z_2.a(context, "请选择至少一张照片")
            return
        }else{
            action.invoke(selectedAssets)
        }
    }

    internal var source : String? = null

    private fun onSyncSettingsClick(view: View){
        Monitor.logGroup32("clickSyncSettings", source)
        // Does nothing when no navigator delegate is set.
        SpaceNavigatorProxy.delegate?.openBackupSettingsTab(this, 1040)
    }

    private fun resizeScrollChild(){
        // Passes the measured height of the auto-backup container and 0 to the banner-aware
        // resize; this is skipped unless both containers were found.
        val height = autoBackupContainer?.height
        autoBackupContainer?.let {
            container?.let { it1 ->
                view?.findViewById<BannerNestedScrollView>(R.id.scroll_view)!!
                    .resizeChildRecyclerViewHeightByFixedBanner(it, it1, height, 0)
            }
        }
    }
}
