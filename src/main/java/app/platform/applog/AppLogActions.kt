package app.platform.applog

import android.content.Context
import g.a.h.d
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The steps that fill the usage log's header when it starts, run in the order added.
 */
object AppLogActions : d.Listener {
    @JvmStatic
    val actions: MutableList<d.Listener> = CopyOnWriteArrayList()

    override fun onInit(context: Context, header: JSONObject) {
        actions.forEach { it.onInit(context, header) }
    }
}
