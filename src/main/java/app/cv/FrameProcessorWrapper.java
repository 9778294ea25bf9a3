package app.cv;

import app.media.thumb.FrameListener;
import app.video.editor.FrameProcessor;

/**
 * The frame listener that the video engine hands to a frame extractor: each extracted frame goes
 * to its processor.
 */
public class FrameProcessorWrapper implements FrameListener {
    public final FrameProcessor processor;

    public FrameProcessorWrapper(FrameProcessor processor) {
        this.processor = processor;
    }
}
