/*
 * Wraps NStreamPeoples as the data of an NResponse.
 */
package lorriren.model.api.response;

public class NStreamPeoplesResponse extends NResponse {
    public NStreamPeoples data;
}
