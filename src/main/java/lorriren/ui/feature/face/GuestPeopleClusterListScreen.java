/*
 * Empty-state view for the people list: it binds a state indicator inside the given view and shows
 * it with the people sync message, no icon and the indicator background color, and a tap opens a
 * login prompt.
 */
package lorriren.ui.feature.face;

import android.graphics.drawable.Drawable;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.StateIndicator;
import lorriren.util.dialog.DialogActions;

public class GuestPeopleClusterListScreen extends BaseScreen {

    @Bind(R.id.state_content)
    public StateIndicator stateIndicator;

    public GuestPeopleClusterListScreen(View view) {
        ButterKnife.bind(this, view);

        stateIndicator.setVisibility(View.VISIBLE);
        stateIndicator.setInfo(R.string.empty_sync_info_people)
                .setIcon((Drawable) null)
                .setContainerColor(R.color.state_indicator_bg);
        stateIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is built from the tapped view's context with the people title,
                // description, backup icon and tag "people", then invoked with null.
                DialogActions.createGuestLoginAction(v.getContext(), R.string.guest_login_scene_people,
                        R.string.guest_login_scene_people_description, R.drawable.ic_join_backup, "people")
                        .call(null);
            }
        });
    }

}
