/*
 * Wraps one NFeedLikeData as the data of an NResponse.
 */
package lorriren.model.api.response;

public class NSharedAlbumFeedLaudResponse extends NResponse {
    public NFeedLikeData data;
}
