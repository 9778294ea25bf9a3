package app.search;

/**
 * One indexed search doc, stored by its id (SearchEngine.buildDocId) so that the doc is not indexed twice.
 */
public class SearchIndexItem {
    public String id;
}
