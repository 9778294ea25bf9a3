/*
 * Multipart body that sends the file as a JPEG "avatar" part; a null file adds no part.
 */
package lorriren.model.api.request;

import java.io.File;

import retrofit.mime.TypedFile;

public final class AvatarMultipartOutput extends ExMultipartOutput {

    public AvatarMultipartOutput(File file) {
        super();
        if (file != null) {
            addPart("avatar", new TypedFile("image/jpeg", file));
        }
    }
}
