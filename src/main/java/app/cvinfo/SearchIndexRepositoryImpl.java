/*
 * Keeps the search index as rows of asset ids in the SpaceDatabase.
 */
package app.cvinfo;

import cn.lorriren.repository.persistent.DbSearchIndex;
import cn.lorriren.repository.persistent.SpaceDatabase;

import java.util.ArrayList;
import java.util.List;

import app.search.SearchIndexItem;
import search.index.SearchIndex;

public class SearchIndexRepositoryImpl implements SearchIndex {

    public SpaceDatabase database;

    public SearchIndexRepositoryImpl(SpaceDatabase db) {
        this.database = db;
    }

    @Override
    public boolean contains(String assetId) {
        // An asset counts as indexed when a row exists for its id.
        return database.searchIndexDao().get(assetId) != null;
    }

    @Override
    public void clear() {
        // Removes every index row.
        database.searchIndexDao().deleteAll();
    }

    @Override
    public void insertAll(List<SearchIndexItem> searchIndices) {
        List<DbSearchIndex> dbSearchIndices = new ArrayList<>();
        for (SearchIndexItem item : searchIndices) {
            // Only item.id goes into each row; nothing else from the SearchIndexItem is written.
            dbSearchIndices.add(new DbSearchIndex(item.id));
        }
        database.searchIndexDao().insertAll(dbSearchIndices);
    }

}
