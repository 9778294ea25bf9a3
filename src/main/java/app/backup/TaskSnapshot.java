/*
 * Captures a TaskItem's status, current progress and path (as name) at construction; info must be
 * non-null.
 */
package app.backup;

public class TaskSnapshot {


  public final String name;
  public final TaskStatus status;
  public final TransferProgress progress;

  public TaskSnapshot(TaskItem taskItem) {
    this.status = new TaskStatus(taskItem.info);
    this.progress = taskItem.progress;
    this.name = taskItem.info.path;
  }
  @Override public String toString() {
    return status + "|" + progress;
  }
}
