/*
 * Preview page whose toolbar checkbox shows whether the current asset already has a cloud copy.
 * onViewInflated finds the checkbox and registers a draw listener that can show a first-time
 * bubble. updateEntryInfo restyles the checkbox for each asset, and createContentView wires the
 * click that starts a backup and shows a quota or file-size tip from the backup callback. The
 * uploading flag blocks repeat clicks until the next non-null updateEntryInfo clears it, and page
 * scrolling or destruction dismisses open tips.
 */
package app.moment.holder

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.LinearLayout

import account.entity.UserProfileManager
import app.reminder.bubble.BubbleManager
import app.reminder.bubble.BubbleTipController
import app.preview.detail.PreviewContent
import app.preview.slideup.PreviewAssetSlideUpFragment
import app.events.Monitor
import app.prefs2.SettingKey
import app.prefs2.SettingsStore

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.standard.ui.widget.BubblePopupWindow

import tc.lorriren.R

/**
 * 详情浏览页，底栏带备份按钮
 */
open class PreviewBackupFragment : PreviewMenuFragment() {

    private var backupCheckBox: CheckBox? = null
    private var checkBoxContainer: LinearLayout? = null
    /**
     * Set on the first click and cleared only when updateEntryInfo gets a non-null entry, which
     * allows one attempt per shown asset.
     */
    private var uploading = false
    /**
     * Held in a field so the listener can remove itself after its first qualifying draw.
     */
    private var drawListener: ViewTreeObserver.OnDrawListener? = null

    override fun createDetailView(): PreviewContent {
        // Without a context the base detail view is used, so no reload callback is attached.
        if (context == null) return super.createDetailView()
        val mosaicContext = mosaicCtx
        ensureSpaceContext()
        return PreviewAssetSlideUpFragment.newInstance(mosaicContext, spaceContext) {
            reload()
        }
    }

    override fun onViewInflated() {
        val view = getDefaultPageView(R.layout.layout_toolbar_backup_icon)
        backupCheckBox = view?.findViewById(R.id.checkbox_backup)
        checkBoxContainer = view?.findViewById(R.id.container_checkbox_backup)
        drawListener = ViewTreeObserver.OnDrawListener {
            val assetEntry = currentAssetEntry
            // Only a missing asset or one without a cloud copy reaches the bubble check and the
            // removal; for backed-up assets the listener stays and runs again on later draws.
            if (assetEntry == null || !assetEntry.hasCloud()) {
                val store = SettingsStore.getInstance()
                // The bubble appears only when showBackupOptimize is "all" and the session flag is
                // still true, and the flag is cleared afterwards so it shows once.
                if (store.showBackupOptimize == "all" && store.sessionCache.getBoolean(SettingKey.PREVIEW_BACKUP_BUBBLE_FIRST_SHOW)) {
                    Monitor.logGroup19("previewBackup")
                    val bubble = context?.let { BubblePopupWindow(it) }
                    bubble?.setBubbleText(R.string.bubble_txt)
                    if (backupCheckBox != null && bubble != null) {
                        // The negative offset shifts the bubble left by most of its width, for
                        // example a measured width of 200 gives offsetX -190.
                        bubble.show(backupCheckBox!!, offsetX = -(0.95 * bubble.measuredWidth).toInt())
                    }
                    store.sessionCache.putBoolean(SettingKey.PREVIEW_BACKUP_BUBBLE_FIRST_SHOW, false)
                }
                // Removal is posted, because a ViewTreeObserver throws if an OnDrawListener is
                // removed while onDraw is being dispatched.
                backupCheckBox?.post(kotlinx.coroutines.Runnable {
                    backupCheckBox?.viewTreeObserver?.removeOnDrawListener(drawListener)
                })
            }
        }
        backupCheckBox?.viewTreeObserver?.addOnDrawListener(drawListener!!)
    }

    override fun updateEntryInfo(assetEntry: AssetEntry?) {
        super.updateEntryInfo(assetEntry)
        assetEntry?.let {
            uploading = false
            // The checkbox state mirrors hasCloud: checked with #444444 text when backed up,
            // otherwise unchecked with #222222 text.
            if (it.hasCloud()) {
                backupCheckBox?.isChecked = true
                val content = getString(R.string.preview_icon_has_back_up)
                val span = SpannableString(content)
                span.setSpan(ForegroundColorSpan(Color.parseColor("#444444")), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //备份后文案字号为12，未备份字号更大
                span.setSpan(AbsoluteSizeSpan(12, true), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                backupCheckBox?.text = span
            } else {
                backupCheckBox?.isChecked = false
                val content = getString(R.string.preview_icon_back_up)
                val span = SpannableString(content)
                span.setSpan(ForegroundColorSpan(Color.parseColor("#222222")), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.setSpan(AbsoluteSizeSpan(14, true), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                backupCheckBox?.text = span
            }
        }
    }

    private fun reload() {
        updateEntryInfo(currentAssetEntry)
    }

    override fun onDestroy() {
        super.onDestroy()
        BubbleManager.dismiss()
    }

    /**
     * Shared by the click handler and onPageScrolled, which dismisses it.
     */
    private val uploadDialog = BubbleTipController()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = super.createContentView(inflater, container, savedInstanceState)
        // Needs checkBoxContainer to be set before this point; when it is null, no click handler
        // is attached.
        checkBoxContainer?.setOnClickListener {
            if (uploading) {
                return@setOnClickListener
            }
            uploading = true
            // uploading is set before this check, so clicking an already checked box also blocks
            // later clicks until the next updateEntryInfo.
            if (backupCheckBox == null || backupCheckBox!!.isChecked) {
                return@setOnClickListener
            }
            photosAnalyticHelper.logPreview("clickUpload")
            currentAssetEntry?.apply {
                backupAsset(this){
                    val assets = listOf(this.asset)
                    // Example: usage 9 GB plus a 2 GB asset against a 10 GB quota gives 11 GB, so
                    // the first tip shows; otherwise the second tip shows when the asset exceeds
                    // maxFileSize and vipLevel is not 2.
                    val pendingTotalSize = UserProfileManager.getProfile().usage + assets.map { it.size }.sum()
                    if (pendingTotalSize >= UserProfileManager.getProfile().quota) {
                        uploadDialog.show(0, context, 3, contentView)
                    } else if (assets.map { it.size }.any { it > UserProfileManager.getProfile().maxFileSize } && UserProfileManager.getProfile().vipLevel != 2) {
                        uploadDialog.show(1, context, 3, contentView)
                    }
                }
            }
        }
        return contentView
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Any page scroll, even mid-swipe, closes the upload tip and bubbles.
        uploadDialog.onDismiss.invoke()
        BubbleManager.dismiss()
    }
}
