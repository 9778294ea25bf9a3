/*
 * Builds the tab strip and the view pager for a host fragment from a list of tab items. The
 * constructor derives the page fragments and the titles from the tabs in the same order, so index
 * i in the pager, the title strip and tabs always refers to the same tab. setUp wires the
 * indicator, the pager and their adapters once the host has a view. It returns without doing
 * anything when the view is missing, and it is skipped while created is true; the host clears that
 * flag when its view is destroyed, so a later setUp can rebuild. Touches on the titles go through
 * a GestureDetector backed by TabScrollGestureListener, which reads pagerAdapter and viewPager
 * back from this controller.
 */
package app.makevideo.browser

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.view.GestureDetector
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import s.b.n.m1.secure.TabItem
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
import tc.lorriren.R

/**
 * onTabSelected receives the selected tab's type, not its page index.
 */
class MakeVideoTabController(fragment: Fragment, tabs: List<TabItem>, onTabSelected: Function1<Int, Unit>? = null) {
    val activity: Activity
    val fragment: Fragment
    val fragments: List<Fragment>
    /**
     * Guards setUp against wiring the same views twice. It turns true only after the pager adapter
     * is installed.
     */
    var created: Boolean = false
    var gestureDetector: GestureDetector? = null
    val navigator: CommonNavigator
    val onTabSelected: Function1<Int, Unit>?
    var pagerAdapter: FragmentStatePagerAdapter? = null
    val tabs: List<TabItem> = tabs
    val titles: List<String>
    var viewPager: ViewPager? = null
    var indicator: MagicIndicator? = null

    init {
        this.fragment = fragment
        this.onTabSelected = onTabSelected
        this.activity = fragment.requireActivity()
        // Fixed at construction. Later changes to the tab list are not reflected in the pager or
        // in the title strip.
        this.fragments = this.tabs.map { it.fragment }
        this.titles = this.tabs.map { it.title }
        (this.activity as BaseActivity).spaceContext
        // Created once per controller, so a rebuild after created is cleared sets a new adapter on
        // this same navigator.
        this.navigator = CommonNavigator(activity)
    }

    fun setUp() {
        if (this.created) {
            Logger2.debug("MakeVideoTabFragmentController", "tab created, skip")
        } else {
            val view = this.fragment.view
            // With no view, created stays false and a later call can try again.
            if (view != null) {
                // The detector is created before the title views, whose touch listeners read it at
                // touch time.
                gestureDetector = GestureDetector(activity, TabScrollGestureListener(this))
                indicator = fragment.requireView().findViewById<View>(R.id.make_video_tabs) as MagicIndicator?
                viewPager = fragment.requireView().findViewById<View>(R.id.make_video_content) as ViewPager?
                this.indicator?.setNavigator(this.navigator)
                viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
                    override fun onPageSelected(i: Int) {
                        // Maps the page index to the tab's type; for example, selecting page 1
                        // reports tabs[1].type.
                        onTabSelected?.invoke(tabs[i].type)
                    }

                    override fun onPageScrollStateChanged(i: Int) {}
                })
                // Binds the indicator to the pager so that scrolling and page selection in the
                // pager move the indicator.
                ViewPagerHelper.bind(indicator, viewPager)
                navigator.setAdapter(object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        return titles.size
                    }

                    // Called once per title. The view's tag holds its index, a click selects the
                    // matching pager page, and the selected title is drawn at 17 and the others at
                    // 15, with the selected and normal colors taken from the activity's resources.
                    override fun getTitleView(context: Context?, i: Int): IPagerTitleView {
                        val mountainTransitionPagerTitleView = MountainTransitionPagerTitleView(context)
                        mountainTransitionPagerTitleView.tag = i
                        mountainTransitionPagerTitleView.setNormalColor(activity.resources.getColor(R.color.uiCommonTextGray))
                        mountainTransitionPagerTitleView.setSelectedColor(activity.resources.getColor(R.color.uiCommonTextBlack))
                        mountainTransitionPagerTitleView.text = titles[i]
                        mountainTransitionPagerTitleView.setSelectedTextSize(17.0f)
                        mountainTransitionPagerTitleView.setDeSelectedTextSize(15.0f)
                        mountainTransitionPagerTitleView.setOnClickListener(View.OnClickListener { viewPager?.currentItem = i })
                        // Touches on a title feed the double-tap detector that scrolls the page to the top
                        mountainTransitionPagerTitleView.setOnTouchListener(View.OnTouchListener { view, motionEvent -> (if (gestureDetector == null) false else gestureDetector!!.onTouchEvent(motionEvent)) })
                        return mountainTransitionPagerTitleView
                    }

                    override fun getIndicator(context: Context?): IPagerIndicator {
                        val linePagerIndicator = LinePagerIndicator(context)
                        linePagerIndicator.mode = 2
                        linePagerIndicator.lineWidth = DisplayUtils.dp2px(context, 16.0f).toFloat()
                        linePagerIndicator.lineHeight = DisplayUtils.dp2px(context, 3.0f).toFloat()
                        linePagerIndicator.setColors(activity.resources.getColor(R.color.uiCommonTabIndicator))
                        return linePagerIndicator
                    }
                })
                this.navigator.isReselectWhenLayout = false
                // The !! requires the navigator's layout to contain indicator_container. The
                // container's bottom margin is set to 2 dp.
                val layoutParams = (this.navigator.findViewById<View>(R.id.indicator_container)!!.layoutParams as FrameLayout.LayoutParams)
                layoutParams.bottomMargin = DisplayUtils.dp2px(activity, 2.0f)
                // Keeps one page on each side of the current one attached.
                this.viewPager?.offscreenPageLimit = 1
                // Uses the host's child fragment manager, so the pages belong to the host fragment
                // rather than to the activity.
                this.pagerAdapter = object : FragmentStatePagerAdapter(this.fragment.childFragmentManager) {
                    override fun restoreState(parcelable: Parcelable?, classLoader: ClassLoader?) {
                        // Failures while restoring the saved pager state are ignored
                        try {
                            super.restoreState(parcelable, classLoader)
                        } catch (e: Exception) {
                        }
                    }

                    // Returns the instance built in TabMapper, which already carries its category,
                    // instead of creating a new fragment.
                    override fun getItem(i: Int): Fragment {
                        return fragments[i]
                    }

                    override fun getCount(): Int {
                        return fragments.size
                    }

                    override fun getPageTitle(i: Int): CharSequence {
                        return titles[i]
                    }

                    // A NullPointerException while saving results in no saved pager state instead
                    // of propagating.
                    override fun saveState(): Parcelable? {
                        return try {
                            super.saveState()
                        } catch (e: NullPointerException) {
                            null
                        }
                    }
                }
                this.viewPager?.adapter = this.pagerAdapter
                this.created = true
            }
        }
    }
}
