package lorriren.model.api.request;

import java.io.File;

import lorriren.model.data.LocalMedia;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/** The multipart body that uploads a blob made of a media of the phone: its MD5 when known, then the parts added. */
public final class BlobUploadRequest extends ExMultipartOutput {

    public BlobUploadRequest(LocalMedia media) {
        if (media.md5 != null) {
            addPart("md5", media.md5);
        }
    }

    public void addPart(String name, String value) {
        addPart(name, new TypedString(value));
    }

    public void addFile(String name, String mimeType, File file) {
        addPart(name, new TypedFile(mimeType, file));
    }
}
