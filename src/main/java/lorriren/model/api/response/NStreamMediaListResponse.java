/*
 * Carries an array of NStreamMedia on top of NPaginationResponse.
 */
package lorriren.model.api.response;

public final class NStreamMediaListResponse extends NPaginationResponse {
    public NStreamMedia[] data;
}
