/*
 * Builds a developer settings screen from a single layout and wires every control in
 * `onActivityCreated`, after the fragment's view exists. The debug-mode flag from `SettingsStore`
 * decides whether the block of debug entries is shown and wired at all. When it is hidden, only
 * the log switch's initial state and the inspector row are set up. Most rows open another screen
 * through `SpaceNavigatorProxy.delegate` or `Navigator`. Most switches read their start value from
 * a stored setting and write the new value back on each change, so the toggles persist beyond this
 * screen.
 */
package app.debug.entry

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat

import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.misc.Navigator
import app.home.ResourceIds as ViewIds
import app.session.AppIdHolder
import app.space.di.ServiceLocator
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.util2.CommonUtils
import app.util3.FileSizeFormatter
import app.util3.Logger2
import account.entity.UserProfileManager
import api.client.HostConfig

import cn.lorriren.appcommon.debugpage.GlidePannelActivity
import cn.lorriren.standard.ui.widget.dialog.StandardDialog

import com.google.android.material.textfield.TextInputEditText
import com.google.common.math.LongMath

import app.verify.EffectPhotoPreparer

import java.math.RoundingMode

import tc.lorriren.R

class DebugEntryFragment: AbsFragment() {

    /**
     * Layout inflated by the base fragment; every view id looked up below must exist in it, since
     * each lookup is force-unwrapped and throws if the id is missing.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.debug_entry_fragment
    }

    /**
     * All lookups go through the nullable `view`, which is set by this point in the lifecycle, so
     * `!!` throws only if a looked-up id is absent from the layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val isInternalVersion = SettingsStore.getInstance().isDebugMode()
        val logV = SettingsStore.getInstance().configCache.getBoolean(SettingKey.ENABLE_LOG_V);
        // Initial value from the cached config; in debug mode this is set again below from
        // `Logger2.verboseEnabled`, so outside debug mode this stored value is what the switch
        // shows.
        view?.findViewById<SwitchCompat>(ViewIds.debug_log_switch)!!.isChecked = logV



        // Everything up to the matching else is only wired when debug mode is on; otherwise the
        // container is hidden and these listeners are never attached.
        if (isInternalVersion) {
            view?.findViewById<LinearLayout>(ViewIds.debugEntries)!!.visibility = View.VISIBLE
            // The dialog shows the currently stored host, and the entered text and both buttons
            // are handled by the listener objects given here, each built with this fragment.
            view?.findViewById<RelativeLayout>(ViewIds.openapi_host_pannel)!!.setOnClickListener {
                CommonUtils.showDialogSafe(
                    StandardDialog.Builder(context!!)
                        .setMessage("current host: ${SettingsStore.getInstance().apiHost}")
                        .setInput(null, "enter open api domain name", null, null, null, DomainConfirmListener(this))
                        .setPositiveButton("save", NoOpInputDialogListener)
                        .setNegativeButton("reset", ResetDomainConfirmListener(this))
                        .setCancelable(true)
                        .create())
            }
            view?.findViewById<RelativeLayout>(ViewIds.backup_api_host_pannel)!!.setOnClickListener {
                CommonUtils.showDialogSafe(
                    StandardDialog.Builder(context!!)
                        .setMessage("current host: ${SettingsStore.getInstance().backupApiHost}")
                        .setInput(null, "enter backup api domain name", null, null, null, CustomDomainConfirmListener(this))
                        .setPositiveButton("save", NoOpDialogListener)
                        .setNegativeButton("reset", ClearCacheConfirmListener(this))
                        .setCancelable(true)
                        .create())
            }
            // Each navigation row uses a safe call on `delegate`, so a tap does nothing when no
            // delegate is set, while `activity!!` throws if the fragment is detached at tap time.
            view?.findViewById<RelativeLayout>(ViewIds.syncPannel)!!.setOnClickListener {
                SpaceNavigatorProxy.delegate?.openSyncDemo(activity!!)
            }
            view?.findViewById<RelativeLayout>(ViewIds.backupPannel)!!.setOnClickListener {
                SpaceNavigatorProxy.delegate?.openBackupDashboard(activity!!)
            }
            view?.findViewById<RelativeLayout>(ViewIds.glidePannel)!!.setOnClickListener {
                Navigator.openActivity(activity!!, GlidePannelActivity::class.java)
            }

            view?.findViewById<RelativeLayout>(ViewIds.synoRioDemo)!!.setOnClickListener {
                SpaceNavigatorProxy.delegate?.openSynoRioDemo(activity!!)
            }

            view?.findViewById<RelativeLayout>(ViewIds.searchPannel)!!.setOnClickListener {
                SpaceNavigatorProxy.delegate?.openSearchDemo(activity!!)
            }

            view?.findViewById<RelativeLayout>(ViewIds.dbPannel)!!.setOnClickListener {
                SpaceNavigatorProxy.delegate?.openDbPanel(activity!!)
            }

            view?.findViewById<RelativeLayout>(ViewIds.memoryPannel)!!.setOnClickListener {
                SpaceNavigatorProxy.delegate?.openMemoryPanel(activity!!)
            }

            view?.findViewById<RelativeLayout>(ViewIds.benchmarkPannel)!!.setOnClickListener {
                SpaceNavigatorProxy.delegate?.openBenchmarkPanel(activity!!)
            }

            // Unlike most rows, this one and the moment and invite rows pass the fragment itself
            // rather than its activity.
            view?.findViewById<RelativeLayout>(ViewIds.peoplePannel)!!.setOnClickListener {
                SpaceNavigatorProxy.delegate?.openPeopleList(this)
            }

            view?.findViewById<RelativeLayout>(ViewIds.momentPannel)!!.setOnClickListener {
                SpaceNavigatorProxy.delegate?.openMomentPanel(this)
            }

            view?.findViewById<RelativeLayout>(ViewIds.libraPannel)!!.setOnClickListener {
                SpaceNavigatorProxy.delegate?.openLibraPanel(activity!!)
            }

            view?.findViewById<RelativeLayout>(ViewIds.packagePannel)!!.setOnClickListener {
                SpaceNavigatorProxy.delegate?.openPackagePanel(activity!!)
            }

            view?.findViewById<RelativeLayout>(ViewIds.stableIdPannel)!!.setOnClickListener {
                SpaceNavigatorProxy.delegate?.openStableIdPanel(activity!!)
            }

            view?.findViewById<RelativeLayout>(ViewIds.gotoInviteAndShareActivity)!!.setOnClickListener {
                SpaceNavigatorProxy.delegate?.openInviteToShareSpace(this)
            }

            view?.findViewById<RelativeLayout>(ViewIds.gotoSortByScoreActivity)!!.setOnClickListener {
                SpaceNavigatorProxy.delegate?.openSortByScorePanel(activity!!)
            }

            view?.findViewById<SwitchCompat>(ViewIds.debug_log_switch)!!.isChecked = Logger2.verboseEnabled
            // Writes the stored flag and the live `Logger2` flag together, so the change applies
            // now and is still there on the next launch.
            view?.findViewById<SwitchCompat>(ViewIds.debug_log_switch)!!.setOnCheckedChangeListener { buttonView, isChecked ->
                SettingsStore.getInstance().configCache.putBoolean(SettingKey.ENABLE_LOG_V, isChecked)
                Logger2.verboseEnabled = isChecked
            }

            view?.findViewById<SwitchCompat>(ViewIds.save_preview_switch)!!.isChecked = SettingsStore.getInstance().configCache.getBoolean(SettingKey.SAVE_BACKUP_PREVIEW)
            view?.findViewById<SwitchCompat>(ViewIds.save_preview_switch)!!.setOnCheckedChangeListener { buttonView, isChecked ->
                SettingsStore.getInstance().configCache.putBoolean(SettingKey.SAVE_BACKUP_PREVIEW, isChecked)
            }
            view?.findViewById<SwitchCompat>(ViewIds.mute_ve_mv_switch)!!.isChecked = SettingsStore.getInstance().configCache.getBoolean(SettingKey.DEBUG_MUTE_VE_MV)
            view?.findViewById<SwitchCompat>(ViewIds.mute_ve_mv_switch)!!.setOnCheckedChangeListener { buttonView, isChecked ->
                SettingsStore.getInstance().configCache.putBoolean(SettingKey.DEBUG_MUTE_VE_MV, isChecked)
            }
            view?.findViewById<SwitchCompat>(ViewIds.cloud_media_count_switch)!!.isChecked =
                SettingsStore.getInstance().configCache.getBoolean(SettingKey.DEBUG_CLOUD_MEDIA_COUNT)
            view?.findViewById<SwitchCompat>(ViewIds.cloud_media_count_switch)!!.setOnCheckedChangeListener { _, isChecked ->
                SettingsStore.getInstance().configCache.putBoolean(SettingKey.DEBUG_CLOUD_MEDIA_COUNT, isChecked)
            }

            view?.findViewById<SwitchCompat>(ViewIds.senior_filter_settings_switch)!!.isChecked =
                SettingsStore.getInstance().configCache.getBoolean(SettingKey.DEBUG_SENIOR_FILTER_SETTINGS)
            view?.findViewById<SwitchCompat>(ViewIds.senior_filter_settings_switch)!!.setOnCheckedChangeListener { _, isChecked ->
                SettingsStore.getInstance().configCache.putBoolean(SettingKey.DEBUG_SENIOR_FILTER_SETTINGS, isChecked)
            }
            // This switch's state comes from `EffectPhotoPreparer` for the current app id, not
            // from the config cache.
            view?.findViewById<SwitchCompat>(ViewIds.et_verify_switch)!!.isChecked =
                EffectPhotoPreparer.isEnabled(AppIdHolder.appId)
            // A change updates both `EffectPhotoPreparer` for the app id and the stored ET mode,
            // in that order, so the two are set together on every toggle.
            view?.findViewById<SwitchCompat>(ViewIds.et_verify_switch)!!.setOnCheckedChangeListener { _, isChecked ->
                EffectPhotoPreparer.setEnabled(AppIdHolder.appId, isChecked, context)
                SettingsStore.getInstance().setEtMode(isChecked)
            }

            view?.findViewById<SwitchCompat>(ViewIds.boe_switch)!!.isChecked =
                SettingsStore.getInstance().isBoeEnabled()
            // Tapping the whole row flips the switch, which fires the checked-change listener
            // below, so row taps and switch taps take the same path.
            view?.findViewById<RelativeLayout>(ViewIds.boe)!!.setOnClickListener {
                view?.findViewById<SwitchCompat>(ViewIds.boe_switch)!!.isChecked =
                    !(view?.findViewById<SwitchCompat>(ViewIds.boe_switch)!!.isChecked)
            }
            // Stores the flag and then re-runs `HostConfig.configureHosts()`; the toast tells the
            // user the switch applies from the next app start.
            view?.findViewById<SwitchCompat>(ViewIds.boe_switch)!!.setOnCheckedChangeListener { buttonView, isChecked ->
                SettingsStore.getInstance().setBoeEnable(isChecked)
                HostConfig.configureHosts()
                CommonUtils.showToast(context, "切换成功， 下次进入app生效")
            }

            view?.findViewById<SwitchCompat>(ViewIds.ppe_switch)!!.isChecked =
                    SettingsStore.getInstance().isPpeEnabled()
            view?.findViewById<SwitchCompat>(ViewIds.ppe_switch)!!.setOnCheckedChangeListener { buttonView, isChecked ->
                SettingsStore.getInstance().setPpeEnable(isChecked)
                CommonUtils.showToast(context, "切换ppe成功， 下次进入app生效")
            }

            // Replaces the field's content with the stored lane by clearing and appending to the
            // existing `Editable`; if `text` is null nothing is filled in.
            view?.findViewById<TextInputEditText>(ViewIds.ppe_input)!!.text?.let {
                it.clear()
                it.append(SettingsStore.getInstance().getPpeLane())
            }

            // The lane is saved only when the field loses focus, so text typed while the field
            // still has focus is not stored until focus moves elsewhere.
            view?.findViewById<TextInputEditText>(ViewIds.ppe_input)!!.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    SettingsStore.getInstance().setPpeLane(view?.findViewById<TextInputEditText>(ViewIds.ppe_input)!!.text.toString())
                }
            }

            view?.findViewById<RelativeLayout>(ViewIds.abtestPannel)!!.setOnClickListener {
            }

            view?.findViewById<RelativeLayout>(ViewIds.gotoSpringActivity)!!.let {
                it.setOnClickListener {
                    // `blockingFirst()` waits for the first folder list, so this work runs on a
                    // new background thread rather than the main thread.
                    Thread {
                        val folders = ServiceLocator.getComponent().folderRepository().loadFolders().blockingFirst()
                        // Each loaded folder's path is added as a photo library, one call per
                        // folder.
                        folders.forEach {  folder ->
                            ServiceLocator.getComponent().updateBackupConfig().addPhotoLib(folder.path)
                        }
                        // The toast is posted back to the UI thread; if the fragment is no longer
                        // attached, `activity` is null and no toast is shown.
                        activity?.runOnUiThread { CommonUtils.showToast(context, "show") }
                    }.start()
                }
            }


            view?.findViewById<ImageView>(ViewIds.btn_calc_eid)!!.let {
                it.setOnClickListener {
                    // Input that does not parse as a positive Long shows nothing.
                    val uid = view?.findViewById<TextInputEditText>(ViewIds.eid_input)!!.text?.toString()?.toLongOrNull()
                    // Input of 0 or less, or text that is not a number, is skipped.
                    uid?.takeIf { it > 0L }?.also { value ->
                        // keep the bits below the highest set bit of the id and mix them with a fixed mask
                        val magicMask = LongMath.pow(2L, LongMath.log2(value, RoundingMode.FLOOR) + 1 - 1) - 1
                        // Continuing the example, 7 ANDed with the constant keeps its low three
                        // bits, 100 (4), and 10 xor 4 gives 14, the number shown in the toast.
                        val eid = value xor (magicMask and 0x10fefa777f19a94L)
                        CommonUtils.showToast(context, eid.toString())
                    }

                }
            }

            view?.findViewById<ImageView>(ViewIds.btn_quotaUsage)!!.let {
                it.setOnClickListener {
                    // The profile is read twice, once for usage and once for quota, each at the
                    // moment of the tap.
                    val usage = UserProfileManager.getProfile().usage
                    val quota = UserProfileManager.getProfile().quota
                    // A positive remainder shows the remaining space; when usage equals quota the
                    // else branch runs and shows a size of zero.
                    if (quota - usage > 0L) {
                        CommonUtils.showToast(context, "剩余 ${FileSizeFormatter.formatSizeString(quota - usage)}")
                    } else {
                        CommonUtils.showToast(context, "超出 ${FileSizeFormatter.formatSizeString(usage-quota)}")
                    }

                }
            }
            view?.findViewById<RelativeLayout>(ViewIds.btn_throw_exception)!!.let {
                it.setOnClickListener {
                    // Does nothing when the fragment has no context.
                    context?.also { c ->
                        val builder = AlertDialog.Builder(c)
                        val items = arrayOf(
                            "NullPointerException",
                            "IllegalArgumentException",
                            "ArithmeticException"
                        )
                        // The list opens with the first item pre-selected, but picking an item is
                        // what throws. Index 0, 1 and 2 map to the three exception types in list
                        // order, and each is thrown from the click callback on the main thread.
                        builder.setSingleChoiceItems(items, 0, DialogInterface.OnClickListener { dialog, which ->
                            if (which == 0) {
                                throw NullPointerException("主动抛的错误，测试用")
                            } else if (which == 1) {
                                throw IllegalArgumentException("主动抛的错误，测试用")
                            } else if (which == 2) {
                                throw ArithmeticException("主动抛的错误，测试用")
                            }

                        })
                        builder.create().show()

                    }

                }
            }

        } else {
            // Without debug mode only the entry container is hidden; the log switch keeps the
            // stored value set earlier, and the inspector row below is still wired.
            view?.findViewById<LinearLayout>(ViewIds.debugEntries)!!.visibility = View.GONE
        }

        // Wired in both modes, outside the debug-mode check.
        view?.findViewById<RelativeLayout>(ViewIds.timon_inspector)!!.setOnClickListener {
            try {
                // Loading the activity class by name keeps this screen free of a compile-time
                // dependency on it. A missing class raises `ClassNotFoundException`, and that,
                // along with any other `Throwable` from building the intent or starting the
                // activity, goes to the catch block.
                val clazz = Class.forName("com.bytedance.timon.inspector.TMDebugActivity")
                val intent = Intent(requireContext(), clazz)
                startActivity(intent)
            } catch (t: Throwable) {
                app.util3.CommonUtils.failureOf(t)
            }
        }
    }

}
