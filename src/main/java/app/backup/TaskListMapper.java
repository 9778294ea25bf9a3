package app.backup;

import java.util.List;

import io.reactivex.functions.Function;

public final class TaskListMapper implements Function {
    public static final TaskListMapper INSTANCE = new TaskListMapper();

    private TaskListMapper() {
    }

    /**
     * Input must be a List of TaskStatus; flattenStatus hands back the same list to iterate.
     */
    @Override
    public final Object apply(Object o) {
      List list = (List) o;
      return BackupItemMgr.Companion.flattenStatus(list);
    }
}
