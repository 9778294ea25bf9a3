/*
 * Each instance creates its own holder and with it its own FTS store.
 */
package search.model;

import search.store.FtsHolder;

public class SearchStore {
    public FtsHolder holder = new FtsHolder();
}
