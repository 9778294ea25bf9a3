/*
 * Same bottom-sheet screen as the comments detail fragment, but with one page: an asset detail
 * fragment, titled by the single tabTitles entry and drawn by PhotoInfoTabAdapter. Space context
 * and asset data are forwarded to that child. setupViews builds the pager, tabs and tap listeners
 * from onActivityCreated, or from setData when the adapter does not exist yet and a context is
 * available; later setData calls only refresh the adapter. Outside taps and the close button both
 * invoke closeListener.
 */
package app.feed.preview

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.home.ResourceIds
import app.preview.detail.PreviewAssetDetailFragment
import app.preview.detail.PreviewContent
import app.space.SpaceContext
import app.space.ui2.AbsFragment
import cn.lorriren.domain.core.entity.AssetEntry
import com.google.android.material.bottomsheet.BottomSheetBehavior
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import androidx.fragment.app.FragmentPagerAdapter
import tc.lorriren.R

class PhotoInfoDetailFragment: AbsFragment(), PreviewContent {
    /**
     * PhotoInfoTabAdapter counts tabs from this array, so it must have as many entries as
     * fragments.
     */
    internal val tabTitles = arrayOf("照片信息")

    private val fragments = arrayOf<Fragment>(
        PreviewAssetDetailFragment()
    )
    /**
     * The cast throws ClassCastException at construction if the child is not PreviewContent.
     */
    private val childFragments = fragments.map { it as PreviewContent }

    var pagerAdapter: PagerAdapter? = null
    var pager: ViewPager? = null
    /**
     * Set by the host; while null, outside and close taps do nothing.
     */
    var closeListener: (() -> Unit)? = null

    /**
     * Uses the same layout as the comments detail fragment, so the same view ids must be present.
     */
    override fun getContentLayoutId(): Int = R.layout.layout_feed_comments_detail

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireContext throws IllegalStateException if the fragment is not attached.
        setupViews(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Walk up to the direct child of the CoordinatorLayout, or null if there is none
        var parent: View? = view
        while (parent != null && parent.parent !is CoordinatorLayout) {
            parent = parent.parent as? View
        }
        // BottomSheetBehavior.from throws if that child has no BottomSheetBehavior; skipCollapsed
        // makes a downward drag hide the sheet instead of collapsing it.
        parent?.let { BottomSheetBehavior.from(it).skipCollapsed = true }
    }

    fun setupViews(context: Context?) {
        pager = view?.findViewById(ResourceIds.pager)
        // getItem returns the one held instance, so the pager never constructs its own page.
        pagerAdapter = object: FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(i: Int): Fragment = fragments[i]
            override fun getCount(): Int = fragments.size
        }
        // pager!! requires the view to exist and to contain the pager id.
        pager!!.adapter = pagerAdapter

        ViewPagerHelper.bind(view?.findViewById<MagicIndicator>(ResourceIds.indicator), pager)
        val indicator = view?.findViewById<MagicIndicator>(ResourceIds.indicator)
        val navigator = CommonNavigator(context)
        navigator.adapter = PhotoInfoTabAdapter(this)
        navigator.setReselectWhenLayout(false)
        navigator.postInvalidate()
        // Assigning the navigator makes the indicator ask PhotoInfoTabAdapter for its title view
        // and line indicator.
        indicator!!.navigator = navigator

        val outsideView = view?.findViewById<FrameLayout>(ResourceIds.outside)
        outsideView!!.setOnClickListener(this::onOutsideClicked)

        val closeBtn = view?.findViewById<ImageView>(ResourceIds.close_btn)
        closeBtn!!.setOnClickListener(this::onCloseClicked)
    }

    override fun setSpaceContext(spaceContext: SpaceContext?) {
        super.setSpaceContext(spaceContext)
        for (fragment: PreviewContent? in childFragments) {
            fragment?.setSpaceContext(spaceContext)
        }
    }

    /**
     * The child gets the data first, then the pager is built on the first call or refreshed on
     * later ones.
     */
    override fun setData(assetEntry: AssetEntry) {
        for (fragment: PreviewContent? in childFragments) {
            fragment?.setData(assetEntry)
        }
        // setupViews runs only while no adapter exists and a context is present; otherwise an
        // existing adapter is just notified.
        if (pagerAdapter == null && context != null) {
            setupViews(requireContext())
        } else {
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    private fun onOutsideClicked(view: View) {
        closeListener?.invoke()
    }

    private fun onCloseClicked(view: View) {
        closeListener?.invoke()
    }
}
