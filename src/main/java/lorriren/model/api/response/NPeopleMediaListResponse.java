package lorriren.model.api.response;

/**
 * A page of one person's media.
 */
public class NPeopleMediaListResponse extends NPaginationResponse {
    public Data data;

    public static class Data {
        public NMedia[] mediaList;
    }
}
