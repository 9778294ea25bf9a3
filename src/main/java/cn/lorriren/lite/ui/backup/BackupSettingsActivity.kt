/*
 * Drives the auto-backup settings screen: a master auto-backup switch and a mobile switch bound to
 * AutoBackupViewModel and SettingsStore, above a tabbed pager of FolderBackupSettingFragment pages
 * for path, people and, unless deepMgr is set, album. Each switch takes its starting value from a
 * LiveData observer that detaches after the first value. Every fragment's checkInCardSubject is
 * mapped through computeMobileAllowed and written to the master switch, whose checked-change
 * listener persists the setting and sets the activity result. Emissions after the first are also
 * logged through Monitor.
 */
package cn.lorriren.lite.ui.backup

import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.lorriren.domain.core.entity.AutoBackup
import cn.lorriren.domain.core.entity.AutoBackupWhiteList
import cn.lorriren.lite.ui.AppToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.events.Monitor
import app.util3.Logger2
import app.behavior.BehaviorRecorder
import app.prefs2.SettingsStore
import app.backup.settings.AutoBackupViewModel
import app.backup.settings.FolderBackupSettingFragment
import app.home.ResourceIds
import tc.lorriren.R

class BackupSettingsActivity : AppToolbarActivity() {

    private lateinit var mViewModel: AutoBackupViewModel

    /**
     * Mirrors the master switch's checked state, written by its checked-change listener;
     * computeMobileAllowed and the master click listener read it.
     */
    var mobileBackupEnabled: Boolean = false

    /**
     * All three fragments are built with the activity, including albumSource when deepMgr leaves
     * it without a tab, and computeMobileAllowed queries each of their adapters.
     */
    private val pathSource = FolderBackupSettingFragment.newInstance(AutoBackupWhiteList.TYPE_PATH)
    private val peopleSource = FolderBackupSettingFragment.newInstance(AutoBackupWhiteList.TYPE_PEOPLE)
    private val albumSource = FolderBackupSettingFragment.newInstance(AutoBackupWhiteList.TYPE_ALBUM)

    /**
     * tabTitles and tabFragments must stay index-aligned, since the pager adapter uses one
     * position for both; deepMgr is read once, when the activity is constructed.
     */
    private val tabTitles = if (SettingsStore.getInstance().deepMgr) {
        listOf("本地文件夹", "人物")
    } else {
        listOf("本地文件夹", "人物", "个人相册")
    }
    private val tabFragments = if (SettingsStore.getInstance().deepMgr) {
        listOf(pathSource, peopleSource)
    } else {
        listOf(pathSource, peopleSource, albumSource)
    }
    private lateinit var pagerAdapter: FragmentPagerAdapter
    /**
     * Starts at false and receives mobileBackupEnabled on every click of the master switch.
     */
    val enabledSubject = io.reactivex.subjects.BehaviorSubject.createDefault(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupSettingsActivity", "onCreate", true)
        Monitor.logGroup06("enterSyncSettings")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.backup_setting_activity)
        title = "自动备份设置"

        mViewModel = ViewModelProvider(this).get(AutoBackupViewModel::class.java)
        // The observer removes itself after the first value, so only the stored starting state is
        // applied; t!! throws if that value is null.
        mViewModel.getAutoBackupEnable().observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                findViewById<SwitchCompat>(ResourceIds.auto_backup_switch).isChecked = t!!
                mViewModel.getAutoBackupEnable().removeObserver(this)
            }
        })

        // load the mobile backup setting and publish it to the view model
        val viewModel = mViewModel
        // Reads the stored mobile setting and posts each value to triggerSubject, which the
        // once-only observer below applies to the mobile switch.
        compositeDisposable.add(
            viewModel.backupSetting.autoBackupMobileEnable()
                .subscribe(io.reactivex.functions.Consumer<Boolean> { viewModel.triggerSubject.postValue(it) })
        )
        viewModel.triggerSubject.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                findViewById<SwitchCompat>(ResourceIds.mobile_backup_switch).isChecked = t!!
                viewModel.triggerSubject.removeObserver(this)
            }
        })

        findViewById<SwitchCompat>(ResourceIds.auto_backup_switch).setOnClickListener {
            val checked = findViewById<SwitchCompat>(ResourceIds.auto_backup_switch).isChecked
            Logger2.debug("BackupSettingsActivity", "auto_backup_switch --> $checked")
            Monitor.logGroup17("switch", if (checked) "on" else "off")
            // Turning the master switch off also unchecks the mobile switch, whose own listener
            // then stores false.
            if (!checked) findViewById<SwitchCompat>(ResourceIds.mobile_backup_switch).isChecked = checked
            enabledSubject.onNext(mobileBackupEnabled)
        }

        findViewById<SwitchCompat>(ResourceIds.auto_backup_switch).setOnCheckedChangeListener { _, isChecked ->
            mobileBackupEnabled = isChecked
            findViewById<SwitchCompat>(ResourceIds.mobile_backup_switch).isEnabled = isChecked
            val settingsViewModel = mViewModel
            BehaviorRecorder.record(AutoBackup())
            settingsViewModel.backupSetting.setAutoBackupEnabled(isChecked)
            if (isChecked) {
                // The result code differs for on and off so the caller can tell the new state.
                setResult(10401, intent)
            } else if (!isChecked) {
                setResult(10402, intent)
            }
        }

        // Stores the mobile choice in SettingsStore and pushes the same value to the switch
        // controller's wifiOnlySubject.
        findViewById<SwitchCompat>(ResourceIds.mobile_backup_switch).setOnCheckedChangeListener { _, isChecked ->
            Monitor.logGroup17("mobileSwitch", if (isChecked) "on" else "off")
            val mobileBackup = mViewModel.backupSetting.switchController
            SettingsStore.getInstance().setAutoBackupMobile(isChecked)
            mobileBackup.wifiOnlySubject.onNext(isChecked)
        }

        for (title in tabTitles) {
            findViewById<TabLayout>(ResourceIds.function_tab)
                .addTab(findViewById<TabLayout>(ResourceIds.function_tab).newTab().also { it.text = title })
        }
        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return tabFragments[position]
            }

            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabTitles[position]
            }
        }
        findViewById<ViewPager>(ResourceIds.content).adapter = pagerAdapter
        // The tabs are linked to the pager, whose getPageTitle supplies their titles from
        // tabTitles.
        findViewById<TabLayout>(ResourceIds.function_tab).setupWithViewPager(findViewById(ResourceIds.content))

        val tabLayout = findViewById<TabLayout>(ResourceIds.function_tab)
        val tabListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Matches on the tab's text, so these strings must equal the entries in tabTitles; any
            // other text logs nothing.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.also {
                    when (it.text) {
                        "本地文件夹" -> Monitor.logGroup17("clickLocalTab")
                        "人物" -> Monitor.logGroup17("clickPeopleTab")
                        "个人相册" -> Monitor.logGroup17("clickPersonalTab")
                        else -> {
                        }
                    }
                }
            }
        }
        // register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabListener)

        // A limit of 3 keeps every page, at most three, alive, so the fragments and their adapters
        // stay created while tabs change.
        findViewById<ViewPager>(ResourceIds.content).offscreenPageLimit = 3


        // Each emission becomes computeMobileAllowed's result and sets the master switch; skip(1)
        // lets the first emission update the switch without being reported, and later ones are
        // also logged.
        compositeDisposable.add(
            pathSource.checkInCardSubject
                .map(this::computeMobileAllowed)
                .doOnNext(this::updateAutoBackupSwitch)
                .skip(1L)
                .doOnNext(this::reportLocalSwitch)
                .subscribe()
        )

        compositeDisposable.add(
            peopleSource.checkInCardSubject
                .map(this::computeMobileAllowed)
                .doOnNext(this::updatePeopleSwitch)
                .skip(1L)
                .doOnNext(this::reportPeopleSwitch)
                .subscribe()
        )

        compositeDisposable.add(
            albumSource.checkInCardSubject
                .map(this::computeMobileAllowed)
                .doOnNext(this::updateAlbumSwitch)
                .skip(1L)
                .doOnNext(this::reportPersonalSwitch)
                .subscribe()
        )
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupSettingsActivity", "onCreate", false)
    }

    /**
     * Writing isChecked fires the master checked-change listener, which stores the new state.
     */
    private fun updateAutoBackupSwitch(enable: Boolean) {
        findViewById<SwitchCompat>(ResourceIds.auto_backup_switch).isChecked = enable
    }

    /**
     * Example: master off, checked true and the path adapter has a checked item gives true; master
     * off and checked false gives false. With master on, checked true gives true, and checked
     * false stays true only while any of the three adapters still has a checked item.
     */
    private fun computeMobileAllowed(checked: Boolean): Boolean {
        val hasChecked = pathSource.adapter.hasCheckedItem() ||
            peopleSource.adapter.hasCheckedItem() ||
            albumSource.adapter.hasCheckedItem()
        return if (!mobileBackupEnabled) {
            hasChecked && checked
        } else {
            if (!checked) hasChecked else mobileBackupEnabled
        }
    }

    private fun reportLocalSwitch(enable: Boolean) {
        reportSwitch("clickLocalSwitch", enable)
    }

    /**
     * Same effect as updateAutoBackupSwitch: the people stream also drives the master switch.
     */
    private fun updatePeopleSwitch(enable: Boolean) {
        findViewById<SwitchCompat>(ResourceIds.auto_backup_switch).isChecked = enable
    }

    private fun reportPeopleSwitch(enable: Boolean) {
        reportSwitch("clickPeopleSwitch", enable)
    }

    /**
     * Same effect again, for the album stream.
     */
    private fun updateAlbumSwitch(enable: Boolean) {
        findViewById<SwitchCompat>(ResourceIds.auto_backup_switch).isChecked = enable
    }

    private fun reportPersonalSwitch(enable: Boolean) {
        reportSwitch("clickPersonalSwitch", enable)
    }

    /**
     * Logs the label with "on" or "off" for the new state.
     */
    private fun reportSwitch(label: String, enable: Boolean) {
        Monitor.logGroup17(label, if (enable) "on" else "off")
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupSettingsActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupSettingsActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupSettingsActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupSettingsActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(z: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupSettingsActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(z)
    }
}
