/*
 * Declares the DbMoment operations: a batch insert, delete by ids or all, a blocking lookup by id,
 * a Maybe lookup and a priority-ordered Flowable.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

public abstract class MomentDao {
    public abstract void insertAll(DbMoment[] moments);

    public abstract void delete(String[] momentIds);

    public abstract void deleteAll();

    public abstract DbMoment get(String momentId);

    public abstract Flowable<List<DbMoment>> getAllOrderByPriority();

    public abstract Maybe<DbMoment> getOb(String momentId);
}
