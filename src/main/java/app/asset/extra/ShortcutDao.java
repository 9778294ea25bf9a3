/*
 * Declares shortcut storage: upsert, delete by key, read all, and an Observable of Integer change
 * signals.
 */
package app.asset.extra;

import cn.lorriren.domain.core.entity.Shortcut;

import java.util.List;

public interface ShortcutDao {
    void upsert(Shortcut shortcut);

    void delete(String key);

    List<Shortcut> getAll();

    io.reactivex.Observable<Integer> getChange();

}
