/*
 * Shows a guest user's people list in its fixed not-syncing state. The constructor binds the
 * pinned bar and the empty view and makes both visible. Each of them gets an action that opens the
 * assistant with the same people-recognition subtitle, icon and "people" tag.
 */
package lorriren.ui.feature.face;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.AssistantLauncher;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.notify.PinnedBar;

public class GuestPeopleListScreen extends BaseScreen {
    @BindView(R.id.state_content) public PinnedBar pinnedBar;
    @BindView(R.id.empty) public EmptyView emptyView;


    public GuestPeopleListScreen(View contentView) {
        ButterKnife.bind(this, contentView);
        // reset() first clears any earlier pinned-bar state, so only the info text, icon, action
        // text and action set here remain.
        pinnedBar.reset().setInfoText(
                pinnedBar.getResources().getText(R.string.library_pinnedBar_isNotSyncing_title).toString()
        )
        .setInfoIconRes(R.drawable.backup_uncloud)
        .setActionTextRes(R.string.media_alert_turnOnSync_primaryButton)
        .setActionListener(() -> AssistantLauncher.create(pinnedBar.getContext(),
                R.string.guest_card_peopleRecognization_subtitle,
                R.drawable.ic_join_backup, "people"
                ).show(null)
        ).setVisibility(View.VISIBLE);
        // clear() likewise wipes the empty view before it is set up. This view gets an indicator,
        // a title and a listener but no action text.
        emptyView.clear().setIndicatorResource(R.drawable.blank_gallery).setTitleRes(R.string.people_label_emptyPeopleSyncMoreMedia_title)
                .setActionListener(v -> AssistantLauncher.create(emptyView.getContext(),
                        R.string.guest_card_peopleRecognization_subtitle,
                        R.drawable.ic_join_backup, "people"
                        ).show(null)
                );
        emptyView.setVisibility(View.VISIBLE);
    }
}
