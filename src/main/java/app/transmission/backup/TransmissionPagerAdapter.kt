/*
 * Serves a fixed array of fragments as pager pages, taking the page count and titles from the
 * owning tabs fragment.
 */
package app.transmission.backup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentManager

class TransmissionPagerAdapter(
    private val owner: TransmissionTabsFragment,
    private val fragments: Array<Fragment>, fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

    /**
     * fragments must hold at least as many entries as owner.tabTitles, or a position past its end
     * throws ArrayIndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return owner.tabTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return owner.tabTitles[position]
    }

}
