package app.pelnelia;

import java.nio.ByteBuffer;

/** Receives each decoded video frame; returning false stops the decoding. */
public interface CvDecodeCallback {
    boolean onFrame(ByteBuffer buffer, int width, int height, int format);
}
