/*
 * Carries NStreamUpdatesData on top of NPaginationResponse.
 */
package lorriren.model.api.response;

public class NStreamUpdatesResponse extends NPaginationResponse {
    public NStreamUpdatesData data;
}
