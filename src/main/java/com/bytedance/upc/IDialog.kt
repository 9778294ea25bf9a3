/*
 * Contract for showing and dismissing privacy dialogs on an Activity by tag, and for running a
 * privacy check with a config map.
 */
package com.bytedance.upc

import android.app.Activity
import app.privacy.api.DialogListener

interface IDialog {
    fun showDialog(
        tag: String,
        activity: Activity,
        dialogListener: DialogListener?
    ): Boolean

    fun tryCheckPrivacy(activity: Activity, configMap: Map<String, Any>)

    fun disMissDialog(tag: String)
}
