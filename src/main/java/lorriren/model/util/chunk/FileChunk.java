/*
 * An immutable pair of a byte offset and a byte count within a file, compared and hashed by both
 * fields. EMPTY, with offset and count zero, is the shared instance FileChunks returns for ranges
 * that hold no bytes.
 */
package lorriren.model.util.chunk;

public final class FileChunk {
  public static final FileChunk EMPTY = new FileChunk(0, 0);

  public final int start;
  public final int length;

  public FileChunk(int start, int length) {
    this.start = start;
    this.length = length;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    FileChunk fileChunk = (FileChunk) o;
    if (start != fileChunk.start) return false;
    if (length != fileChunk.length) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = start;
    result = 31 * result + length;
    return result;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("FileChunk");
    sb.append("{start=").append(start);
    sb.append(", length=").append(length);
    sb.append('}');
    return sb.toString();
  }
}
