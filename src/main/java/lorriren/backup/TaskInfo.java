package lorriren.backup;

/** One backup task of the dashboard: its id, its type and what it covers. */
public class TaskInfo {
    public final String taskId;
    public final int type;
    public final String description;

    public TaskInfo(String taskId, int type, String description) {
        this.taskId = taskId;
        this.type = type;
        this.description = description;
    }
}
