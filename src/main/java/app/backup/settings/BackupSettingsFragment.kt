/*
 * Hosts the backup settings tabs: it inflates the layout, adds a tab per title, and attaches a
 * ViewPager whose adapter reads pages and tabTitles by the same index.
 */
package app.backup.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.home.ResourceIds
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.FragmentPagerAdapter
import tc.lorriren.R

class BackupSettingsFragment : Fragment() {
    val tabTitles = listOf("文件夹", "人物", "我的相册")
    val pages = listOf<Fragment>()
    lateinit var pagerAdapter: FragmentPagerAdapter

    /**
     * Runs after onCreateView, so requireView returns the inflated layout here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val viewModel = ViewModelProvider(this).get(BackupSettingsViewModel::class.java)
        for (title in tabTitles) {
            requireView().findViewById<TabLayout>(ResourceIds.function_tab).newTab().let {
                it.setText(title)
                requireView().findViewById<TabLayout>(ResourceIds.function_tab).addTab(it)
            }
        }
        // childFragmentManager is used because the pages are nested inside this fragment.
        pagerAdapter = TabPagerAdapter(this@BackupSettingsFragment, childFragmentManager)
        requireView().findViewById<ViewPager>(ResourceIds.content).adapter = pagerAdapter
        // Links the tab strip and pager so selecting a tab and swiping pages stay in step.
        requireView().findViewById<TabLayout>(ResourceIds.function_tab).setupWithViewPager(
            requireView().findViewById<ViewPager>(
                ResourceIds.content))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.backup_content_settings_fragment, container, false)
}
