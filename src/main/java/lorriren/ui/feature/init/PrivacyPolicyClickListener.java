package lorriren.ui.feature.init;

import android.view.View;

/** A tap on the privacy policy link of InitScreen. */
final class PrivacyPolicyClickListener implements View.OnClickListener {
    private final InitScreen screen;

    PrivacyPolicyClickListener(InitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.openPrivacyPolicy(view);
    }
}
