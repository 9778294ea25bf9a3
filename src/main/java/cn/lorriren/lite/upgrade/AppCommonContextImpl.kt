/*
 * Supplies app identity to the update component through its common-context interface. The id,
 * names, channel, context and device id are read on each call from shared app holders and the
 * settings store. Version name and version code are fixed literals. The A/B, feedback, manifest
 * and SDK fields return empty strings or zero without any lookup.
 */
package cn.lorriren.lite.upgrade

import app.hook3.AppInfoHook
import app.info.AppInfoHolder
import app.prefs2.SettingsStore
import com.bytedance.services.app.common.context.api.AppCommonContext
import android.content.Context
import multidex.appContext

class AppCommonContextImpl : AppCommonContext {
    override fun getAbClient(): String {
        return ""
    }

    override fun getAbFeature(): String {
        return ""
    }

    override fun getAbFlag(): Long {
        return 0
    }

    override fun getAbGroup(): String {
        return ""
    }

    override fun getAbVersion(): String {
        return ""
    }

    override fun getAid(): Int {
        return AppInfoHolder.appInfo.appId.toInt()
    }

    override fun getAppName(): String {
        return AppInfoHolder.appInfo.appNameEng
    }

    override fun getChannel(): String {
        return AppInfoHook.channel
    }

    override fun getContext(): Context {
        return appContext
    }

    override fun getDeviceId(): String {
        return SettingsStore.getInstance().deviceId
    }

    override fun getFeedbackAppKey(): String {
        return ""
    }

    override fun getManifestVersion(): String {
        return ""
    }

    override fun getManifestVersionCode(): Int {
        return 0
    }

    override fun getSdkAppId(): String {
        return ""
    }

    override fun getStringAppName(): String {
        return AppInfoHolder.appInfo.appName
    }

    /**
     * Returns the same value as getChannel, with no separate adjustment.
     */
    override fun getTweakedChannel(): String {
        return AppInfoHook.channel
    }

    override fun getUpdateVersionCode(): Int {
        // Taken from the hook's d() value converted to Int, so it can differ from the fixed value
        // that getVersionCode returns.
        return AppInfoHook.d().toInt()
    }

    override fun getVersion(): String {
        return "5.8.0"
    }

    /**
     * Fixed literal, independent of the installed package's real version code.
     */
    override fun getVersionCode(): Int {
        return 5080000
    }

}
