/*
 * Declares the shortcut row operations: read all, upsert, delete by uri, and a change stream.
 */
package cn.lorriren.repository.persistent.space

import cn.lorriren.repository.persistent.DbShortcut
import io.reactivex.Flowable

interface ShortcutDao {
    fun get(): List<DbShortcut>

    fun upsert(shortcut: DbShortcut)

    fun change(): Flowable<Int>

    fun delete(uri: String)
}
