/*
 * Records a successful login and closes the hosting activity, sending the login method and
 * start-page flag back to the caller. When the activity is created, it reads both values from the
 * launching intent and turns the numeric method into a label for the "login_result" event. It then
 * logs the values, sets RESULT_OK with the same two extras and finishes.
 */
package app.auth.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import app.events.Monitor
import app.util3.Logger2
import app.space.ui2.AbsFragment

class LoginResultFragment : AbsFragment() {
    override fun getContentLayoutId() = -1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing extra or a detached activity both give -1, which maps to an empty label.
        val lastLoginMethod = activity?.intent?.getIntExtra("last_login_method", -1) ?: -1
        val isStartPage = activity?.intent?.getBooleanExtra("is_start_page", false)

        fun mapMethod(method: Int): String {
            return when (method) {
                5 -> "账号密码登录"
                3 -> "QQ登录"
                6 -> "手机验证码登录"
                1 -> "微信登录"
                7 -> "一键登录"
                else -> ""
            }
        }

        val accountType = mapMethod(lastLoginMethod)
        Monitor.logGroup03("login_result", "成功", "", accountType)
        Logger2.d("HandleLoginResultFragment", "page enter HandleLoginResultFragment, lastLoginMethod = $lastLoginMethod, isStartPage = $isStartPage")
        activity?.setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("last_login_method", lastLoginMethod)
            putExtra("is_start_page", isStartPage)
        })
        activity?.finish()
    }
}
