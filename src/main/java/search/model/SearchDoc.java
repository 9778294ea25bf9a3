/*
 * Search document whose key exists from construction; toString gives docType, then the key.
 */
package search.model;

import java.util.List;

public class SearchDoc {
    public DocKey id = new DocKey();
    public String title;
    public String docType;
    public List<String> keywords;

    @Override
    public String toString() {
        return docType + '|' + id;
    }
}
