package lorriren.ui.feature.face;

import android.view.View;

/**
 * The empty people list's turn-on-syncing action, handed to its screen.
 */
final class EnableSyncClickListener implements View.OnClickListener {
    private final PeopleListScreen screen;

    EnableSyncClickListener(PeopleListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.onSyncClick(v);
    }
}
