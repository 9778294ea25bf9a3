/*
 * Wraps a single string as the data of an NResponse.
 */
package lorriren.model.api.response;

public class NStringResponse extends NResponse {
    public String data;
}
