package lorriren.ui.feature.face;

import android.view.View;

/**
 * The empty people list's link to the people not shown, handed to its screen.
 */
final class MorePeopleClickListener implements View.OnClickListener {
    private final PeopleListScreen screen;

    MorePeopleClickListener(PeopleListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.onMorePeopleClick(v);
    }
}
