/*
 * Response to a blob upload whose data field holds a Blob.
 */
package lorriren.model.api.response;

import lorriren.model.data.Blob;

public class NBlobUploadResponse extends NResponse {

  public Blob data;
}
