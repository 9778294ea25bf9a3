/*
 * Feeds the tab fragments and titles held by a FragmentTabController to the VIP ViewPager,
 * returning the controller's existing fragment instances rather than creating new ones. Failures
 * while saving or restoring pager state are swallowed, so the pager starts without saved state
 * instead of crashing.
 */
package app.vip

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class VipPagerAdapter(val tabs: FragmentTabController, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return tabs.fragments[position]
    }

    override fun getCount(): Int = tabs.fragments.size

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs.titles[position]
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        } catch (e: Exception) {
            // state that cannot be restored is ignored
        }
    }

    override fun saveState(): Parcelable? {
        try {
            return super.saveState()
        } catch (e: NullPointerException) {
            // nothing is saved when the state cannot be collected
        }
        return null
    }
}
