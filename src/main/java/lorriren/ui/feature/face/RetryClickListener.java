package lorriren.ui.feature.face;

import android.view.View;

/**
 * The people list error panel's refresh action, handed to its screen.
 */
final class RetryClickListener implements View.OnClickListener {
    private final PeopleListScreen screen;

    RetryClickListener(PeopleListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.onRetryClick(v);
    }
}
