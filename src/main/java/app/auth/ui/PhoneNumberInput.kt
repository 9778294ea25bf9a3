/*
 * Binds a country-code label and phone field found inside a given view, filling them from optional
 * initial values. The code button opens a picker with request code 1000, and the host must forward
 * the activity result to onCountryCodeResult.
 */
package app.auth.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.space.ui2.SpaceNavigatorProxy
import tc.lorriren.R

class PhoneNumberInput(private val context: Context, view: View, countryCode: String?, phoneNumber: String?) {

    private val tvCountryCode: TextView = view.findViewById(R.id.tv_country_code)
    private val editPhone: EditText = view.findViewById(R.id.input_phone_num)

    init {
        view.findViewById<View>(R.id.btn_country_code)
            .setOnClickListener(::onCountryCodeClick)
        // A null or blank code falls back to +86, the one code phoneValidator treats specially.
        if (countryCode.isNullOrBlank()) {
            tvCountryCode.text = "+86"
        } else {
            tvCountryCode.text = countryCode
        }
        if (!phoneNumber.isNullOrBlank()) {
            editPhone.setText(phoneNumber)
        }
    }

    private fun onCountryCodeClick(view: View) {
        SpaceNavigatorProxy.delegate?.openSolmeLio(context, 1000)
    }

    /**
     * Ignores its argument and reads the views: under +86 ten characters fail and eleven pass,
     * while any other code needs two.
     */
    val phoneValidator = {_: CharSequence? ->
        if (getCountryCode() == "+86") {
            getPhoneNumber().length >= 11
        } else {
            getPhoneNumber().length >= 2
        }
    }

    fun getCountryCode(): CharSequence {
        return tvCountryCode.text
    }

    fun getPhoneNumber(): CharSequence {
        return editPhone.text
    }

    fun onCountryCodeResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            1000 -> {
                val countryCode = data?.getCharSequenceExtra("country_code")
                if (countryCode != null) {
                    tvCountryCode.text = countryCode
                    val phoneNumber = editPhone.text
                    // Setting the same text again and moving the cursor to its end makes any text
                    // watchers on the field run again under the new code.
                    editPhone.setText(phoneNumber)
                    editPhone.setSelection(phoneNumber.length)
                }
            }
        }
    }

}
