/*
 * Tabbed fragment that holds preview content pages in a ViewPager under a MagicIndicator tab
 * strip; its arrays hold one title and one page, the asset detail fragment. Data and space context
 * given to it are forwarded to every page. Views are set up in onActivityCreated, or from setData
 * if data arrives first while a context is attached. onViewCreated walks up to the bottom sheet so
 * the collapsed state is skipped. Outside clicks and close-button clicks both run closeCallback.
 */
package app.preview.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.lorriren.domain.core.entity.AssetEntry

import com.google.android.material.bottomsheet.BottomSheetBehavior

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import androidx.fragment.app.FragmentPagerAdapter

import app.res2.LayoutIds
import app.res2.ViewIds
import app.space.ui2.AbsFragment
import app.space.SpaceContext

class PreviewDetailTabsFragment : AbsFragment(), PreviewContent {
    var pager: ViewPager? = null
        get() {
            return field
        }

    var closeCallback: (() -> Unit)? = null
    /**
     * Titles and fragments are parallel arrays. The tab adapter counts and reads titles by index,
     * and the pager counts and reads fragments by index, so both need the same length and order.
     */
    val titles = arrayOf("照片信息")
    val fragments = arrayOf<Fragment>(PreviewAssetDetailFragment())
    /**
     * Every page must implement PreviewContent, or this cast throws when this fragment is
     * constructed.
     */
    val contents= fragments.map { it as PreviewContent }

    override fun getContentLayoutId(): Int {
        return LayoutIds.layout_feed_comment_detail
    }

    var pagerAdapter: PagerAdapter? = null
        get() {
            return field
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // walk up to the direct child of the CoordinatorLayout and configure its bottom sheet behavior
        var parent: View? = view
        // Example: for view -> FrameLayout -> CoordinatorLayout, the loop stops with parent set to
        // the FrameLayout. If a non-View parent is reached first, parent becomes null and nothing
        // is configured.
        while (true) {
            val parent2 = parent?.parent
            if (parent2 is CoordinatorLayout) {
                break;
            } else if (parent2 is View) {
                parent = parent2
            } else {
                parent = null
                break
            }
        }
        if (parent != null) {
            // The found view must carry a BottomSheetBehavior, or from throws. skipCollapsed makes
            // a downward drag go from expanded straight to hidden.
            BottomSheetBehavior.from(parent).skipCollapsed = true
        }
    }

    private fun setupViews(context: Context) {
        pager = view?.findViewById(ViewIds.pager)
        // Pages come straight from the fragments array, so the pager shows the same instances that
        // receive setData and setSpaceContext.
        pagerAdapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(i: Int): Fragment {
                return fragments[i]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        pager!!.adapter = pagerAdapter
        // Links the pager's page changes to the indicator's selection.
        ViewPagerHelper.bind(view!!.findViewById(ViewIds.indicator), pager)

        val indicator = view!!.findViewById<MagicIndicator>(ViewIds.indicator)
        val commonNavigator = CommonNavigator(context)
        // Tab titles and clicks come from PreviewTabAdapter, which reads titles and the pager from
        // this fragment.
        commonNavigator.adapter = PreviewTabAdapter(this)
        commonNavigator.isReselectWhenLayout = false
        commonNavigator.postInvalidate()
        indicator.navigator = commonNavigator

        // The outside area and the close button both end in closeCallback.
        view!!.findViewById<FrameLayout>(ViewIds.outside)
            .setOnClickListener { onOutsideClick(it) }
        view!!.findViewById<ImageView>(ViewIds.close_btn)
            .setOnClickListener { onCloseButtonClick(it) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the view exists, so the lookups in setupViews find the layout. Each call
        // builds a new adapter and new listeners, replacing any set up earlier from setData.
        setupViews(requireContext())
    }

    override fun setData(assetEntry: AssetEntry) {
        contents.forEach {
            it.setData(assetEntry)
        }

        // The first data that arrives before any setup builds the views if a context is attached;
        // later data only refreshes the adapter.
        if (pagerAdapter == null && context != null) {
            setupViews(requireContext())
        } else {
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    override fun setSpaceContext(spaceContext: SpaceContext?) {
        super.setSpaceContext(spaceContext)
        // super keeps the context for this fragment, then each page receives the same value.
        contents.forEach {
            it.setSpaceContext(spaceContext)
        }
    }

    private fun onOutsideClick(view: View) {
        // Nothing happens when closeCallback is null.
        closeCallback?.invoke()
    }

    private fun onCloseButtonClick(view: View) {
        closeCallback?.invoke()
    }
}
