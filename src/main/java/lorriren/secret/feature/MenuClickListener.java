package lorriren.secret.feature;

import android.view.View;

/** Hands a tap on the secret album's menu button to the activity's onMenuClick. */
final class MenuClickListener implements View.OnClickListener {
    private final SecretAlbumActivity activity;

    MenuClickListener(SecretAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onMenuClick(v);
    }
}
