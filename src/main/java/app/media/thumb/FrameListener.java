/*
 * Empty type passed to frame extraction as the receiver of the frames.
 */
package app.media.thumb;

public interface FrameListener {
}
