package lorriren.ui.feature.init;

import android.view.View;

/** A tap on the user agreement link of InitScreen. */
final class UserPolicyClickListener implements View.OnClickListener {
    private final InitScreen screen;

    UserPolicyClickListener(InitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.openUserPolicy(view);
    }
}
