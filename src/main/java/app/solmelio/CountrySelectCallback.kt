/*
 * Acts as the country adapter's selection callback: it returns the chosen name and code to the
 * hosting activity as an OK result, then finishes it.
 */
package app.solmelio

import android.app.Activity
import android.content.Intent

class CountrySelectCallback(private val fragment: SolmeLioFragment) :
  (String, String) -> Unit {

  override fun invoke(name: String, code: String) {
    fragment.let {
      val result = Intent()
      result.putExtra("country_name", name)
      result.putExtra("country_code", code)
      it.activity?.setResult(Activity.RESULT_OK, result)
      it.activity?.finish()
    }
  }
}
