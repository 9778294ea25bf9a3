/*
 * Shows a toolbar screen whose body is a LoginDevicesFragment placed into the layout's container
 * view, with a fixed title. onCreate, onStart and onResume each wrap their superclass call between
 * two ActivityAgent.onTrace calls, passing true before and false after, and using the class and
 * method names as labels.
 */
package cn.lorriren.lite.ui.profile

import android.os.Bundle
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import androidx.fragment.app.FragmentTransaction
import app.home.ui.settings.LoginDevicesFragment
import tc.lorriren.R

class LoginDevicesActivity : AbsToolbarActivity() {
    public override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.LoginDevicesActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.login_devices_activity)
        // A null bundle means a fresh start; after recreation the fragment manager restores the
        // earlier fragment from saved state, so adding one here again would put a second copy in
        // the container.
        if (bundle == null) {
            // Put the fragment into the container through a new transaction
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container, LoginDevicesFragment())
            transaction.commit()
        }
        title = "多设备管理"
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.LoginDevicesActivity", "onCreate", false)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.LoginDevicesActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.LoginDevicesActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.LoginDevicesActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.LoginDevicesActivity", "onStart", false)
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.LoginDevicesActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
