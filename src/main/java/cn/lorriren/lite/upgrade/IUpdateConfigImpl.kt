/*
 * Builds the configuration object that the update service asks for. Each call points a cached
 * activity tracker at the current activity, reuses one download-info instance, raises logger
 * output, and fills a builder with a fresh common context and dialog listener. Debug mode follows
 * the build channel.
 */
package cn.lorriren.lite.upgrade

import app.activity.ActivityRegistry
import app.hook3.AppInfoHook
import app.update.UpdateContextListener
import app.ui.network.ActivityTracker
import app.ui.network.DownloadInfo
import app.ui.network.UpdateConfig
import app.ui.network.UpdateLocalStrategy
import com.bytedance.common.utility.Logger
import com.ss.android.update.IUpdateConfig
import java.lang.ref.WeakReference
import tc.lorriren.R

class IUpdateConfigImpl : IUpdateConfig {
    val TAG = "IUpdateConfigImpl"
    var updateStrategyInfo: ActivityTracker? = null
    var updateCityInfo: DownloadInfo? = null
    var updateLocalStrategy: UpdateLocalStrategy? = null

    override fun getUpdateConfig(): UpdateConfig {// 初始化更新组件配置
        // Only the exact channel "dev" turns debug on; any other channel value leaves it off.
        val isDebug = AppInfoHook.channel == "dev"
        if (this.updateStrategyInfo == null) {
            this.updateStrategyInfo = ActivityTracker()
        }
        // The weak reference lets the tracker point at the foreground activity without keeping it
        // alive after it is destroyed.
        this.updateStrategyInfo?.activity = WeakReference(ActivityRegistry.currentActivity())
        this.updateStrategyInfo?.visible = true
        // Created once and then shared by every config built afterwards, so its state carries over
        // between calls.
        if (updateCityInfo == null) {
            updateCityInfo = DownloadInfo()
        }
        Logger.setLogLevel(2)
        Logger.debug()
        val builder = UpdateConfig.UpdateConfigBuilder()
        builder.application = AppCommonContextImpl()
        builder.updateDialog = UpdateContextListener()
        builder.iconId = R.mipmap.ic_launcher // 提示更新图片
        builder.authority = "tc.lorriren.fileprovider"
        builder.activityTracker = this.updateStrategyInfo
        builder.debug = isDebug // 是否开启更新debug模式
        builder.downloadInfo = updateCityInfo
        builder.silentDownload = true
        builder.updateLocalStrategy = null
        return UpdateConfig(builder, null)
    }

}
