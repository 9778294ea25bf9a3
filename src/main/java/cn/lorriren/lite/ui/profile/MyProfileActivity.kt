/*
 * Hosts MyProfileFragment inside a toolbar activity and sets a fixed title. In onCreate, onStart
 * and onResume, ActivityAgent.onTrace is called with true just before the superclass call and with
 * false just after, labelled by class and method name, so each trace covers that lifecycle step.
 */
package cn.lorriren.lite.ui.profile

import android.os.Bundle
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import androidx.fragment.app.FragmentTransaction
import app.settings.MyProfileFragment
import tc.lorriren.R

class MyProfileActivity : AbsToolbarActivity() {
    public override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.MyProfileActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.my_profile_activity)
        // The fragment is added only on first creation; when the activity is recreated, the
        // restored bundle brings the fragment back on its own, and adding it again would duplicate
        // it.
        if (bundle == null) {
            // Put the fragment into the container through a new transaction
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container, MyProfileFragment())
            transaction.commit()
        }
        title = "个人信息"
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.MyProfileActivity", "onCreate", false)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.MyProfileActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.MyProfileActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.MyProfileActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.MyProfileActivity", "onStart", false)
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.MyProfileActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
