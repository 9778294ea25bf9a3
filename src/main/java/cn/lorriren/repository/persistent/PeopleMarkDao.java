package cn.lorriren.repository.persistent;

import java.util.List;

/**
 * The people marks of a space, one DbPeopleMark row a mark id.
 */
public interface PeopleMarkDao {
    List<DbPeopleMark> getAll();

    void upsert(List<DbPeopleMark> marks);

    void delete(long id);
}
