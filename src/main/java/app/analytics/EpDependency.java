/*
 * Adds nothing to FrameExtractor; configure installs it as the thumbnail frame extractor.
 */
package app.analytics;

import app.media.thumb.FrameExtractor;

public interface EpDependency extends FrameExtractor {
}
