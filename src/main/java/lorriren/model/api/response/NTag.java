package lorriren.model.api.response;

import lorriren.model.data.Tag;

/**
 * A tag as the API sends it.
 */
public class NTag {
    public long id;
    public int type;
    public String name;
    public String displayName;

    public Tag toTag() {
        return new Tag(id, type, name, displayName);
    }
}
