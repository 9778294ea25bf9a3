/*
 * Creates an FTS store bound to the application context when constructed.
 */
package search.store;

import multidex.AppContextKt;

public class FtsHolder {
    public FtsStore store = new FtsStore(AppContextKt.getAppContext());
}
