/*
 * Adapts the database's shortcut DAO to the shortcut interface, converting between stored
 * DbShortcut rows and Shortcut domain objects on each read and write. Change notifications and
 * deletes by uri pass straight through.
 */
package cn.lorriren.repository.persistent

import app.asset.extra.ShortcutDao
import cn.lorriren.domain.core.entity.Shortcut
import io.reactivex.Observable

class ShortcutRepositoryImpl(private val db: SpaceDatabase) : ShortcutDao {
    override fun getChange(): Observable<Int> {
        // Wraps the DAO's change stream as an RxJava Observable.
        return db.shortcutDao().change().toObservable()
    }

    override fun getAll(): List<Shortcut> {
        return db.shortcutDao().get().map {
            // Copies the stored id list into a new ArrayList, so each Shortcut holds its own list.
            Shortcut(
                it.type,
                it.name,
                it.idLong,
                ArrayList(it.idStrList),
                it.idStr,
                it.createTime)
        }
    }

    override fun upsert(shortcut: Shortcut) {
        val dbShort = DbShortcut()
        dbShort.type = shortcut.type
        dbShort.idLong = shortcut.idLong
        dbShort.name = shortcut.name
        dbShort.idStrList = shortcut.idStrList
        dbShort.idStr = shortcut.idStr
        dbShort.createTime = shortcut.createTime
        dbShort.uri = shortcut.uri
        db.shortcutDao().upsert(dbShort)
    }

    override fun delete(uri: String) {
        db.shortcutDao().delete(uri)
    }
}
