/*
 * Holds an array of NJsonObjectString as data and does not extend NResponse.
 */
package lorriren.model.api.response;

public class NSocialZSETResponse {
    public NJsonObjectString[] data;
}
