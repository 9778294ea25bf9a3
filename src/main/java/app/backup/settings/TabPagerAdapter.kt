package app.backup.settings

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The page and the title for a position share one index into the fragment's pages and tabTitles;
 * there are as many pages as the fragment holds.
 */
class TabPagerAdapter(val bss: BackupSettingsFragment, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment =
        bss.pages[position]

    override fun getCount(): Int =
        bss.pages.size

    override fun getPageTitle(position: Int): CharSequence? = bss.tabTitles[position]
}
