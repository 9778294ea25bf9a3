/*
 * Turns the guest people tab into a placeholder. After binding its views it hides the toolbar,
 * shows the empty state with an info message and no icon, and makes the whole indicator a login
 * prompt. A tap starts the guest join flow for the people scene.
 */
package lorriren.guest.screen;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.common.action.GuestActions;
import lorriren.ui.BaseScreen;
import lorriren.ui.widget.StateIndicator;

public class GuestPeopleClusterListScreen extends BaseScreen {
    @Bind(R.id.toolbar)
    public View toolbar;
    @Bind(R.id.empty)
    public View empty;
    @Bind(R.id.state_content)
    public StateIndicator stateIndicator;

    public GuestPeopleClusterListScreen(View view) {
        // Binding must come first, because every following line dereferences the bound fields.
        ButterKnife.bind(this, view);
        toolbar.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        stateIndicator.setVisibility(View.VISIBLE);
        stateIndicator.setInfo(R.string.empty_sync_info_people).setIcon((Drawable) null).setMessageColor(R.color.lib_title_function_2);
        // Guests have to log in before people clusters are available
        stateIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is cast to Activity, so the indicator must sit in an
                // Activity's view tree. The join action runs at once with a null argument.
                GuestActions.joinAction((Activity) v.getContext(),
                    R.string.guest_login_scene_people, R.string.guest_login_scene_people_description,
                    R.drawable.ic_join_backup, "people")
                    .call(null);
            }
        });
    }
}
