package lorriren.sharedalbum;

import rx.exceptions.Exceptions;
import rx.functions.Func1;

/** Fetches the album's invite code through the screen, on the thread it is called on. */
final class FetchInviteCodeFunc implements Func1<Integer, String> {
    private final InviteToSharedAlbumActivity activity;

    FetchInviteCodeFunc(InviteToSharedAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public String call(Integer integer) {
        try {
            return activity.fetchInviteCode(integer);
        } catch (Exception e) {
            throw Exceptions.propagate(e);
        }
    }
}
