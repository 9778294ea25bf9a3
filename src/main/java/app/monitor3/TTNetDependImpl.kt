package app.monitor3

import android.content.Context
import com.bytedance.ttnet.ITTNetDepend

/**
 * What the network SDK asks of the program: the application context it works in.
 */
class TTNetDependImpl(context: Context) : ITTNetDepend {
    private val appContext: Context = context.applicationContext ?: context

    override fun getContext(): Context = appContext
}
