/*
 * Wraps NStreamPending as the data of an NResponse.
 */
package lorriren.model.api.response;

public class NStreamPendingResponse extends NResponse {
    public NStreamPending data;
}
