/*
 * Contract for an index that checks membership, clears itself and inserts items in bulk.
 */
package search.index;

import java.util.List;

import app.search.SearchIndexItem;

public interface SearchIndex {
    boolean contains(String text);

    void clear();

    void insertAll(List<SearchIndexItem> items);
}
