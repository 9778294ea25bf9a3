/*
 * Finds the confirm button, the phone field and the clear button in its layout and wraps the field
 * in a PhoneNumberInput. InputViewValidator ties the button to that helper's phone validator. A
 * click opens the bind-mobile page in its "verify_old_mobile" mode, with the country code and the
 * number as strings. The helper also gets the fragment's activity results, which is how a chosen
 * country code comes back.
 */
package app.auth.ui

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import cn.lorriren.standard.ui.widget.InputViewCleaner
import cn.lorriren.standard.ui.widget.InputViewValidator
import cn.lorriren.standard.ui.widget.LoadingButton
import tc.lorriren.R

/**
 * The first step of changing the bound phone: the user types the old number, and the next page
 * ("verify_old_mobile") sends a code to it and checks it.
 */
class VerifyOldMobileFragment : AbsFragment(), TitleProvider {
    /**
     * Null until onActivityCreated builds it. The click handler asserts it with !!, and
     * onActivityResult skips any result that arrives earlier.
     */
    private var inputHelper: PhoneNumberInput? = null

    override val title: CharSequence
        get() = getString(R.string.auth_change_mobile)

    override val description: CharSequence
        get() = getString(R.string.auth_input_binded_old_phone_number)

    override fun getContentLayoutId(): Int = R.layout.fragment_verify_old_mobile

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val btnConfirm = requireView().findViewById<LoadingButton>(R.id.btn_confirm)
        val inputPhone = requireView().findViewById<EditText>(R.id.input_phone_num)
        inputHelper = PhoneNumberInput(requireContext(), requireView(), null, null)
        InputViewValidator(btnConfirm).attach(activity, inputPhone, inputHelper!!.phoneValidator, true)
        InputViewCleaner(requireView().findViewById(R.id.btn_clear_input_phone)).attach(inputPhone)

        btnConfirm.setOnClickListener {
            // Both values are read at click time, so the next page gets any edits and any country
            // chosen after setup.
            SpaceNavigatorProxy.openBindMobilePage(
                this,
                "verify_old_mobile",
                false,
                inputHelper!!.getCountryCode().toString(),
                inputHelper!!.getPhoneNumber().toString(),
                null
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        inputHelper?.onCountryCodeResult(requestCode, resultCode, data)
    }
}
