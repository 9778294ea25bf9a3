package app.decoration

import android.content.Context
import com.google.android.material.tabs.TabLayout

/**
 * Mutable holder for tab state. selectedIndex starts at -1, before any index is stored.
 */
class TabHolder() {

    var tabLayout: TabLayout? = null
    var context: Context? = null
    var selectedIndex: Int = -1
}
