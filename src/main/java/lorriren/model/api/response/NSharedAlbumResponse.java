/*
 * Wraps one shared album's summary as the data of an NResponse.
 */
package lorriren.model.api.response;

public class NSharedAlbumResponse extends NResponse {
    public NSharedAlbumData data;
}
