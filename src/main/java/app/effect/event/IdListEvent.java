/*
 * Result carrying an enabled flag, a list of ids and an error; the constructor copies the given
 * ids into its own list, so a null list throws.
 */
package app.effect.event;

import app.common.task.BaseResult;
import app.common.task.ExceptionResult;

import java.util.ArrayList;
import java.util.List;

public class IdListEvent extends BaseResult {
    public boolean enabled;
    public List<String> ids = new ArrayList<>();
    public ExceptionResult error;

    public IdListEvent(boolean enabled, List<String> ids, ExceptionResult error) {
        this.enabled = enabled;
        this.ids.clear();
        this.ids.addAll(ids);
        this.error = error;
    }
}
