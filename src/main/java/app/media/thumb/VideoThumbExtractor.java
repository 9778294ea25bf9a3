package app.media.thumb;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import app.cv.FrameProcessorWrapper;

import cn.lorriren.utils.BitmapUtils;

import java.nio.ByteBuffer;

public class VideoThumbExtractor {

  public FrameExtractor frameExtractor;
  public FrameExtractor fallbackExtractor = new RetrieverExtractor();
  private VideoThumbExtractor(){
  }

  /**
   * Holder idiom: INSTANCE is created when Holder is first accessed, and class initialisation runs
   * that only once.
   */
  public static class Holder {
    public static final VideoThumbExtractor INSTANCE = new VideoThumbExtractor();
  }

  /**
   * Inner, non-static class, so each instance belongs to a VideoThumbExtractor; the field
   * initializer above creates the singleton's one.
   */
  public class RetrieverExtractor implements FrameExtractor {

    @Override public int readMetadata(String videoPath, int[] metadata) {
      // Slots 0 to 3 receive width, height, rotation and duration in milliseconds; the remaining
      // slots stay 0.
      int[] result = new int[10];
      MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
      try {
        mediaMetadataRetriever.setDataSource(videoPath);
        // A missing or non-numeric value makes a parse throw, which returns -1 and leaves metadata
        // unchanged.
        long duration = Long.parseLong(BitmapUtils.extractMetadata(mediaMetadataRetriever,
                MediaMetadataRetriever.METADATA_KEY_DURATION));
        String video_width =
                BitmapUtils.extractMetadata(mediaMetadataRetriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String video_height =
                BitmapUtils.extractMetadata(mediaMetadataRetriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String video_rotation = BitmapUtils.extractMetadata(mediaMetadataRetriever,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        result[0] = Integer.parseInt(video_width);
        result[1] = Integer.parseInt(video_height);
        result[2] = Integer.parseInt(video_rotation);
        result[3]=(int) duration;
      } catch (Exception ex) {
        ex.printStackTrace();
        return -1;
      }
      finally {
        // The retriever is released on every path; an IOException from release is ignored.
        try {
          mediaMetadataRetriever.release();
        } catch (java.io.IOException ignored) {
        }
      }
      // Copies only on success, and only as many entries as the caller's array holds.
      for (int i = 0; i < metadata.length; i++) {
        metadata[i] = result[i];
      }
      return 0;
    }

    @Override
    public int extractFrames(String videoPath, int[] timeStamps, int maxShorEdge, int maxQuality,
            boolean performanceMode, FrameListener listener) {
      // For each timestamp, a bitmap is fetched with 1080 as the third argument. Its pixels are
      // copied into a heap buffer of exactly getByteCount bytes, and the buffer, frame size and
      // timestamp go to the processor.
      if(timeStamps.length > 0){
        for (int i = 0; i < timeStamps.length; i++) {
          Bitmap frame = BitmapUtils.getVideoThumbnail(videoPath, timeStamps[i], 1080).first;
          ByteBuffer buffer = ByteBuffer.allocate(frame.getByteCount());
          // listener must be a FrameProcessorWrapper, or the cast on the next line throws a
          // ClassCastException.
          frame.copyPixelsToBuffer(buffer);
          ((FrameProcessorWrapper) listener).processor.processFrame(buffer,frame.getWidth(),frame.getHeight(),timeStamps[i]);

        }
      }
      // Returns 0 no matter how many frames were produced; an empty timestamps array does nothing.
      return 0;
    }
  }


}
