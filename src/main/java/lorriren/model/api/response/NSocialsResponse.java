/*
 * Carries an array of NSocial records on top of NPaginationResponse.
 */
package lorriren.model.api.response;

public final class NSocialsResponse extends lorriren.model.api.response.NPaginationResponse {
    public NSocial[] data;
}
