/*
 * Success callback of the invite code fetch: the code string is passed to showInviteCode on the
 * invite screen.
 */
package lorriren.sharedalbum;

import rx.exceptions.Exceptions;
import rx.functions.Action1;

/** Shows a fetched invite code on the screen. */
final class InviteCodeSuccessAction implements Action1<String> {
    private final InviteToSharedAlbumActivity activity;

    InviteCodeSuccessAction(InviteToSharedAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(String inviteCode) {
        // Any exception from showInviteCode is rethrown unchecked through Exceptions.propagate,
        // checked ones wrapped.
        try {
            activity.showInviteCode(inviteCode);
        } catch (Exception e) {
            throw Exceptions.propagate(e);
        }
    }
}
