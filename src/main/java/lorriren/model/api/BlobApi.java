package lorriren.model.api;

import lorriren.model.api.request.BlobUploadRequest;
import lorriren.model.api.response.NBlobUploadResponse;
import retrofit.http.Body;
import retrofit.http.POST;

/** Uploads a blob (a shared item's picture) and gets back its id and the links to its page and thumbnail. */
public interface BlobApi {
    @POST("/blob")
    NBlobUploadResponse uploadBlob(@Body BlobUploadRequest request);
}
