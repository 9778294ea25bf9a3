/*
 * Carries a paginated list of NMedia inside a nested MediaList wrapper.
 */
package lorriren.model.api.response;

public final class NSplashMediaListResponse extends NPaginationResponse {
    public MediaList data;

    public static class MediaList {
        public NMedia[] mediaList;
    }
}
