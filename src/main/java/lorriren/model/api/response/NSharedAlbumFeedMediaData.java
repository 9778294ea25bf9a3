/*
 * Holds one page of a shared-album feed's media, plus a hidden-media count.
 */
package lorriren.model.api.response;

import java.util.List;

public class NSharedAlbumFeedMediaData {
    public long sharedAlbumId;
    public long feedId;
    public List<NStreamMedia> feedMediaList;
    public int hiddenMediaCount;
}
