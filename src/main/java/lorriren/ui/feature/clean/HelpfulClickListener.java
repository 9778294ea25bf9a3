/*
 * Passes each click on the help screen's helpful answer, with its view, straight to the activity
 * that created this listener.
 */
package lorriren.ui.feature.clean;

import android.view.View;

/** The "helpful" answer of the help screen. */
final class HelpfulClickListener implements View.OnClickListener {
    private final FreeSpaceHelpActivity activity;

    HelpfulClickListener(FreeSpaceHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onHelpfulClick(v);
    }
}
