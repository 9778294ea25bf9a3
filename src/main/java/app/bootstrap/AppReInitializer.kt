package app.bootstrap

import android.app.Application
import account.entity.UserProfileManager
import app.space.di.ServiceLocator
import app.util3.Logger2
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

/**
 * Readies the app for the next account: when the user signs out, the space graphs built for the
 * old account are forgotten, so the next screens build them anew.
 */
class AppReInitializer(app: Application) {
    init {
        UserProfileManager.events
            .filter(Predicate<String> { it == "logout" })
            .subscribe(Consumer<String> {
                Logger2.info("AppReInitializer", "signed out, space graphs reset")
                ServiceLocator.reset()
            })
    }
}
