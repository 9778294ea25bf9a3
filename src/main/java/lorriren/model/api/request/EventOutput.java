/*
 * Turns a JSON event into UTF-8 bytes once, at construction, so Retrofit can send them as a
 * request body.
 */
package lorriren.model.api.request;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import retrofit.mime.TypedOutput;

/**
 * A tracked event sent as its JSON object.
 */
public class EventOutput implements TypedOutput {
    /**
     * Encoding happens once, so length and writeTo always agree. Changes made to the JSONObject
     * after construction are not seen.
     */
    private final byte[] json;

    public EventOutput(JSONObject event) {
        this.json = event.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public long length() {
        return json.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(json);
    }
}
