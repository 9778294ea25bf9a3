package app.asset.entry;

import cn.lorriren.domain.core.entity.Change;

import v.a.b0.a;

public class ChangeRelay {
    public final a<Change> changes = new a<>();

    /**
     * Always returns true, even though the change is handed to changes.
     */
    public boolean publishChange(Change change) {
        this.changes.b(change);
        return true;
    }
}
