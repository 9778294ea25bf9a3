/*
 * Mutable byte counters for a transfer; toString shows only finishBytes.
 */
package app.backup;

import shared.util.text.builder.StringBuilderHelper;

public class TransferBytes {
  public long totalBytes;
  public long finishBytes;
  public long lastBytes;
  @Override
  public String toString() {
    return StringBuilderHelper.builder("finishBytes:").append(finishBytes).toString();
  }
}
