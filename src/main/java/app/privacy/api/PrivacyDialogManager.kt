/*
 * Service contract for privacy dialogs: a check run from an activity with parameters, and showing
 * or dismissing a dialog by key.
 */
package app.privacy.api

import android.app.Activity
import app.service.BaseService

interface PrivacyDialogManager : BaseService {
    /**
     * 隐私弹窗
     */
    fun tryCheckPrivacy(activity: Activity, params: Map<String, Any?>)

    /**
     * 显示隐私政策弹窗
     */
    fun showDialog(key: String, activity: Activity, callback: DialogListener): Boolean

    /**
     * 隐藏隐私政策弹窗
     */
    fun disMissDialog(key: String)
}
