/*
 * Immutable copy of a BackupTask's id, type, state, reason and asset id sets, taken and logged at
 * construction.
 */
package app.backup;

import app.util3.Logger2;

import shared.util.text.builder.StringBuilderHelper;

import java.util.ArrayList;
import java.util.List;

public class TaskStatusSnapshot {
  public final long taskId;
  public final int type;
  public final int state;
  public final int reason;
  public final List<String> assetIds;
  public final List<String> remainAssetIds;
  public final List<String> errorAssetIds;
  public TaskStatusSnapshot(BackupTask task) {
    this.taskId = task.taskId;
    this.type = task.type;
    this.state = task.state;
    this.reason = task.reason;
    // Copying into new lists keeps the snapshot fixed when the task's sets change later. Each
    // list's order follows its source's iteration order.
    this.assetIds = new ArrayList<>(task.assetIds);
    this.remainAssetIds = new ArrayList<>(task.remainingAssets.keySet());
    this.errorAssetIds = new ArrayList<>(task.errorAssetIds);
    Logger2.debug("BackupTaskStatus", StringBuilderHelper.builder("id: ").append(taskId)
        .append("，type: ").append(type)
        .append(", state: ").append(state).toString());
  }
  /**
   * Leaves out the reason and the id lists.
   */
  @Override public String toString() {
    return "BackupTaskStatus{"
        + "id=" + taskId +
        ", type=" + type +
        ", state=" + state +
        '}';
  }
}
