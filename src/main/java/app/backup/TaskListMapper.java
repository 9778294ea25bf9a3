package app.backup;

import java.util.List;

import io.reactivex.functions.Function;

public final class TaskListMapper implements Function {
    public static final TaskListMapper INSTANCE = new TaskListMapper();

    private TaskListMapper() {
    }

    /**
     * Input must be a List; prepareItems runs on it and the same list is returned.
     */
    @Override
    public final Object apply(Object o) {
      List list = (List) o;
      BackupItemMgr.prepareItems(list);
      return list;
    }
}
