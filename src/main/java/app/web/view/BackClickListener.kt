/*
 * Finishes the fragment's hosting activity when the navigator bar's back button is clicked.
 */
package app.web.view

import android.view.View

class BackClickListener(private val fragment: WebPageFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        WebPageFragment.finishActivity(fragment)
    }
}
