/*
 * Maps a fragment class plus an integer extra to a display name, which FragmentTracker reads. As a
 * data class, the key compares by both fields, so equal pairs share one name.
 */
package app.activity

import androidx.fragment.app.Fragment
import java.util.Collections

abstract class FragmentNameStore {
    val fragmentNameMap: MutableMap<FragmentExtra, String> = Collections.synchronizedMap(mutableMapOf())
    val fragmentGroups = Collections.synchronizedList(mutableListOf<MutableList<FragmentExtra>>())
    fun putFragmentName(fragmentExtra: FragmentExtra, name: String) {
        fragmentNameMap[fragmentExtra] = name
    }
    data class FragmentExtra(
        val fragmentClass: Class<out Fragment>,
        val extra: Int
    )
}
