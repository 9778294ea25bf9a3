package lorriren;

import java.io.File;
import java.util.List;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Builds sticker requests: the picture is named by its media id or, for a picture not uploaded, its
 * cv id (an id of 0 is left out), or sent as an image file; each given id goes as an "ids" part.
 */
public final class DetailRequests {
    private DetailRequests() {
    }

    public static DetailRequest create(long mediaId, long cvId, File image, List<?> ids) {
        DetailRequest request = new DetailRequest();
        if (mediaId != 0) {
            request.addPart("media_id", new TypedString(String.valueOf(mediaId)));
        }
        if (cvId != 0) {
            request.addPart("cv_id", new TypedString(String.valueOf(cvId)));
        }
        if (image != null) {
            request.addPart("image", new TypedFile("image/jpeg", image));
        }
        if (ids != null) {
            for (Object id : ids) {
                request.addPart("ids", new TypedString(String.valueOf(id)));
            }
        }
        return request;
    }
}
