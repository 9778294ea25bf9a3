package app.backup.settings

import androidx.fragment.app.Fragment
import o.m.d.e0_2
import o.m.d.z_2

/**
 * The page and the title for a position share one index into the fragment's pages and tabTitles.
 */
class TabPagerAdapter(val bss: BackupSettingsFragment, fm: z_2) : e0_2(fm) {
    override fun a(position: Int): Fragment =
        bss.pages[position]

    override fun getCount(): Int =
        bss.tabTitles.size

    override fun getPageTitle(position: Int): CharSequence? = bss.tabTitles[position]
}
