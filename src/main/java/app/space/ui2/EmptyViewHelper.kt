/*
 * Switches a screen between its content view and a lazily inflated empty-state view, posting
 * delayed shows on a main-thread handler. The chainable setters go through runIfPermitted. When
 * permission gating is on and the opened space lacks a listed permission, the setter's action is
 * dropped and a fixed prompt is shown whose button requests the permissions. showNow applies the
 * stored image and minimum height, hides the content only while visible is true, and shows the
 * empty view. hideNow does the reverse unless the same permission gap holds.
 */
package app.space.ui2

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.FragmentActivity
import app.res2.DrawableIds
import app.util2.CommonUtils
import app.util3.Logger2
import app.util3.PermissionRequester
import app.util3.Permissions
import cn.lorriren.presentation.ui.widgets.EmptyView
import com.tbruyelle.rxpermissions2.RxPermissions
import androidx.core.content.ContextCompat

class EmptyViewHelper(private val contextWrapper: SpaceContextWrapperApi, private val contentView: View, private val viewStub: ViewStub, private val requiresPermission: Boolean) {
    companion object {
        @JvmStatic
        private fun runHide(helper: EmptyViewHelper) {
            helper.hideNow()
        }

        @JvmStatic
        private fun runShow(helper: EmptyViewHelper) {
            helper.showNow()
        }
    }

    /**
     * Inflated from the stub on first access. Each attempt is counted and logged, and a failed
     * inflate or a non-EmptyView result is reported and rethrown.
     */
    val emptyView : EmptyView by lazy {
        inflateCount++
        Logger2.errorMsg("EmptyViewHelper", inflateCount.toString())
        try {
            viewStub.inflate() as EmptyView
        } catch (e: Throwable) {
            Logger2.errorReport("EmptyViewHelper", e)
            throw e
        }
    }

    /**
     * Controls whether showNow and hideNow also toggle contentView; when false the content view's
     * visibility is left untouched. It is forced back to true whenever the permission prompt is
     * set up.
     */
    private var visible = true
    var minHeightDp = 650

    /**
     * Image applied on the next showNow; 0 means the empty view keeps whatever image it already
     * has.
     */
    private var imageRes = 0

    /**
     * Kept as fields so removeCallbacks can match the exact posted instances.
     */
    private val hideRunnable = Runnable {
        runHide(this)
    }
    private val showRunnable = Runnable {
        runShow(this)
    }


    private val handler = Handler(Looper.getMainLooper())

    fun showNow() {
        // Drops pending delayed work so an earlier showDelayed cannot fire after this call.
        handler.removeCallbacks(showRunnable)
        handler.removeCallbacks(hideRunnable)

        if (visible) {
            contentView.visibility = View.INVISIBLE
        }

        if (imageRes != 0) {
            emptyView.setImage(imageRes)
        }

        emptyView.setMinHeightDp(minHeightDp)
        emptyView.visibility = View.VISIBLE
    }

    fun hideNow() {
        val activity = CommonUtils.getActivityFromContext(contextWrapper.context)
        val spaceContext = contextWrapper.spaceContext
        // With gating on, a null activity skips the check and hides. Because `and` does not
        // short-circuit, permissions are queried even when no space is open.
        if (requiresPermission) {
            val spaceOpened = spaceContext.isSpaceOpened
            // Keep the empty view while the opened space lacks the required permissions
            if (activity != null && (!hasAllPermissions(activity as FragmentActivity) and spaceOpened)) {
                return
            }
        }

        handler.removeCallbacks(showRunnable)
        handler.removeCallbacks(hideRunnable)

        if (visible) {
            contentView.visibility = View.VISIBLE
        }

        // Only the view's image is cleared; imageRes stays set, so the next showNow applies it
        // again.
        emptyView.clearImage()
        emptyView.visibility = View.INVISIBLE
    }

    /**
     * Installs the given view and shows it at once only when gating is on and the opened space
     * lacks permissions; in every other case nothing changes.
     */
    fun showCustomView(view: View): EmptyViewHelper {
        val activity = CommonUtils.getActivityFromContext(contextWrapper.context)
        val spaceContext = contextWrapper.spaceContext
        if (requiresPermission) {
            val spaceOpened = spaceContext.isSpaceOpened
            if (activity != null && (!hasAllPermissions(activity as FragmentActivity) and spaceOpened)) {
                emptyView.setCustomView(view)
                visible = true
                showNow()
            }
        }
        return this
    }

    fun setCustomView2(view: View): EmptyViewHelper {
        runIfPermitted {
            emptyView.setCustomView(view)
        }
        return this
    }

    /**
     * Only stored here; showNow applies it.
     */
    fun setImage2(value: Int): EmptyViewHelper {
        runIfPermitted {
            imageRes = value
        }
        return this
    }

    fun setMessage2(message: CharSequence): EmptyViewHelper {
        runIfPermitted {
            emptyView.setMessage(message)
        }
        return this
    }

    fun setButton2(text: CharSequence, onClick: () -> Unit): EmptyViewHelper {
        runIfPermitted {
            emptyView.setButton(text, onClick)
        }
        return this
    }

    fun setVisible(value: Boolean): EmptyViewHelper {
        runIfPermitted {
            visible = value
        }
        return this
    }

    /**
     * Posts showNow after the delay; a showNow or hideNow before then cancels it. Two calls with
     * neither in between queue the runnable twice.
     */
    fun showDelayed(delayMillis: Long) {
        handler.postDelayed(showRunnable, delayMillis)
    }

    // Runs the action unless the opened space lacks permissions; then shows a prompt to grant them instead
    private fun runIfPermitted(f:() -> Unit) {
        // Without a resolvable activity the permission check cannot run, so the action runs
        // unconditionally.
        val activity = CommonUtils.getActivityFromContext(contextWrapper.context)
        if (activity == null) {
            f()
            return
        }

        val spaceContext = contextWrapper.spaceContext
        if (requiresPermission) {
            val spaceOpened = spaceContext.isSpaceOpened
            val fragmentActivity = activity as FragmentActivity
            if (spaceOpened and !hasAllPermissions(fragmentActivity)) {
                // The prompt replaces whatever the dropped action would have set; the action is
                // not queued for later.
                emptyView.setImage(DrawableIds.ic_no_data)
                emptyView.setMessage("无法正常显示和管理您的时光相册。请开启时光相册读写设备上的照片及文件的权限，以保证功能正常使用")
                emptyView.setButton("去开启权限") {
                    // requestEachCombined emits one combined result for all listed permissions,
                    // which is handed to PermissionRequester.
                    RxPermissions(fragmentActivity).requestEachCombined(*Permissions.permissions).subscribe { result ->
                        PermissionRequester.handlePermissionResult(fragmentActivity, result)
                    }
                }
                // Makes the next showNow hide the content so the prompt is what the user sees.
                visible = true
                return
            }
        }
        f()
    }

    // A permission check that fails with an exception counts as not granted
    private fun hasAllPermissions(activity: FragmentActivity): Boolean {
        try {
            for (permission in Permissions.permissions) {
                // Stops at the first denied permission; an empty permission list counts as
                // all granted.
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Read only inside the emptyView initializer, which runs after construction, so it is already
     * set to 0 by then.
     */
    private var inflateCount: Int = 0
}
