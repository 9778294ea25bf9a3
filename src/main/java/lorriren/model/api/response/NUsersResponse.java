/*
 * Response wrapper whose data field carries an array of NUser records.
 */
package lorriren.model.api.response;

public final class NUsersResponse extends NResponse {
    public NUser[] data;
}
