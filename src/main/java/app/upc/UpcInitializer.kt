/*
 * Builds the privacy component's configuration and initializes the shared instance in UpcHolder
 * with it. The app id, name and channel come from app info holders. A scheme opener routes two
 * in-app links to the profile and authority screens and hands any other scheme back to the
 * component. Each optional service is created by reflection only when the builder has none yet.
 */
package app.upc

import android.content.Context
import app.privacy.api.Initializable
import app.privacy.api.PrivacyApi
import app.privacy.api.PrivacyConfig
import app.privacy.api.PrivacyConsentApi
import app.privacy.api.PrivacyDialogManager
import app.privacy.api.PrivacyReporter
import app.privacy.api.ResourceLoader
import app.privacy.api.SourceOpener
import app.privacy.api.ThirdAuthorize
import app.privacy.api.UpcHolder
import app.space.ui2.SpaceNavigatorProxy
import app.info.AppInfoHolder
import app.hook3.AppInfoHook
import multidex.appContext

object UpcInitializer {
    fun init(context: Context) {
        val builder = PrivacyConfig.Builder().run {
            // Parsing and printing again normalizes the id to plain decimal, e.g. "007" becomes
            // "7". A non-numeric id throws NumberFormatException and stops init.
            appId = Integer.parseInt(AppInfoHolder.appInfo.appId).toString()
            appInfo = PrivacyConfig.AppInfo().run {
                appName = AppInfoHolder.appInfo.appName
                appVersion = "5.8.0"
                5080000L.toString()
                channel = AppInfoHook.channel
                this
            }
            // Every scheme, known or not, reports true, so the caller treats it as handled even
            // when the navigator delegate is null.
            sourceOpener = object : SourceOpener {
                override fun open(scheme: String): Boolean {
                    when (scheme) {
                        "lorriren:///userProfile" -> {
                            // Uses the application context, not the context passed to init.
                            SpaceNavigatorProxy.delegate?.openMyProfile(appContext)
                        }
                        "lorriren:///accountSettings" -> {
                            SpaceNavigatorProxy.delegate
                                ?.openAuthorityPage(appContext)
                        }
                        else -> {
                            UpcHolder.upc.load(scheme)
                        }
                    }
                    return true
                }
            }

            // optional services are looked up by class name and skipped when they can't be created
            if (resourceLoader == null) {
                // Throwable is caught, so a ClassCastException from a class of the wrong type is
                // swallowed as well.
                try {
                    resourceLoader = Class.forName("com.bytedance.upc.web.InnerWebViewService")
                        .newInstance() as ResourceLoader
                } catch (e: Throwable) {
                }
            }
            if (initializable == null) {
                try {
                    initializable = Class.forName("com.bytedance.upc.bridge.UpcBridgeService")
                        .newInstance() as Initializable
                } catch (e: Throwable) {
                }
            }
            if (privacyApi == null) {
                try {
                    privacyApi = Class.forName("com.bytedance.upc.privacy.UpcPrivacyService")
                        .newInstance() as PrivacyApi
                } catch (e: Throwable) {
                }
            }
            try {
                // thirdAuthorize is filled only when no reporter was set either, so a preset
                // privacyReporter leaves thirdAuthorize empty.
                if (thirdAuthorize == null && privacyReporter == null) {
                    thirdAuthorize = Class.forName("com.bytedance.upc.third.authorize.UpcThirdAuthorizeService")
                        .newInstance() as ThirdAuthorize
                }
            } catch (e: Throwable) {
            }
            try {
                // Creates a separate instance of the same class as thirdAuthorize, so the two
                // fields never hold one object.
                if (privacyReporter == null) {
                    privacyReporter = Class.forName("com.bytedance.upc.third.authorize.UpcThirdAuthorizeService")
                        .newInstance() as PrivacyReporter
                }
            } catch (e: Throwable) {
            }
            if (dialogManager == null) {
                try {
                    dialogManager = Class.forName("com.bytedance.upc.dialog.UpcDialogService")
                        .newInstance() as PrivacyDialogManager
                } catch (e: Throwable) {
                }
            }
            if (consentApi == null) {
                try {
                    consentApi = Class.forName("com.bytedance.upc.teen.UpcTeenService")
                        .newInstance() as PrivacyConsentApi
                } catch (e: Throwable) {
                }
            }
            // Returning the builder from run makes it the value assigned to builder.
            this
        }
        val config = PrivacyConfig(builder)
        UpcHolder.upc.init(context, config)
    }
}
