/*
 * Immutable status record of an asset id, a state and an error, built either directly or from a
 * DownloadTask.
 */
package app.backup;

import app.error.EpException;

import shared.util.text.builder.StringBuilderHelper;

public class TaskStatus {
  public TaskStatus(DownloadTask task){
    // A DownloadTask's taskId serves as the asset id, which is the same pairing AutoBackupManager
    // uses when it matches items to assets.
    this.assetId = task.taskId;
    this.state = task.state;
    this.error = task.errorInfo;
  }
  public TaskStatus(String assetId, int state, EpException error) {
    this.assetId = assetId;
    this.state = state;
    this.error = error;
  }
  public final String assetId;
  public final int state;
  public final EpException error;

  @Override
  public String toString() {
    return StringBuilderHelper.builder("assetId:").append(assetId).append("|state:").append(state).append("|err:").append(error).toString();
  }
}
