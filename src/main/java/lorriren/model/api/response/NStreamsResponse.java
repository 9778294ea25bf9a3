/*
 * Carries an array of NStream on top of NPaginationResponse.
 */
package lorriren.model.api.response;

public final class NStreamsResponse extends NPaginationResponse {
    public NStream[] data;
}
