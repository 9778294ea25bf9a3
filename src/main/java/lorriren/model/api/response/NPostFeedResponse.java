/*
 * Response body carrying a single numeric feed_id.
 */
package lorriren.model.api.response;

public class NPostFeedResponse {
    public long feed_id;
}
