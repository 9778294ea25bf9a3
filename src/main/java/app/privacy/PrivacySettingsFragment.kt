/*
 * Settings page for the privacy space whose reset-password row opens the secret password reset
 * screen through SpaceNavigatorProxy.
 */
package app.privacy

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import app.home.ResourceIds
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import tc.lorriren.R

class PrivacySettingsFragment : AbsFragment() {
    companion object {
        private fun onResetPasswordClick(
            fragment: PrivacySettingsFragment,
            view: View
        ) {
            SpaceNavigatorProxy.delegate?.openSecretPasswordReset(fragment.requireContext(), null)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The row is looked up after the base class has created the view and must be a
        // RelativeLayout. When the delegate is null, the click does nothing.
        @Suppress("UNUSED_VARIABLE")
        val vm = ViewModelProvider(this).get(PrivacySettingsViewModel::class.java)
        (this.view?.findViewById<View>(ResourceIds.reset_psw) as RelativeLayout)
            .setOnClickListener { view -> onResetPasswordClick(this, view) }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.privacy_settings_fragment
    }
}
