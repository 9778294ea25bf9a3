package lorriren.sharedalbum;

import android.view.View;

/** Hands a tap on the invite code to the screen, which copies it. */
final class CopyInviteCodeListener implements View.OnClickListener {
    private final InviteToSharedAlbumActivity activity;

    CopyInviteCodeListener(InviteToSharedAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCopyInviteCodeClicked(v);
    }
}
