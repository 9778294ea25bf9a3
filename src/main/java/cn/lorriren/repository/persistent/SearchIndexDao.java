package cn.lorriren.repository.persistent;

import java.util.List;

/**
 * The ids of the search docs a space has indexed, one DbSearchIndex row an id.
 */
public interface SearchIndexDao {
    DbSearchIndex get(String id);

    void deleteAll();

    void insertAll(List<DbSearchIndex> items);
}
