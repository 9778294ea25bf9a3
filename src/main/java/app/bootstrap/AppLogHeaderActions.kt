package app.bootstrap

import android.app.Application
import android.content.Context
import android.os.Build
import app.hook3.AppInfoHook
import app.prefs2.SettingsStore
import g.a.h.d
import org.json.JSONObject
import java.util.UUID

/** Puts the app's package and version in the usage log's header. */
class AppLogContextAction(private val app: Application) : d.Listener {
    override fun onInit(context: Context, header: JSONObject) {
        header.put("package", app.packageName)
        header.put("version_code", AppInfoHook.d())
    }
}

/** Puts the channel and the phone's system version in the usage log's header. */
class AppLogConfigAction(private val app: Application) : d.Listener {
    override fun onInit(context: Context, header: JSONObject) {
        header.put("channel", AppInfoHook.channel)
        header.put("os_version", Build.VERSION.SDK_INT)
    }
}

/** Gives the usage log a session id of its own for this start. */
class AppLogSessionAction(private val app: Application) : d.Listener {
    override fun onInit(context: Context, header: JSONObject) {
        header.put("session_id", UUID.randomUUID().toString())
    }
}

/** Puts the signed-in user's id in the usage log's header. */
object AppLogUserAction : d.Listener {
    override fun onInit(context: Context, header: JSONObject) {
        header.put("user_id", SettingsStore.getInstance().getUserId() ?: "")
    }
}

/** Puts the device id and model in the usage log's header. */
object AppLogHeaderAction : d.Listener {
    override fun onInit(context: Context, header: JSONObject) {
        header.put("device_id", SettingsStore.getInstance().getDeviceId() ?: "")
        header.put("device_model", Build.MODEL)
    }
}
