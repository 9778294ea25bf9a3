/*
 * Carries an NSharedAlbumFeedsArray as data, plus an NPagination for paging.
 */
package lorriren.model.api.response;

public class NSharedAlbumFeedListResponse extends N1DataResponse<NSharedAlbumFeedsArray> {
    public NPagination pagination;
}
