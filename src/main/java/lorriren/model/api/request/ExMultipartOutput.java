/*
 * Wraps Retrofit's MultipartTypedOutput and forwards every TypedOutput call to it, so that
 * subclasses only need to add named parts.
 */
package lorriren.model.api.request;

import java.io.IOException;
import java.io.OutputStream;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedOutput;

/**
 * Multipart request body that its subclasses fill with addPart.
 */
public class ExMultipartOutput implements TypedOutput {
    private final MultipartTypedOutput output = new MultipartTypedOutput();

    /**
     * Parts are written in the order they are added. Add them all before length or writeTo is
     * called, because both read the parts present at that moment.
     */
    public void addPart(String name, TypedOutput part) {
        output.addPart(name, part);
    }

    @Override
    public String fileName() {
        return output.fileName();
    }

    @Override
    public String mimeType() {
        return output.mimeType();
    }

    @Override
    public long length() {
        return output.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        output.writeTo(out);
    }
}
