/*
 * Holds one shared album's summary: stream id, cover, name, owner, counts, membership and stream
 * type.
 */
package lorriren.model.api.response;

public class NSharedAlbumData {
    public long streamId;
    public String coverUrl;
    public String name;
    public String owner;
    public int mediasCount;
    public int membersCount;
    public boolean isStreamMember;
    public String createdAt;
    public int streamType;
    public int streamSubtype;
}
