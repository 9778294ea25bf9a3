/*
 * NResponse whose payload is the blob data returned by a filter upload.
 */
package lorriren.model.api.response;

public class NFilterUploadResponse extends NResponse {
    public NFilterBlobData data;
}
