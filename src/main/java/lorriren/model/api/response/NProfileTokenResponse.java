/*
 * Response wrapper whose data holds the token and user profile.
 */
package lorriren.model.api.response;

public final class NProfileTokenResponse extends NResponse {

    public NProfileToken data;

}
