/*
 * Abstract contract for tag storage. It covers single and list inserts, list updates, deletes by
 * id, by type or of every row, lookups by id, by id array or by type, and an RxJava Flowable of
 * the whole table.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

import io.reactivex.Flowable;

public abstract class TagDao {
    public abstract void delete(long tagId);

    public abstract int deleteAll();

    public abstract int deleteTags(int type);

    public abstract List<DbTag> getAll();

    public abstract List<DbTag> getAll(int type);

    public abstract Flowable<List<DbTag>> getAllOb();

    public abstract DbTag getTag(long tagId);

    public abstract List<DbTag> getTags(long[] tagIds);

    public abstract void insert(DbTag dbTag);

    public abstract void insert(List<DbTag> list);

    public abstract int update(List<DbTag> list);
}
