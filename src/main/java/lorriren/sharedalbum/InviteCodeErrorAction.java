/*
 * Error callback of the invite code fetch: the Throwable goes to handleInviteError on the invite
 * screen, on the delivering thread.
 */
package lorriren.sharedalbum;

import rx.exceptions.Exceptions;
import rx.functions.Action1;

/** Hands a failed invite code fetch to the screen. */
final class InviteCodeErrorAction implements Action1<Throwable> {
    private final InviteToSharedAlbumActivity activity;

    InviteCodeErrorAction(InviteToSharedAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        // A checked exception from the handler is wrapped by Exceptions.propagate; runtime ones
        // are rethrown as they are.
        try {
            activity.handleInviteError(throwable);
        } catch (Exception e) {
            throw Exceptions.propagate(e);
        }
    }
}
