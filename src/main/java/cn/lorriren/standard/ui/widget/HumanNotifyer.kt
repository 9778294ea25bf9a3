/*
 * Turns errors and messages into something shown to the user, either as a toast or as a dialog
 * with a single confirm button.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context

import cn.lorriren.standard.ui.widget.dialog.StandardDialog

import app.util2.CommonUtils

import app.monitor2.DebugLogger
import app.error.EpException
import app.res.color.StringIds

class HumanNotifyer {
    companion object {
        /**
         * For an EpException, the error code is prefixed only when DebugLogger is enabled.
         * Otherwise the text is an empty string, a space, then humanMsg. For other throwables a
         * null message becomes an empty string.
         */
        fun notifyError(context: Context?, throwable: Throwable, withDialog: Boolean = false) {
            val message = if (throwable is EpException) {
                "${if (DebugLogger.enabled) throwable.errorCode else ""} ${throwable.humanMsg}"
            } else {
                throwable.message
            }
            notify(context, message ?: "", withDialog)
        }

        /**
         * With withDialog set and a null context, nothing is shown. The toast path passes the
         * context on even when it is null.
         */
        fun notify(context: Context?, message: CharSequence, withDialog: Boolean = false) {
            if (withDialog) {
                context?.let {
                    CommonUtils.showDialogSafe(
                        StandardDialog.Builder(it)
                            .setMessage(message)
                            .setPositiveButton(StringIds.general_confirm2) { _, _ -> }
                            .create()
                    )
                }
            } else {
                CommonUtils.showToastMessage(context, message.toString())
            }
        }

        /**
         * Returns the fixed fallback text both for other exception types and for an EpException
         * without humanMsg.
         */
        fun mapToReason(e: Throwable): String {
            return if (e is EpException) e.humanMsg ?: "未知错误" else "未知错误"
        }
    }
}
