/*
 * Mutable holder for a tab layout, its context and a selected index that starts at -1.
 */
package app.decoration

import android.content.Context
import com.google.android.material.tabs.TabLayout

class TabHolder() {

    lateinit var tabLayout: TabLayout
    lateinit var context: Context
    var selectedIndex: Int = -1
}
