/*
 * Singleton combiner for a four-way combineLatest that ignores the first three values and returns
 * only the fourth Boolean.
 */
package app.backup;

import io.reactivex.functions.Function4;

public final class TaskCombiner implements Function4<Long, Integer, String, Boolean, Boolean> {
    public static final TaskCombiner INSTANCE = new TaskCombiner();

    private TaskCombiner() {
    }
    @Override
    public final Boolean apply(Long count, Integer trigger, String key, Boolean enable) {
      return enable;
    }
}
