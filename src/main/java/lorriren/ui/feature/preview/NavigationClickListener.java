package lorriren.ui.feature.preview;

import android.app.Activity;
import android.view.View;

/** Hands a tap on FeedPreviewScreen's back arrow to the screen, which closes the activity. */
final class NavigationClickListener implements View.OnClickListener {
    private final Activity activity;

    NavigationClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeedPreviewScreen.onNavigateBack(activity, v);
    }
}
