/*
 * Pairs a DownloadTask with its future and its current and previous progress; toString prints only
 * the task and the current progress.
 */
package app.backup;

import shared.util.text.builder.StringBuilderHelper;

import java.util.concurrent.FutureTask;

public class TaskItem {
  public DownloadTask info;
  public FutureTask future;
  public TransferProgress progress;
  public TransferProgress lastProgress;
  @Override
  public String toString() {
    return StringBuilderHelper.builder("item:").append(info).append(" |progress:").append(progress).toString();
  }
}
