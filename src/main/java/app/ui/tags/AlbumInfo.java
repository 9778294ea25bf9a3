/*
 * Mutable record of a tag id with a total count and a template-accept count; toString prints all
 * three fields as name=value pairs.
 */
package app.ui.tags;

public class AlbumInfo {
    public long tagId;
    public int totalCount;
    public int templateAcceptCount;

    public AlbumInfo(long tagId, int totalCount, int templateAcceptCount) {
        this.tagId = tagId;
        this.totalCount = totalCount;
        this.templateAcceptCount = templateAcceptCount;
    }

    @Override
    public String toString() {
        return "AlbumInfo{" +
                "tagId=" + tagId +
                ", totalCount=" + totalCount +
                ", templateAcceptCount=" + templateAcceptCount +
                '}';
    }
}
