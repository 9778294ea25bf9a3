package app.transmission.backup

import androidx.fragment.app.Fragment
import o.m.d.i0
import o.m.d.z_2

class TransmissionPagerAdapter(
    private val owner: TransmissionTabsFragment,
    private val fragments: Array<Fragment>, fm: z_2?
) : i0(fm) {

    override fun a(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * The count follows tabTitles, so fragments needs at least as many entries as tabTitles.
     */
    override fun getCount(): Int {
        return owner.tabTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return owner.tabTitles[position]
    }

}
