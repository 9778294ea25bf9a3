/*
 * Drives a ViewPager and a MagicIndicator tab strip for a fixed array of TabItem pages. The init
 * block captures the host activity and splits the items into parallel fragment and title lists.
 * setupTabs needs the host fragment's view: it binds the strip to the pager, installs the title
 * and page adapters, and records each page change with FragmentTracker. Tab selection is reported
 * to onTabSelected as a tab type, not an index. TabGestureListener reads pagerAdapter and
 * viewPager back from this controller.
 */
package s.b.n.m1.secure

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.view.GestureDetector
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.activity.FragmentNameStore
import app.activity.FragmentTracker
import app.res.color.util.DisplayUtils
import app.util3.Logger2
import cn.lorriren.lite.widget.MountainTransitionPagerTitleView
import cn.lorriren.presentation.base.BaseActivity
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import androidx.fragment.app.FragmentStatePagerAdapter
import app.util2.z_2
import tc.lorriren.R

/**
 * The fragment must already be attached to an activity, because init dereferences
 * fragment.activity.
 */
class SpaceTabController(val fragment: Fragment, private val tabItems: Array<TabItem>, val onTabSelected: ((Int) -> Unit)?) {
    private val activity: Activity
    private val navigator: CommonNavigator
    /**
     * Parallel to tabItems and tabTitles: position i in each list describes the same tab.
     */
    private val tabFragments: List<Fragment>
    private val tabTitles: List<String>
    var pagerAdapter: FragmentStatePagerAdapter? = null
    var gestureDetector: GestureDetector? = null
    private var magicIndicator: MagicIndicator? = null
    var viewPager: ViewPager? = null
    /**
     * Set by a completed setupTabs, after which later calls do nothing; the owning fragment resets
     * it when its view is destroyed.
     */
    var initialized = false

    /**
     * Out-of-range indices are ignored. When the pager already shows the index, no page-change
     * event fires, so the callback is called directly. For example, selectTab(0) on a pager
     * already at item 0 takes the else branch.
     */
    fun selectTab(index: Int) {
        if (index in 0 until tabFragments.size) {
            if (viewPager?.currentItem != index) {
                viewPager?.setCurrentItem(index)
            } else {
                onTabSelected?.invoke(tabItems[index].type)
                Logger2.debug("SpaceTabFragmentController", "tab is in $index, skip")
            }
        }
    }

    /**
     * Returns the first item with that type, or null.
     */
    fun findTabByType(type: Int): TabItem? {
        return tabItems.find { it.type == type }
    }

    fun setupTabs() {
        if (initialized) {
            Logger2.debug("SpaceTabFragmentController", "tab created, skip")
            return
        }
        // Without a view the strip and the pager cannot be found, so setup is left to a later call
        // and initialized stays false.
        if (fragment.view == null) {
            return
        }
        gestureDetector = GestureDetector(activity, TabGestureListener(this))
        magicIndicator = fragment.view!!.findViewById(R.id.function_tab)
        viewPager = fragment.view!!.findViewById(R.id.content)
        magicIndicator?.setNavigator(navigator)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageScrollStateChanged(i: Int) {}
            // Reports the selected tab's type, then records the page in FragmentTracker. Entries
            // of any group that contains this page are removed before the page is added, so
            // switching between pages of one group replaces the earlier entry instead of piling
            // up. A page in no group removes nothing.
            override fun onPageSelected(i: Int) {
                onTabSelected?.invoke(tabItems[i].type)
                val tracker = FragmentTracker
                val entrant = tabFragments[i]
                val key = z_2.a(entrant.arguments?.getInt("key_fragment_extra"))
                // The page is identified by its fragment class plus the key derived from its
                // arguments.
                val fe = FragmentNameStore.FragmentExtra(entrant.javaClass, key)
                // drop the fragments that share a sibling group with the selected one
                val nameStore = FragmentTracker.nameStore
                if (nameStore != null) {
                    val siblings = nameStore.fragmentGroups.firstOrNull { it.contains(fe) } ?: emptyList()
                    for (sibling in siblings) {
                        FragmentTracker.extras.remove(sibling)
                    }
                }
                FragmentTracker.extras.add(fe)
                tracker.advance()
            }
        })
        ViewPagerHelper.bind(magicIndicator, viewPager)
        // Titles come from tabTitles by position. Clicking a title moves the pager, and its
        // touches are also passed to gestureDetector so that a double tap on a title reaches
        // TabGestureListener.
        navigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = MountainTransitionPagerTitleView(context)
                simplePagerTitleView.tag = index
                simplePagerTitleView.normalColor = activity.resources.getColor(R.color.uiCommonTextGray)
                simplePagerTitleView.selectedColor = activity.resources.getColor(R.color.uiCommonTextBlack)
                simplePagerTitleView.text = tabTitles[index]
                simplePagerTitleView.setSelectedTextSize(17f)
                simplePagerTitleView.setDeSelectedTextSize(15f)
                simplePagerTitleView.setOnClickListener {
                    viewPager?.currentItem = index
                }
                simplePagerTitleView.setOnTouchListener { _, event ->
                    gestureDetector?.onTouchEvent(event) ?: false
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.lineWidth = DisplayUtils.dpToPx(context, 16f).toFloat()
                indicator.lineHeight = DisplayUtils.dpToPx(context, 3f).toFloat()
                indicator.setColors(activity.resources.getColor(R.color.uiCommonTabIndicator))
                return indicator
            }
        }
        navigator.isReselectWhenLayout = false
        val indicatorContainer = navigator.findViewById<View>(R.id.indicator_container)
        // The cast requires the indicator container to sit inside a FrameLayout.
        val layoutParams = indicatorContainer.layoutParams as FrameLayout.LayoutParams
        layoutParams.bottomMargin = DisplayUtils.dpToPx(activity, 2f)
        // Keeps one page on each side of the current page alive.
        viewPager?.offscreenPageLimit = 1
        // Pages belong to the host fragment's child fragment manager, and getItem hands back the
        // fragments built before setup instead of creating new ones.
        pagerAdapter = object : FragmentStatePagerAdapter(fragment.childFragmentManager) {
            override fun getItem(i: Int): Fragment {
                return tabFragments[i]
            }

            override fun getCount(): Int {
                return tabFragments.size
            }

            override fun getPageTitle(i: Int): CharSequence {
                return tabTitles[i]
            }

            // A NullPointerException while saving yields null, so no pager state is saved.
            override fun saveState(): Parcelable? {
                return try {
                    super.saveState()
                } catch (e: NullPointerException) {
                    null
                }
            }

            // Any exception while restoring is caught, and the pager keeps the adapter's own
            // state.
            override fun restoreState(parcelable: Parcelable?, classLoader: ClassLoader?) {
                try {
                    super.restoreState(parcelable, classLoader)
                } catch (exception: Exception) {
                }
            }
        }
        viewPager?.adapter = pagerAdapter
        initialized = true
    }

    /**
     * Runs after the property declarations above. The cast requires the host activity to be a
     * BaseActivity.
     */
    init {
        activity = fragment.activity!!
        (activity as BaseActivity).spaceContext
        navigator = CommonNavigator(activity)
        tabFragments = tabItems.map {
            it.fragment
        }
        tabTitles = tabItems.map {
            it.title
        }
    }
}
