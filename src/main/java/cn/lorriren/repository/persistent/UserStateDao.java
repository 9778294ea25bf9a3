package cn.lorriren.repository.persistent;

import cn.lorriren.repository.DbUserState;

/**
 * The DbUserState rows of a space: one value a key.
 */
public abstract class UserStateDao {
    /** The row under the key, or null when there is none. */
    public abstract DbUserState query(String key);

    /** Stores the row, replacing any earlier value under its key. */
    public abstract void insert(DbUserState state);
}
