package cn.lorriren.presentation.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import androidx.appcompat.app.AppCompatActivity
import app.util3.Logger2
import app.events.Monitor
import app.prefs2.SettingsStore
import app.space.di.SpaceComponent
import app.space.di.ServiceLocator.getSpaceComponent
import app.space.SpaceContext
import app.core.ui.monitor.AppLogger
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceViewModelFactory
import g.a.f0.h
import app.util2.CommonUtils
import io.reactivex.disposables.CompositeDisposable as b

/**
 * Resolves the page's SpaceContext from the "space_context" intent extra, falling back to
 * SpaceContext.mySpace(), and logs activity creation and destruction per space.
 */
open class BaseActivity : AppCompatActivity(), SpaceContextWrapperApi {
    /**
     * Null until onCreate reads the extra or the spaceContext getter caches the fallback.
     */
    private var currentSpaceContext: SpaceContext? = null
    /**
     * Only forwarded to the listener as the second argument of onCreateStarted.
     */
    @JvmField
    var isTrackingEnabled = true
    /**
     * Gates both listener calls in onCreate; a subclass field initializer runs before onCreate and
     * can turn it off.
     */
    @JvmField
    var isListenerEnabled = true
    /**
     * A CompositeDisposable that subclasses add subscriptions to; it is disposed in onDestroy
     * before the superclass runs.
     */
    @JvmField
    val compositeDisposable = b()

    override fun getIntent(): Intent {
        var intent = super.getIntent()
        // Swap in the wrapped form of the intent when h.a rejects it.
        if (intent != null && !h.a(intent)) {
            intent = h.b(intent)
            // Storing the replacement means later calls return it rather than the raw intent.
            setIntent(intent)
        }
        return intent
    }

    override val spaceContext: SpaceContext
        get() {
            var context = currentSpaceContext
            if (context == null) {
                context = SpaceContext.mySpace()
                currentSpaceContext = context
            }
            return context
        }

    override fun onBackPressed() {
        // Fragments get the press first; the activity handles it only when the helper returns
        // false.
        if (!CommonUtils.handleBackPress(supportFragmentManager)) {
            super.onBackPressed()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        if (isListenerEnabled) {
            // Runs before super.onCreate, so the listener sees the activity before any framework
            // setup.
            lifecycleListener?.onCreateStarted(this, isTrackingEnabled)
        }
        super.onCreate(savedInstanceState)
        // A missing extra yields null; an extra of another type throws ClassCastException.
        currentSpaceContext = intent.getSerializableExtra("space_context") as SpaceContext?
        if (currentSpaceContext == null
            && "MainActivity" != getActivityName()
            && "DeepLinkActivity" != getActivityName()
            && "AuthActivity" != getActivityName()
        ) {
            // When SettingsStore reports debug, require throws IllegalArgumentException. Otherwise
            // the missing context is only reported and logged.
            require(!SettingsStore.getInstance().isDebug()) {
                getActivityName() + " has no space context! Please make sure start this activity by activity context, or put a space context manually"
            }
            Monitor.report("BaseActivity", getActivityName() + " has no space context!")
            Logger2.errorMsg("BaseActivity", getActivityName() + " has no space context!")
        }
        Logger2.debug("BaseActivity", getActivityName() + "onCreate, space context: " + currentSpaceContext)
        try {
            // The getter never returns null here because it falls back to mySpace. The catch
            // swallows any Throwable from isSpace or AppLogger.
            val context = spaceContext
            if (context.isSpace()) {
                AppLogger.onActivityCreated(context.spaceId, toString())
            }
        } catch (ignored: Throwable) {
            // Registration errors are ignored.
        }
        if (isListenerEnabled) {
            lifecycleListener?.onCreateFinished(this)
        }
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        Logger2.debug("Activity", "onDestroy:$localClassName")
        try {
            // Errors here are logged instead of rethrown, so super.onDestroy always runs.
            if (spaceContext.isSpace()) {
                AppLogger.onActivityDestroyed(spaceContext.spaceId, toString())
            }
        } catch (e: Throwable) {
            Logger2.errorMsg("Activity", "onDestroy.err:$e")
        }
        super.onDestroy()
    }

    public override fun onPause() {
        super.onPause()
        Logger2.debug("Activity", "onPause:$localClassName")
    }

    public override fun onResume() {
        super.onResume()
        Logger2.debug("Activity", "onResume:$localClassName")
    }

    /**
     * Open, and the result is compared with the three exempt names in onCreate, so an override
     * changes which activities may start without a space.
     */
    open fun getActivityName(): String {
        return javaClass.simpleName
    }

    fun getSpaceComponent2(): SpaceComponent {
        return getSpaceComponent(spaceContext)
    }

    val spaceHolder: SpaceViewModelFactory
        get() = SpaceViewModelFactory.of(spaceContext)

    override fun startActionMode(callback: ActionMode.Callback): ActionMode? {
        return super.startActionMode(callback)
    }

    override val context: Context
        get() = this

    interface LifecycleListener {
        fun onCreateStarted(activity: BaseActivity, delayComplete: Boolean)

        fun onCreateFinished(activity: BaseActivity)
    }

    companion object {
        /**
         * Static and shared by every BaseActivity instance; only one listener can be registered at
         * a time.
         */
        @JvmField
        var lifecycleListener: LifecycleListener? = null
    }
}
