/*
 * Hosts the backup and download pages in a pager whose tabs and right button live in the host
 * activity's toolbar. A BehaviorSubject carries the select-all state. Clicks push the negation of
 * allSelected, and a main-thread subscription made in onViewCreated applies each distinct value to
 * the button text, the pager's scrolling and allSelected. hasVisibleChild uses the same subject to
 * leave select-all mode.
 */
package app.transmission.backup

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.space.ui2.AbsFragment
import app.util3.Logger2
import cn.lorriren.lite.ui.TransmissionMgrActivity
import cn.lorriren.lite.widget.NoScrollViewPager
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.FragmentStatePagerAdapter
import app.util2.z_2
import tc.lorriren.R
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.functions.Consumer

class TransmissionTabsFragment : AbsFragment() {
    val selectionSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()
    private lateinit var tabLayout: TabLayout
    private lateinit var btnRight: TextView
    private lateinit var viewPager: NoScrollViewPager

    lateinit var toolbar: View

    /**
     * The titles double as the keys used to look up saved page fragments, and their count sets the
     * pager's page count.
     */
    val tabTitles: Array<String> = arrayOf("备份", "下载")
    var pagerAdapter: FragmentStatePagerAdapter? = null
    var allSelected: Boolean = false
    lateinit var backupFragment: Fragment
    lateinit var downloadFragment: Fragment

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_transmission_mgr
    }

    /**
     * While everything is selected, this requests deselection and reports true; otherwise the
     * answer comes from z_2.a.
     */
    override fun hasVisibleChild(): Boolean {
        val hasVisible: Boolean
        if (allSelected) {
            selectionSubject.onNext(false)
            hasVisible = true
        } else {
            hasVisible = z_2.a(this)
        }
        return hasVisible
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early, leaving the views and page fragments unset, when the activity is not a
        // TransmissionMgrActivity or has no toolbar.
        toolbar = (activity as? TransmissionMgrActivity)?.toolBar ?: return
        tabLayout = toolbar.findViewById(R.id.tab_layout)
        btnRight = toolbar.findViewById(R.id.btn_right)
        viewPager = requireView().findViewById(R.id.view_pager)
        if (savedInstanceState != null) {
            // Reuses a fragment stored in the saved state under its tab title, and creates a fresh
            // one when none is found.
            backupFragment = requireActivity().supportFragmentManager
                .getFragment(savedInstanceState, tabTitles[0]) ?: TransmissionBackupFragment()
            downloadFragment = requireActivity().supportFragmentManager
                .getFragment(savedInstanceState, tabTitles[1]) ?: TransmissionDownloadFragment()
        } else {
            backupFragment = TransmissionBackupFragment()
            downloadFragment = TransmissionDownloadFragment()
        }
        val pagerChildren = arrayOf(backupFragment, downloadFragment)
        tabLayout.setupWithViewPager(viewPager, false)
        pagerAdapter = TransmissionPagerAdapter(this, pagerChildren, requireActivity().supportFragmentManager)
        viewPager.setAdapter(pagerAdapter)
        // Starts the subject at false. The subscription below is made after this call and the
        // subject replays its latest value, so this first value reaches updateSelection and the UI
        // starts unselected.
        selectionSubject.onNext(false)
        btnRight.setOnClickListener { this.onSelectAllClick(it) }
        disposables.add(selectionSubject.distinctUntilChanged().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext { this.updateSelection(it) }
            .subscribe(Consumer<Boolean> { }, Consumer<Throwable> { this.logError(it) }))
    }

    private fun onSelectAllClick(view: View) {
        selectionSubject.onNext(!allSelected)
    }

    private fun updateSelection(selected: Boolean) {
        viewPager.setScrollable(!selected)
        allSelected = selected
        if (selected) {
            btnRight.text = "取消"
        } else {
            btnRight.text = "全选"
        }
    }

    private fun logError(throwable: Throwable) {
        Logger2.errorReport("TransmissionBackupFragment", throwable)
    }
}
