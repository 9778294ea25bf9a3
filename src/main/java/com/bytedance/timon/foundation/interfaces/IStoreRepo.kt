/*
 * A named key-value repository holding string and long entries.
 */
package com.bytedance.timon.foundation.interfaces

interface IStoreRepo {
    fun clear()
    fun remove(key: String)
    fun putString(key: String, value: String)
    /**
     * Values are star-projected, so callers must cast each entry themselves.
     */
    fun getAll(): Map<String, *>
    fun getString(key: String, default: String): String
    fun putLong(key: String, value: Long)
    fun getLong(key: String, default: Long): Long
}
