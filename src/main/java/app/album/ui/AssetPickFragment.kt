/*
 * Shows a full-screen asset preview whose bottom bar holds a check icon that picks or unpicks the
 * page's asset through an AssetSelector. setupBottomBar stores the icon. createContentView styles
 * it, hides it for single picks and syncs it. Each page change calls refreshCheckState so the icon
 * follows the current asset. The bottom menu is turned off, memos are turned off for some
 * sections, and detail opens as a tabbed view when a context is present.
 */
package app.album.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.asset.query.SectionType
import app.photo.viewmodel.AssetSelector
import app.preview.detail.PreviewAssetDetailFragment
import app.preview.detail.PreviewContent
import app.preview.detail.PreviewDetailTabsFragment
import app.preview.detail.PreviewFragment
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ViewIds
import app.anim.AnimatorBuilder
import app.anim.BounceInterpolator2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.standard.ui.widget.CheckableImageView

open class AssetPickFragment : PreviewFragment() {

    var selector: AssetSelector? = null
    var checkIcon: CheckableImageView? = null

    override fun setupBottomBar() {
        val bottomBar = inflateBottomBar(LayoutIds.layout_toolbar_check_icon)
        checkIcon = bottomBar.findViewById(ViewIds.checkbox)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        refreshCheckState()
    }

    override fun getBottomMenuRes(): Int {
        return 0
    }

    override fun onBottomMenuItemClick(item: MenuItem): Boolean {
        return false
    }

    /**
     * False only for the three listed sections; any other section, null included, keeps memos on.
     */
    override val isMemoEnabled: Boolean get() {
        val section = mosaicCtx
        return !((section == SectionType.midaTra || section == SectionType.similarClean) || section == SectionType.othersClean)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = super.createContentView(inflater, container, savedInstanceState)

        // If the bottom bar has not set checkIcon yet, this line, the hiding below and the refresh
        // all do nothing.
        checkIcon?.setBackground(requireContext().resources.getDrawable(DrawableIds.media_check))

        // Single-pick mode hides the icon but keeps its space in the layout (INVISIBLE, not GONE).
        if (requireArguments().getBoolean("isSinglePick")) {
            checkIcon?.visibility = View.INVISIBLE
        }

        refreshCheckState()

        return view
    }

    /**
     * Does nothing until both selector and checkIcon are set and a current asset exists, so
     * callers can call it at any time.
     */
    fun refreshCheckState() {
        if (selector == null || checkIcon == null) {
            return
        }
        val assetEntry: AssetEntry = currentAssetEntry ?: return
        val isEnabled: Boolean = selector!!.isSelectable(assetEntry)
        checkIcon!!.setCheckable(isEnabled)
        checkIcon!!.setChecked(selector!!.isSelected(assetEntry))
        // A non-selectable asset is shown as not checkable and its icon stops taking clicks.
        if (!isEnabled) {
            checkIcon!!.setClickable(isEnabled)
        } else {
            checkIcon!!.setOnClickListener {
                val selected = selector!!.isSelected(assetEntry)
                // Toggles when selection mode is on or the asset is already picked; otherwise a
                // tap leaves selection mode.
                if (selector!!.isSelectionMode() || selected) {
                    val animator = AnimatorBuilder.scale(checkIcon, 0.8f, 1f)
                    animator.interpolator = BounceInterpolator2()
                    animator.duration = 700
                    animator.start()
                    checkIcon!!.setChecked(!selected)
                    // Uses the asset that is current when the tap happens, not the one captured at
                    // refresh.
                    selector?.setSelected(currentAssetEntry!!, !selected)
                } else {
                    selector!!.exitSelectionMode()
                }
            }
        }
    }

    override fun createDetailView(): PreviewContent {
        // Falls back to PreviewAssetDetailFragment only when the fragment has no context.
        val view = if (context == null) {
            null
        } else {
            PreviewDetailTabsFragment().apply {
                setSpaceContext(this@AssetPickFragment.spaceContext)
                closeCallback = { this@AssetPickFragment.dismissDetailDialog() }
            }
        }
        return view ?: PreviewAssetDetailFragment()
    }

}
