/*
 * Identifies an uploaded filter blob together with its expiresIn value.
 */
package lorriren.model.api.response;

public class NFilterBlobData {
    public String blobId;
    public int expiresIn;
}
