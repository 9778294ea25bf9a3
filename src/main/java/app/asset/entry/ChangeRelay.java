/*
 * Broadcasts Change events through a BehaviorSubject, so a new subscriber first receives the
 * latest change and then every later one.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.Change;

import io.reactivex.subjects.BehaviorSubject;

public class ChangeRelay {
    public final BehaviorSubject<Change> changes = BehaviorSubject.create();

    public boolean publishChange(Change change) {
        this.changes.onNext(change);
        return true;
    }
}
