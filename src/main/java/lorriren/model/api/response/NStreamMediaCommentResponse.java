/*
 * Carries an array of NComment on top of NPaginationResponse.
 */
package lorriren.model.api.response;

public class NStreamMediaCommentResponse extends NPaginationResponse {
    public NComment[] data;
}
