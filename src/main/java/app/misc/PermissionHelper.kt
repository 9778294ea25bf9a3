/*
 * Checks whether a set of runtime permissions is already granted. If not, it shows a guide popup
 * sized to the display while asking for them through RxPermissions, then reports the outcome to a
 * PermissionCallback. The type code, DEFAULT or REQUEST_CAMERA, picks both the permission list
 * from getPermissions and the guide text, and unknown codes fall back to the DEFAULT choices. The
 * caller's context must be a FragmentActivity, or nothing happens and the callback is never
 * called.
 */
package app.misc

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.res.color.util.DisplayUtils
import app.util3.Logger2
import app.util3.Permissions
import cn.lorriren.standard.ui.widget.QuickPopWindow
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import tc.lorriren.R

object PermissionHelper {

    interface PermissionCallback {
        fun onSuccess()

        fun onDenied()
    }

    /**
     * Maps a type code to its permissions: REQUEST_CAMERA gives only CAMERA, while DEFAULT and
     * every other value give Permissions.permissions.
     */
    fun getPermissions(type: Int): Array<String> {
        return when (type) {
            DEFAULT -> {
                Permissions.permissions
            }
            REQUEST_CAMERA -> {
                arrayOf(
                    android.Manifest.permission.CAMERA
                )
            }
            else -> {
                Permissions.permissions
            }
        }
    }


    //type 1:相机权限
    fun requestPermission(context: Context?, type: Int, callback: PermissionCallback) {
        // A null or non-FragmentActivity context returns here without calling either callback
        // method, because the RxPermissions constructor below takes the activity.
        val activity = if (context is FragmentActivity) {
            context
        } else {
            return

        }
        val rxPermissions = com.tbruyelle.rxpermissions2.RxPermissions(activity)
        // If every permission is already granted, the callback succeeds at once with no popup, and
        // an empty list counts as granted. An exception while checking counts as not granted, so
        // the request flow runs instead.
        val hasPermissions = try {
            getPermissions(type).all {
                rxPermissions.isGranted(it)
            }
        } catch (e: Exception) {
            Logger2.debug("RequestPermissionUtil", "$e")
            false
        }
        if (hasPermissions) {
            callback.onSuccess()
            return
        }
        val contentView = View.inflate(
            activity,
            R.layout.activity_request_permission,
            null
        )
        contentView.setBackgroundColor(activity.resources.getColor(R.color.maskColorBlack))
        val loading = contentView.findViewById<TextView>(R.id.permission_guide)
        // Guide text follows the same type mapping as getPermissions, so unknown types get the
        // default text.
        var title = when (type) {
            DEFAULT -> {
                activity.getString(R.string.init_permission_guide)
            }
            REQUEST_CAMERA -> {
                activity.getString(R.string.camera_permission_guide)
            }
            else -> {
                activity.getString(R.string.init_permission_guide)

            }
        }

        loading.text = title
        // The content view is measured exactly to the display's width and height before the popup
        // is built around it.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(DisplayUtils.displayWidth(activity), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(DisplayUtils.displayHeight(activity), View.MeasureSpec.EXACTLY)
        )
        val popWindow = QuickPopWindow.Builder(activity)
            .windowMode(2)
            .contentView(contentView)
            .animationStyle(R.style.bottom_popup_window_anim_style)
            .build()
        // The popup is shown before the request starts, so the guide is on screen while the system
        // permission prompt is up.
        popWindow.showCenter()
        // requestEachCombined emits one merged result for all names. It is granted only if all of
        // them were granted, and it carries shouldShowRequestPermissionRationale if any denied one
        // can still be asked again.
        rxPermissions.requestEachCombined(*getPermissions(type))
            .subscribe({ permission ->
                when {
                    permission.granted -> {
                        callback.onSuccess()
                    }
                    permission.shouldShowRequestPermissionRationale -> {
                        callback.onDenied()
                    }
                    else -> {
                        // Reached when denied with no rationale. DEFAULT reports denial, and
                        // REQUEST_CAMERA shows a dialog whose positive button opens settings
                        // without calling the callback. Any other type calls neither callback
                        // method.
                        when (type) {
                            DEFAULT -> {
                                callback.onDenied()
                            }
                            REQUEST_CAMERA -> {
                                StandardDialog.Builder(activity).setMessage("功能无法正常使用，请开启相机权限")
                                    .setPositiveButton("去授权") { _, _ ->
                                        val intent = Intent()
                                        // The NEW_TASK flag, the APPLICATION_DETAILS_SETTINGS
                                        // action and a package URI built from this app's package
                                        // name together open the system details screen for this
                                        // app.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                        intent.data = Uri.fromParts("package", activity.packageName, null)
                                        activity.startActivity(intent)
                                    }
                                    .setNegativeButton("返回") { _, _ ->
                                        callback.onDenied()
                                    }
                                    .setCancelable(false)
                                    .create().show()
                            }
                        }

                    }
                }
                // Dismissal is posted to the content view's queue rather than done inline, so it
                // runs after the current result handling finishes.
                contentView.post {
                    dismissWindow(popWindow)
                }
            }, { onPermissionError(it) })
    }

    private fun dismissWindow(popWindow: QuickPopWindow) {
        popWindow.dismiss()
    }

    /**
     * Errors from the permission stream are only reported through Logger2, and the callback is not
     * invoked.
     */
    private fun onPermissionError(it: Throwable) {
        Logger2.errorReport("RequestPermissionUtil", it)
    }


    /**
     * Type codes accepted by getPermissions and requestPermission, where 1 selects the camera
     * flow.
     */
    const val DEFAULT = 0
    const val REQUEST_CAMERA = 1


}
