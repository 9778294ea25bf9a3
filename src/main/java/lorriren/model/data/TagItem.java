package lorriren.model.data;

/**
 * One album of a list as the album pages show it: the album, the media its cell shows as cover,
 * and how many items it holds, of which videoCount are videos. The album's tag is the tag that the
 * album page's favorites name, and media is the cover that the page preloads.
 */
public class TagItem {
    public final Album album;
    public final Media cover;
    public final Tag tag;
    public final Media media;
    public final int photoCount;
    public final int videoCount;

    public TagItem(Album album, Media cover, int photoCount, int videoCount) {
        this.album = album;
        this.cover = cover;
        this.tag = new Tag(album.id, album.type, album.name, album.name);
        this.media = cover;
        this.photoCount = photoCount;
        this.videoCount = videoCount;
    }
}
