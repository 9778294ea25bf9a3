/*
 * Each subscription calls MediaRelatedTagAdapter.removeFaceBlocking again, on the thread that
 * subscribes, with the stored person id and that subscriber.
 */
package lorriren.ui.feature.preview;

import rx.Observable;
import rx.Subscriber;

/** Removes one person's faces when subscribed. */
final class ToolbarBackAction implements Observable.OnSubscribe<Object> {
    /**
     * Fixed at construction, so every subscription targets the same person.
     */
    private final long personId;

    ToolbarBackAction(long personId) {
        this.personId = personId;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        MediaRelatedTagAdapter.removeFaceBlocking(personId, subscriber);
    }
}
