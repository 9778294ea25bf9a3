/*
 * Response wrapper whose data field carries one NUserProfile.
 */
package lorriren.model.api.response;

public class NUserProfileResponse extends NResponse {

    public NUserProfile data;
}
