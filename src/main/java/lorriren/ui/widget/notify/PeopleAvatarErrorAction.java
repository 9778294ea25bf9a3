/*
 * Passes only the error's toString, not its stack trace, to Logger2.log with the layout's name.
 */
package lorriren.ui.widget.notify;

import lorriren.common.util.Logger2;

import rx.functions.Action1;

/** Logs a failure while InlineCardPeopleAvatarLayout adds its avatars. */
final class PeopleAvatarErrorAction implements Action1<Throwable> {
    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    static final PeopleAvatarErrorAction INSTANCE = new PeopleAvatarErrorAction();

    @Override
    public void call(Throwable e) {
        Logger2.log("InlineCardPeopleAvatarLayout", e.toString());
    }
}
