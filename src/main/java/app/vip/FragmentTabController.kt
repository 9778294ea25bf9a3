/*
 * Holds the state for a fragment-hosted tab pager: the TabItem list is split into parallel
 * fragment and title lists, and a CommonNavigator is created for the host activity. The ViewPager,
 * indicator and adapter slots start as null, and the attached flag starts false.
 */
package app.vip

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import s.b.n.m1.secure.TabItem
import cn.lorriren.presentation.base.BaseActivity
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import androidx.fragment.app.FragmentStatePagerAdapter

class FragmentTabController(
    val fragment: Fragment,
    val tabFragments: List<TabItem>,
    val onPageSelected: ((Int) -> Unit)? = null
) {
    /**
     * requireActivity throws if the fragment is not attached, so this controller can only be built
     * after attachment.
     */
    val activity: Activity = fragment.requireActivity()
    val fragments: List<Fragment> = tabFragments.map { it.fragment }
    val titles: List<String> = tabFragments.map { it.title }
    var viewPager: ViewPager? = null
    var indicator: MagicIndicator? = null

    /**
     * Casts the host to BaseActivity and reads spaceContext, so a host of any other type throws
     * ClassCastException during construction.
     */
    init {
        (activity as BaseActivity).spaceContext
    }

    val navigator: CommonNavigator = CommonNavigator(activity)
    var subscription: FragmentStatePagerAdapter? = null
    var attached: Boolean = false

}
