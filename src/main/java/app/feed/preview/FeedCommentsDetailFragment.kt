/*
 * Hosts a two-page pager inside a bottom sheet: a comments page and an asset detail page, each
 * also a PreviewContent, with tabs drawn by FeedTabAdapter. Space context and asset data given to
 * this fragment are forwarded to both children in the order of the fragments array. setupViews
 * wires the pager, tabs and tap listeners, running from onActivityCreated or from setData when the
 * adapter does not exist yet and a context is available. Outside taps and the close button both
 * end in closeListener.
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

class FeedCommentsDetailFragment: AbsFragment(), PreviewContent {
    /**
     * FeedTabAdapter reads these by index and counts tabs from this array, so order and count must
     * match fragments.
     */
    internal val tabTitles = arrayOf("评论", "照片信息")

    /**
     * The pager shows these by position, so index 0 is the first page and the first tab.
     */
    val fragments = arrayOf<Fragment>(FeedCommentsFragment(), PreviewAssetDetailFragment())
    /**
     * Built once at construction: the cast throws ClassCastException if an element is not
     * PreviewContent, and the list holds the same instances as fragments.
     */
    private val childFragments = fragments.map { it as PreviewContent }

    var pagerAdapter: PagerAdapter? = null
    var pager: ViewPager? = null
    /**
     * Set by the host; while null, outside and close taps do nothing.
     */
    var closeListener: (() -> Unit)? = null

    override fun getContentLayoutId(): Int = R.layout.layout_feed_comments_detail

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing bundle gives 0 through the elvis, and a missing key gives 0 from
        // Bundle.getLong.
        val feedId = this.arguments?.getLong("feedId") ?: 0L
        if (feedId > 0) {
        }
        // context!! throws if the fragment is not attached at this point.
        setupViews(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Walk up to the direct child of the CoordinatorLayout, or null if there is none
        var parent: View? = view
        while (parent != null && parent.parent !is CoordinatorLayout) {
            parent = parent.parent as? View
        }
        // BottomSheetBehavior.from throws if that child's layout params do not carry a
        // BottomSheetBehavior; skipCollapsed makes a downward drag from expanded hide the sheet
        // instead of stopping at the collapsed height.
        parent?.let { BottomSheetBehavior.from(it).skipCollapsed = true }
    }

    /**
     * Needs an attached fragment with its view. The non-null assertions throw if the view or an id
     * is missing.
     */
    fun setupViews(context: Context?) {
        pager = view?.findViewById(ResourceIds.pager)
        // getItem hands back the existing child instances, so the pager never creates new ones; a
        // second setupViews call builds a new adapter over the same fragments.
        pagerAdapter = object: FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(i: Int): Fragment = fragments[i]
            override fun getCount(): Int = fragments.size
        }
        // pager!! requires the view to exist and to contain the pager id.
        pager!!.adapter = pagerAdapter

        // Binding forwards the pager's scroll and page changes to the indicator so the tab line
        // follows swipes.
        ViewPagerHelper.bind(view?.findViewById<MagicIndicator>(ResourceIds.indicator), pager)
        val indicator = view?.findViewById<MagicIndicator>(ResourceIds.indicator)
        val navigator = CommonNavigator(context)
        navigator.adapter = FeedTabAdapter(this)
        navigator.setReselectWhenLayout(false)
        // Assigning the navigator makes the indicator ask FeedTabAdapter for its title views and
        // line indicator.
        indicator!!.navigator = navigator

        val outsideView = view?.findViewById<FrameLayout>(ResourceIds.outside)
        // Both the outside area and the close button lead to the same closeListener call.
        outsideView!!.setOnClickListener(this::onOutsideClicked)

        val closeBtn = view?.findViewById<ImageView>(ResourceIds.close_btn)
        closeBtn!!.setOnClickListener(this::onCloseClicked)
    }

    /**
     * super runs first so this fragment and both children hold the same context after the call.
     */
    override fun setSpaceContext(spaceContext: SpaceContext?) {
        super.setSpaceContext(spaceContext)
        for (fragment: PreviewContent? in childFragments) {
            fragment?.setSpaceContext(spaceContext)
        }
    }

    /**
     * Children get the data first, then the pager is either built or refreshed.
     */
    override fun setData(assetEntry: AssetEntry) {
        for (fragment: PreviewContent? in childFragments) {
            fragment?.setData(assetEntry)
        }
        // Views are built only once; when the adapter already exists, or there is no context, the
        // else branch runs and only notifies the adapter if it exists.
        if (pagerAdapter == null && context != null) {
            setupViews(context!!)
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
