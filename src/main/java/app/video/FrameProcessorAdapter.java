/*
 * Lets a FrameListener act as a FrameProcessor: each frame's buffer, format, width and height go
 * to the processor of the listener, which must be a FrameProcessorWrapper or the cast throws.
 */
package app.video;

import app.cv.FrameProcessorWrapper;
import app.media.thumb.FrameListener;
import app.video.editor.FrameProcessor;

import java.nio.ByteBuffer;

public final class FrameProcessorAdapter implements FrameProcessor {
    private final FrameListener listener;

    public FrameProcessorAdapter(FrameListener frameListener) {
        this.listener = frameListener;
    }

    @Override
    public final boolean processFrame(ByteBuffer byteBuffer, int format, int width, int height) {
        return ((FrameProcessorWrapper) this.listener).processor.processFrame(byteBuffer, format, width, height);
    }
}
