/*
 * Turns the gaps of a partly uploaded file into a list of bounded byte ranges, counts the bytes
 * that lie outside the gaps, and reads one range of a file into memory. A gap is a {start, end}
 * pair with an exclusive end. Each gap is clamped to the total length and split by
 * createChunkListFromGap, and readChunk first trims its range with verifyChunk.
 */
package lorriren.model.util.chunk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import solid.util.IOUtils;

public final class FileChunks {

  /**
   * Entries that are not two-element arrays are skipped, and null or empty gaps give an empty
   * list.
   */
  public static List<FileChunk> createChunkListFromGaps(final int totalLength, int[][] gaps, final int chunkMaxSize) {
    List<FileChunk> fileChunks;
    if (gaps != null && gaps.length != 0) {
      fileChunks = new ArrayList<>();
      for (int[] gap : gaps) {
        // a gap is a {start, end} pair
        if (gap.length == 2) {
          int start = Math.min(totalLength - 1, gap[0]);
          int end = Math.min(totalLength, gap[1]);
          fileChunks.addAll(FileChunks.createChunkListFromGap(start, end, chunkMaxSize));
        }
      }
    } else {
      fileChunks = new ArrayList<>();
    }
    return fileChunks;
  }

  public static int getUploadedSizeByGaps(final int totalLength, int[][] gaps) {
    if (gaps != null && gaps.length != 0) {
      int gapSize = 0;
      for (int[] gap : gaps) {
        if (gap.length == 2) {
          // Counts the gap's end as exclusive, clamped like createChunkListFromGaps. Example: total
          // 100, gap {10, 20} gives 90.
          int start = Math.min(totalLength - 1, gap[0]);
          int end = Math.min(totalLength, gap[1]);
          gapSize += Math.max(0, end - start);
        }
      }
      // Subtracting the summed gap sizes leaves the bytes outside every gap. With no gaps, the
      // whole length counts.
      return totalLength - gapSize;
    } else {
      return totalLength;
    }
  }

  public static byte[] readChunk(File file, FileChunk chunk) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    FileInputStream fis = null;
    try {
      chunk = verifyChunk((int) file.length(), chunk);
      if (chunk.length <= 0) {
        return bos.toByteArray();
      }
      fis = new FileInputStream(file);
      fis.skip(chunk.start);
      byte[] buffer = new byte[2048];
      int count = fis.read(buffer);
      int size = 0;
      while (count >= 0) {
        // Trims the buffer that crosses the chunk end. Example: a length of 3000 takes the first
        // 2048 bytes, then only 952 of the next read.
        if (size + count > chunk.length) {
          bos.write(buffer, 0, chunk.length - size);
          size = chunk.length;
        } else {
          bos.write(buffer, 0, count);
          size += count;
        }
        count = fis.read(buffer);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      if (fis != null) {
        IOUtils.close(fis);
      }
    }
    return bos.toByteArray();
  }

  /**
   * chunkMaxSize must be positive for start to advance. Example: start 10, end 35 and max 10 give
   * (10, 10), (20, 10) and (30, 5).
   */
  static List<FileChunk> createChunkListFromGap(int start, int end, int chunkMaxSize) {
    List<FileChunk> fileChunks = new ArrayList<>();
    while (start < end) {
      int chunkEnd = start + chunkMaxSize;
      if (chunkEnd > end) {
        chunkEnd = end;
      }
      fileChunks.add(new FileChunk(start, chunkEnd - start));
      start = chunkEnd;
    }
    return fileChunks;
  }

  /**
   * Returns the same instance when nothing changes. Example: with a file length of 100, chunk (90,
   * 20) becomes (90, 10). A chunk that starts at or past the end, or has no length, becomes EMPTY.
   */
  static FileChunk verifyChunk(final int fileLength, FileChunk rawChunk) {
    if (rawChunk.start >= fileLength) {
      return FileChunk.EMPTY;
    }
    if (rawChunk.length <= 0) {
      return FileChunk.EMPTY;
    }

    int start = Math.max(rawChunk.start, 0);
    int end = Math.min(fileLength, start + rawChunk.length);
    int length = end - start;

    FileChunk verifiedChunk;
    if (start == rawChunk.start && length == rawChunk.length) {
      verifiedChunk = rawChunk;
    } else {
      verifiedChunk = new FileChunk(start, length);
    }
    return verifiedChunk;
  }

  private FileChunks() {
  }
}
