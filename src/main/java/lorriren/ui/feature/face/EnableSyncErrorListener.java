package lorriren.ui.feature.face;

import android.view.View;

/**
 * The people list error panel's turn-on-syncing action, handed to its screen.
 */
final class EnableSyncErrorListener implements View.OnClickListener {
    private final PeopleListScreen screen;

    EnableSyncErrorListener(PeopleListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.onEnableSyncClick(v);
    }
}
