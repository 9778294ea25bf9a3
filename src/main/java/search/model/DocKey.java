/*
 * Key that compares search docs by type and both id forms.
 */
package search.model;

import java.util.Objects;

// A doc is identified by its type plus either a numeric or a string id
public class DocKey {
    public int type;

    public long idLong;

    public String idStr;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            if (!(obj instanceof DocKey)) {
                return false;
            } else {
                DocKey key = (DocKey)obj;
                return type == key.type && idLong == key.idLong && Objects.equals(idStr, key.idStr);
            }
        }
    }

    @Override
    public int hashCode() {
        // Joins all three fields into one string, so keys that are equal under equals always hash
        // alike, and a null idStr becomes "null". Different keys can collide: ("a", 1, 23) and
        // ("a1", 2, 3) both give "a123".
        return (idStr + type + idLong).hashCode();
    }

    @Override
    public String toString() {
        return "type:" + type + "|idLong:" + idLong + "|idStr:" + idStr;
    }
}
