/*
 * Loads the account's sign-in devices on the IO scheduler and, back on the main thread, fills the
 * device list with one inflated row per device. A failed load is shown to the user as an error
 * instead.
 */
package app.home.ui.settings

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import account.entity.LoginDevice
import app.space.di.ServiceLocator
import app.space.ui2.AbsFragment
import cn.lorriren.standard.ui.widget.HumanNotifyer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tc.lorriren.R

/**
 * The devices the account is signed in on, as the sign-in service lists them: this device first,
 * then the others by their last use, the latest first.
 */
class LoginDevicesFragment : AbsFragment() {

    override fun getContentLayoutId(): Int = R.layout.login_devices_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        disposables.add(
            ServiceLocator.of(spaceContext).quota.listLoginDevices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showDevices(it) }, { HumanNotifyer.notifyError(context, it) })
        )
    }

    private fun showDevices(devices: List<LoginDevice>) {
        // If the view is already gone when the result arrives, nothing is drawn.
        val list = view?.findViewById<LinearLayout>(R.id.device_list) ?: return
        // Clears the earlier rows first, so a second result replaces the list instead of adding to
        // it.
        list.removeAllViews()
        // The order comes from LoginDevice's own comparison, reversed. sortedDescending returns a
        // new list and leaves the received one as it was.
        for (device in devices.sortedDescending()) {
            val row = layoutInflater.inflate(R.layout.item_login_device, list, false)
            // The local device's name is wrapped in the login_device_local text; other devices
            // show the bare name.
            row.findViewById<TextView>(R.id.tv_device_name).text =
                if (device.isLocalDevice) getString(R.string.login_device_local, device.deviceName) else device.deviceName
            row.findViewById<TextView>(R.id.tv_device_info).text =
                getString(R.string.login_device_last_use, device.lastUseTime, device.location)
            list.addView(row)
        }
    }
}
