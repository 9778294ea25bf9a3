/*
 * Contract for reading video metadata and extracting frames at timestamps, each method returning
 * an int status.
 */
package app.media.thumb;

public interface FrameExtractor {

     int readMetadata(String videoPath, int[] metadata);

     int extractFrames(String videoPath, int[] timeStamps, int maxShorEdge, int maxQuality,
            boolean performanceMode, FrameListener listener);
}
