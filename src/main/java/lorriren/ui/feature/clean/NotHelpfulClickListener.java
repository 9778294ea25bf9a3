package lorriren.ui.feature.clean;

import android.view.View;

/** The "not helpful" answer of the help screen. */
final class NotHelpfulClickListener implements View.OnClickListener {
    private final FreeSpaceHelpActivity activity;

    NotHelpfulClickListener(FreeSpaceHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onNotHelpfulClick(v);
    }
}
