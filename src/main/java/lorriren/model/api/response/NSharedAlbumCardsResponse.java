/*
 * Wraps a list of shared-album cards as the data of an NResponse.
 */
package lorriren.model.api.response;

import java.util.List;

public class NSharedAlbumCardsResponse extends NResponse {
    public List<NSharedAlbumCard> data;
}
