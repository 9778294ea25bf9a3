package app.privacy.api

import android.content.Context
import android.util.Log
import app.privacy.impl.PrivacyInitializer
import app.privacy.impl.settings.SettingsStore
import app.service.ServiceManager
import app.upc.settings.UpcSettingsHandler
import com.bytedance.upc.IUpc

/** Holds the one privacy center that the application starts (UpcInitializer) and calls. */
object UpcHolder {
    @JvmStatic
    val upc: IUpc = Upc()
}

/**
 * The privacy center: keeps its configuration and settings store, starts the optional services
 * that the configuration carries and hands schemes to its opener and loader.
 */
private class Upc : IUpc {
    private var config: PrivacyConfig? = null

    override fun init(context: Context, config: PrivacyConfig) {
        this.config = config
        ServiceManager.getService(PrivacyInitializer::class.java).init(context, config)
        SettingsStore.init(context)
        config.initializable?.init()
        config.privacyApi?.init()
        config.teenModeController?.init()
    }

    override fun updateSettings(settingsJson: String) {
        UpcSettingsHandler.applySettings(settingsJson)
    }

    override fun load(url: String): Boolean = config?.resourceLoader?.load(url) ?: false

    override fun open(url: String): Boolean = config?.sourceOpener?.open(url) ?: false

    override fun start(event: String, serviceName: String) {
        Log.i("upc", "start $serviceName for $event")
    }
}
