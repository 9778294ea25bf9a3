/*
 * Shows a confirmation panel before a media library is built or upgraded, then a progress panel
 * while the work runs. The sync switch starts on and asks for confirmation when turned off, and
 * the confirm button emits on confirmEvent. startInit or startUpgrade then swap the panels, and
 * the matching update method refreshes the count shown.
 */
package lorriren.ui.screen;

import android.content.Context;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.ui.Screen;
import lorriren.util.rx.observable.ExDialogObservable;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

/**
 * Functions:
 * 1. Confirm start init
 * 2. Check progress
 */
public final class InitScreen extends Screen {

    /**
     * Emits null, the only value the Void type allows, each time the confirm button is tapped.
     */
    public PublishSubject<Void> confirmEvent = PublishSubject.create();

    @Bind(R.id.progress)
    View progress;
    @Bind(R.id.progress_info)
    TextView progressInfo;
    @Bind(R.id.media_size)
    TextView mediaSize;
    @Bind(R.id.content_layout)
    View contentView;
    @Bind(R.id.btn)
    View configBtn;
    @Bind(R.id.sync_check)
    SwitchCompat syncCheck;

    final Context context;

    public InitScreen(View view) {
        context = view.getContext();
        ButterKnife.bind(this, view);
        contentView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        // The switch is checked before the listener is set, so this default does not open the
        // disable-sync dialog.
        syncCheck.setChecked(true);
        configBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmEvent.onNext(null);
            }
        });

        syncCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    ExDialogObservable.confirmDisableSync(context)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean ok) {
                                    // Declining turns the switch back on. That call re-enters this
                                    // listener with isChecked true, which does nothing, so it does
                                    // not loop.
                                    if (!ok) {
                                        syncCheck.setChecked(true);
                                    }
                                }
                            });
                }
            }
        });
    }

    public void setMediaSize(int photoCount, long videoSize) {
        // photoCount and videoSize fill the two format arguments of init_media_size in that order.
        String text = context.getString(R.string.init_media_size, photoCount, videoSize);
        mediaSize.setText(text);
    }

    public boolean isSyncChecked() {
        return syncCheck.isChecked();
    }

    public void startInit() {
        contentView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        progressInfo.setText(context.getString(R.string.initing_library));
    }

    public void updateInitProgress(int count) {
        // Counts of zero or less keep the plain label; a count of 250 shows the initing label
        // followed by a space and 250.
        if (count <= 0)
            return;
        progressInfo.setText(context.getString(R.string.initing_library) + " " + String.valueOf(count));
    }

    public void startUpgrade() {
        contentView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        progressInfo.setText(context.getString(R.string.upgrading_library));
    }

    /**
     * Follows the same rule as updateInitProgress, using the upgrading label.
     */
    public void updateUpgradeProgress(int count) {
        if (count <= 0)
            return;
        progressInfo.setText(context.getString(R.string.upgrading_library) + " " + String.valueOf(count));
    }
}
