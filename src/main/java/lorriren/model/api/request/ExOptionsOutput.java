/*
 * Builds a form-encoded body in an in-memory byte buffer as fields are added. It then reports the
 * buffer's size and writes it out, so the same name can appear more than once.
 */
package lorriren.model.api.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit.mime.TypedOutput;

/**
 * Form-encoded request body whose fields may repeat: addField appends name=value pairs in order.
 */
public class ExOptionsOutput implements TypedOutput {
    private final ByteArrayOutputStream content = new ByteArrayOutputStream();

    public void addField(String name, String value) {
        try {
            // An ampersand goes before every field except the first. For example, adding a=1 and
            // then b=2 gives a=1&b=2.
            if (content.size() > 0) {
                content.write('&');
            }
            // Name and value are each URL-encoded as UTF-8, so a space becomes + and & becomes
            // %26. A null name or value throws from URLEncoder.encode.
            content.write(URLEncoder.encode(name, "UTF-8").getBytes("UTF-8"));
            content.write('=');
            content.write(URLEncoder.encode(value, "UTF-8").getBytes("UTF-8"));
        } catch (IOException e) {
            // UTF-8 is always supported and writes to a byte buffer do not fail, so the checked
            // exception is rethrown as an unchecked one.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public long length() {
        return content.size();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content.toByteArray());
    }
}
