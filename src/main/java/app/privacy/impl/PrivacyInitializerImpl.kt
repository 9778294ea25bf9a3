/*
 * Stores the given context and configuration, then, if a base URL is set, configures the
 * monitoring library with endpoints built from that URL. Next it registers an activity lifecycle
 * tracker and a connectivity-change receiver on the context, which must therefore be an
 * Application, since both registrations cast it. It also turns the second logger on in debug or
 * local_test setups. init must run before either getter is used, because both read the stored
 * fields.
 */
package app.privacy.impl

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.text.TextUtils
import app.privacy.api.PrivacyConfig
import app.lifecycle.LifecycleTracker
import app.privacy.impl.log.Logger2
import app.params.CommonParamsProvider
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.bytedance.upc.common.network.UpcNetChangeManager
import org.json.JSONException
import org.json.JSONObject

class PrivacyInitializerImpl : PrivacyInitializer {
    private var appContext: Context? = null
    private var config: PrivacyConfig? = null

    override val context: Context
        get() = appContext!!
    override val configuration: PrivacyConfig
        get() = config!!

    override fun init(context: Context, configuration: PrivacyConfig) {
        this.appContext = context
        this.config = configuration

        // Monitoring setup is skipped when baseUrl is null or empty, but lifecycle and receiver
        // registration still run.
        if (!TextUtils.isEmpty(configuration.baseUrl)) {
            // Any exception from monitoring setup is only printed, so init continues to the
            // registrations below.
            try {
                val commObj = JSONObject()
                try {
                    commObj.put("device_id", null)
                    commObj.put("host_aid", configuration.appId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Each endpoint is baseUrl followed by a fixed path, so a baseUrl of B gives
                // B/monitor/collect/.
                SDKMonitorUtils.b(
                    "YOUR_MONITOR_AID", listOf(configuration.baseUrl + "/monitor/collect/")
                )
                SDKMonitorUtils.a(
                    "YOUR_MONITOR_AID",
                    listOf("${configuration.baseUrl}" + "/monitor/appmonitor/v2/settings")
                )
                SDKMonitorUtils.a(
                    context, "YOUR_MONITOR_AID", commObj, CommonParamsProvider(configuration)
                )
                SDKMonitorUtils.a("YOUR_MONITOR_AID")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 注册获取 Activity 状态
        (this.context as Application).registerActivityLifecycleCallbacks(LifecycleTracker)
        // When env is null, logging is on only if debug is true.
        Logger2.enabled =
            configuration.debug || configuration.env?.name == "local_test"
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        (this.context as Application).registerReceiver(
            UpcNetChangeManager.lazyInstance, filter
        )
    }
}
