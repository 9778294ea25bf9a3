package app.backup;

import v.a.w.g_2;

public final class TaskCombiner implements g_2<Long, Integer, String, Boolean, Boolean> {
    public static final TaskCombiner INSTANCE = new TaskCombiner();

    private TaskCombiner() {
    }
    @Override
    public final Boolean a(Long count, Integer trigger, String key, Boolean enable) {
      return enable;
    }
}
