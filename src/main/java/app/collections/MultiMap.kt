/*
 * Groups values under keys: put appends each value to a per-key DelegatingCollection, creating it
 * on first use, and values copies every group into one new flat list.
 */
package app.collections

import app.containers.DelegatingCollection
import app.containers.DelegatingMap

class MultiMap<K : Any?, V : Any?> {
    @JvmField
    val map = DelegatingMap<K, DelegatingCollection<V>>(false, 1)

    fun put(key: K, value: V) {
        // The lookup goes through the underlying delegate map, and a null result means the key has
        // no group yet.
        val list: DelegatingCollection<V>? = map.delegate.get(key)
        if (list == null) {
            val newList = DelegatingCollection<V>(false, 1)
            newList.delegate.add(value)
            map.put(key, newList)
        } else {
            list.delegate.add(value)
        }
    }

    fun values(): Collection<V> {
        val result = mutableListOf<V>()
        val items: Collection<DelegatingCollection<V>> = map.values()
        for (item in items) {
            result.addAll(item)
        }
        return result
    }
}
