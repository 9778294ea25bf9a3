/*
 * Shows sync progress: the number of cloud items and the current sync state message, both pushed
 * from SyncStateViewModel through LiveData. Debug builds append the state name under the readable
 * message. A validation button, shown only when the debug-mode setting is on, re-initializes the
 * service locator on a background coroutine. It then reopens the main screen, finishes all
 * activities and exits the process.
 */
package app.ui.sync

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import lorriren.App
import cn.lorriren.lite.MainActivity

import tc.lorriren.R.id as ViewIds
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.coroutine.CoroutineHelper
import app.monitor2.DebugLogger
import app.prefs2.SettingsStore
import app.space.di.ServiceLocator
import app.activity.ActivityRegistry

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tc.lorriren.R

import kotlin.system.exitProcess

class SyncStateFragment : AbsFragment() {
    private lateinit var viewModel: SyncStateViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // spaceStore acts as the ViewModelProvider factory, so the view model is scoped to this
        // fragment and survives configuration changes.
        val factory = spaceStore
        viewModel = ViewModelProvider(this, factory).get(SyncStateViewModel::class.java)
        viewModel.syncCount.observe(this.viewLifecycleOwner) {
            // The `it!!` throws if a null count is ever posted.
            view?.findViewById<TextView>(ViewIds.tv_sync_count)!!.text = it!!.toString()
        }
        viewModel.syncStateLiveData.observe(this.viewLifecycleOwner) {
            val state = it!!
            // The message area is hidden until the first state arrives, and nothing here hides it
            // again.
            view?.findViewById<LinearLayout>(ViewIds.layout_state_msg)!!.visibility = View.VISIBLE
            // With a humanMsg of "Syncing" and a stateName of "RUNNING", debug builds show both on
            // two lines, while other builds show only "Syncing".
            if (DebugLogger.IS_DEBUG) {
                view?.findViewById<TextView>(ViewIds.tv_state_msg)!!.text = StringBuffer()
                    .append(state.humanMsg)
                    .append('\n')
                    .append(state.stateName)
                    .toString()
            } else {
                view?.findViewById<TextView>(ViewIds.tv_state_msg)!!.text = state.humanMsg
            }
        }
        // Debug mode is read once during setup; toggling it later has no effect until the fragment
        // is recreated.
        view?.findViewById<Button>(ViewIds.btn_validate_sync)!!.visibility =
            if (SettingsStore.getInstance().isDebugMode) View.VISIBLE else View.GONE
        view?.findViewById<Button>(ViewIds.btn_validate_sync)!!
            .setOnClickListener { startValidateSync(it) }
    }

    private fun startValidateSync(v: View) {
        // ServiceLocator.init runs inside the launched coroutine, and all activity work is
        // switched to the main thread afterwards.
        CoroutineHelper.launch(block = {
            ServiceLocator.init()
            withContext(Dispatchers.Main) {
                // 重启应用
                val currentActivity = ActivityRegistry.currentActivity()
                if (currentActivity != null) {
                    // If delegate is null, nothing is opened here, but the steps below still
                    // finish the activities and end the process.
                    SpaceNavigatorProxy.delegate?.openMainDeepLink(currentActivity, false)

                } else {
                    // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, because
                    // there is no activity task to join.
                    val intent = Intent(App.getInstance(), MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    App.getInstance().startActivity(intent)
                }
                ActivityRegistry.finishAll()
                // exitProcess(0) terminates the process immediately, so nothing after this line
                // runs.
                exitProcess(0)
            }
        })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.sync_state_fragment
    }
}
