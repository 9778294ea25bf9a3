/*
 * Keeps an ordered list of the named fragments currently shown and derives the current and
 * previous fragment from it, so their names can be looked up in nameStore. Add and remove are
 * synchronized on the object and call advance. Advance makes the last list entry current and the
 * old current the previous one.
 */
package app.activity

import androidx.fragment.app.Fragment
import app.util2.CommonUtils
import java.util.Collections

object FragmentTracker {
    @Volatile
    var currentExtra: FragmentNameStore.FragmentExtra? = null
    @Volatile
    var previousExtra: FragmentNameStore.FragmentExtra? = null
    var nameStore: FragmentNameStore? = null

    fun previousName() = previousExtra?.let { nameOf(it) } ?: ""
    fun currentName() = currentExtra?.let { nameOf(it) } ?: ""
    val extras= Collections.synchronizedList(mutableListOf<FragmentNameStore.FragmentExtra>())

    fun advance() {
        if (extras.isNotEmpty()) {
            previousExtra = currentExtra
            currentExtra = extras.last()
        }
    }

    @Synchronized
    fun addFragment(fragment: Fragment) {
        val extra = CommonUtils.unboxInteger(fragment.arguments?.getInt("key_fragment_extra"))
        val klassExtra = FragmentNameStore.FragmentExtra(fragment.javaClass, extra)
        val hasName = nameOf(klassExtra) != ""
        // Fragments with no name in nameStore are ignored, so nothing is tracked while nameStore
        // is unset.
        if (!extras.contains(klassExtra) && hasName) {
            extras += klassExtra
            advance()
        }
    }

    /**
     * Only moves current/previous on when the removed entry was the last one.
     */
    @Synchronized
    fun removeFragment(fragment: Fragment) {
        val extra = CommonUtils.unboxInteger(fragment.arguments?.getInt("key_fragment_extra"))
        val klassExtra = FragmentNameStore.FragmentExtra(fragment.javaClass, extra)
        // With [A, B] and B current, removing B leaves [A], with previous B and current A;
        // removing A instead changes neither.
        if (extras.indexOf(klassExtra) == extras.lastIndex) {
            extras -= klassExtra
            advance()
        } else {
            extras -= klassExtra
        }
    }
    fun nameOf(fragmentExtra: FragmentNameStore.FragmentExtra): String =
        nameStore?.fragmentNameMap?.get(fragmentExtra) ?: ""
}
