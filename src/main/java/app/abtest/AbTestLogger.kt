/*
 * Implements i by writing only the key, vid and from arguments to the debug log; value and extra
 * are not logged.
 */
package app.abtest

import android.util.Pair
import app.util3.Logger2
import g.a.q.i

class AbTestLogger : i {
    override fun a(key: String?, value: Any?, from: String?, vid: String?, extra: MutableList<Pair<String, Float>>?) {
        Logger2.debug("AbTestInit", "key: $key, vid: $vid, from: $from")
    }
}
