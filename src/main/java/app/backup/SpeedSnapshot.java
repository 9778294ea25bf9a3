/*
 * Value pair of remaining count and speed, with equality, hashing and a readable form.
 */
package app.backup;

import shared.util.text.builder.StringBuilderHelper;

public class SpeedSnapshot {
  public int remainCount;
  public int speedInByte;

  @Override
  public boolean equals(Object obj) {
    if(obj instanceof SpeedSnapshot){
      SpeedSnapshot that = (SpeedSnapshot) obj;
      return (this.remainCount == that.remainCount) && (this.speedInByte == that.speedInByte);
    }
    else
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal snapshots hash equally; for example,
    // remainCount 2 and speedInByte 100 give 162.
    return 31 * remainCount + speedInByte;
  }

  @Override
  public String toString() {
    return StringBuilderHelper.builder("remaincount:").append(remainCount)
        .append("|speedInByte:").append(speedInByte)
        .toString();
  }
}
