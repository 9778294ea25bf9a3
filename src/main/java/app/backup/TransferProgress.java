/*
 * Immutable transfer speed and byte counts, defaulting to zeros.
 */
package app.backup;

public class TransferProgress {
  public final long speedInByte;
  public final long finishBytes;
  public final long totalBytes;

  public TransferProgress(long speedInByte, long finishBytes, long totalBytes) {
    this.speedInByte = speedInByte;
    this.finishBytes = finishBytes;
    this.totalBytes = totalBytes;
  }
  public TransferProgress() {
    this.speedInByte = 0;
    this.finishBytes = 0;
    this.totalBytes = 0;
  }

  @Override
  public String toString() {
    // The percentage uses integer division and is 0 when totalBytes is not positive, which avoids
    // dividing by zero. For example, 512 of 2048 bytes at speed 2500 prints 25%|:2k.
    return new StringBuilder().append(totalBytes <= 0 ? 0 : (int) (finishBytes * 100 / totalBytes)).append("%|:").append(speedInByte / 1000).append("k")
        .toString();
  }
}
