/*
 * Wraps one NTag as the data of an NResponse.
 */
package lorriren.model.api.response;

public class NTagResponse extends NResponse {
    public NTag data;
}
