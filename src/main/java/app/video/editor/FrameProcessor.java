/*
 * Callback that receives one frame as a ByteBuffer with its format, width and height, and returns
 * a boolean.
 */
package app.video.editor;

import java.nio.ByteBuffer;

public interface FrameProcessor {
  boolean processFrame(ByteBuffer byteBuffer, int format, int width, int height);
}
