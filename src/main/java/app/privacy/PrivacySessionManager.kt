/*
 * Keeps one process-wide unlock session for the privacy space. startSession opens the secret
 * password screen with unlockAction, which marks the session started and emits false on
 * stateSubject. Each later return to the foreground while a session is started resets it, emits
 * true and opens the password screen again. Lifecycle callbacks track created activities so
 * finishActivities can close them all.
 */
package app.privacy

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import account.entity.UserProfileManager
import app.activity.ActivityRegistry
import app.activity.AppEvent
import app.space.ui2.SpaceNavigatorProxy
import app.util3.Logger2
import lorriren.App
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

object PrivacySessionManager : Application.ActivityLifecycleCallbacks {
    /**
     * Starts at true. False is emitted on unlock, and true again on each foreground reset.
     */
    val stateSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
    /**
     * A set, so an activity added by startSession and again by onActivityCreated is stored once.
     */
    private val activities = hashSetOf<Activity>()
    var sessionStarted: Boolean = false
    val disposables = CompositeDisposable()
    private var foregroundDisposable: Disposable? = null
    private val unlockAction: () -> Unit = {
        sessionStarted = true
        stateSubject.onNext(false)
    }

    /**
     * Returns false without opening anything if the profile is invalid or a session is already
     * started. Returns true once the password screen has been requested.
     */
    fun startSession(context: Context): Boolean {
        if (UserProfileManager.getProfile().isInValid) {
            Logger2.errorMsg("SecureSession", "invalid profile, session start failed")
            return false
        } else if (sessionStarted) {
            return false
        } else {
            SpaceNavigatorProxy.delegate?.openSecretPassword(context, this.unlockAction)
            if (context is Activity) {
                activities.add(context)
            }

            // Unregistering first keeps the callbacks from being registered twice across repeated
            // calls.
            App.getInstance().unregisterActivityLifecycleCallbacks(this)
            App.getInstance().registerActivityLifecycleCallbacks(this)
            // Removing the old subscription from the CompositeDisposable also disposes it, so only
            // one foreground watcher stays active.
            foregroundDisposable?.let { disposables.remove(it) }
            // Ask again when the app comes back to the foreground during a session
            val disposable =
                ActivityRegistry.appEvents.filter { isForegroundPending(it) }
                    .observeOn(AndroidSchedulers.mainThread()).doOnNext { resetSession(it) }
                    .subscribe { verifyOnForeground(context, it) }
            foregroundDisposable = disposable
            disposables.add(disposable)
            return true
        }
    }

    private fun isForegroundPending(event: AppEvent): Boolean {
        return event == AppEvent.APP_UI_EVENT_FG && sessionStarted
    }

    private fun resetSession(event: AppEvent) {
        sessionStarted = false
        stateSubject.onNext(true)
    }

    /**
     * Reopens the password screen on the context passed to startSession, which the subscription
     * keeps a reference to.
     */
    private fun verifyOnForeground(context: Context, event: AppEvent?) {
        SpaceNavigatorProxy.delegate?.openSecretPassword(context, this.unlockAction)
    }

    fun finishActivities() {
        // Finishing does not remove entries at once. Clearing the set right after leaves the later
        // onActivityDestroyed removals with nothing to do.
        activities.forEach { it.finish() }
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
