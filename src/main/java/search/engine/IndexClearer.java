/*
 * Wipes the search index, both the stored full-text rows and the engine's in-memory index
 * repository.
 */
package search.engine;

import search.model.SearchStore;
import app.search.SearchEngine;
import app.util3.Logger2;

public class IndexClearer {
    public final SearchEngine engine;

    public IndexClearer(SearchEngine aSearchEngine) {
        engine = aSearchEngine;
    }

    // Empties the full-text table and the in-memory index
    public void clearIndex(Integer delayInS) throws Exception {
        SearchStore store = engine.getSearchIndex();
        Logger2.debug("SearchEngine", "clear index");
        // Opening the writable database creates the FTS table on first use; if this delete throws,
        // the exception propagates and the in-memory clear below is skipped.
        store.holder.store.helper.getWritableDatabase().execSQL("delete from FTS_TABLE");
        engine.getSearchIndexRepository().clear();
    }
}
