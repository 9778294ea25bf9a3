/*
 * Wraps NSharedAlbumFeedMediaData. Its pagination field uses the nested NPagination, which holds a
 * position and a hasMore flag.
 */
package lorriren.model.api.response;

public class NSharedAlbumFeedMediaResponse extends NResponse {
    public NSharedAlbumFeedMediaData data;
    public NPagination pagination;

    public static class NPagination {
        public int position;
        public boolean hasMore;
    }
}
