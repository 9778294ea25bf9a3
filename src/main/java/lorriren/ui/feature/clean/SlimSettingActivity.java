/*
 * Settings screen for auto slimming, with a switch for auto slim, a switch for keeping slimmed
 * photos, and two check items that choose between slimming when space is low and slimming after
 * backup. Each change is written straight to SessionModel. Turning auto slim on without sync,
 * turning it off, and turning keep-photo off first go through AlbumActions confirm dialogs. Their
 * Boolean results either apply the change or set the switch back. The confirmOff flag lets the
 * code uncheck the auto slim switch after a canceled upload prompt without raising the turn-off
 * dialog.
 */
package lorriren.ui.feature.clean;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.SessionModel;
import lorriren.model.api.ApiService;
import lorriren.model.data.TriggerReason;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.slim.MediaSlimer;
import lorriren.presenters.Presenters;
import lorriren.service.SyncService;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.SwitchItemLayout;
import lorriren.util.BaseActivity;
import lorriren.util.analytics.Analytics;
import lorriren.util.dialog.confirm.AlbumActions;

public class SlimSettingActivity extends BaseActivity{

    @BindView(R.id.toolbar)
    ExToolbar toolbar;
    @BindView(R.id.auto_slim_switcher_item)
    SwitchItemLayout autoSlimSwitcherItem;
    @BindView(R.id.keep_slim_photo_switcher_item)
    SwitchItemLayout keepSlimPhotoSwitcherItem;
    @BindView(R.id.auto_slim_option)
    View autoSlimOption;
    @BindView(R.id.no_space_check)
    View noSpaceCheckIcon;
    @BindView(R.id.after_backup_check)
    View afterBackupCheckIcon;
    @BindView(R.id.no_space_check_item)
    View noSpaceCheckItem;
    @BindView(R.id.after_backup_check_item)
    View afterBackupCheckItem;

    private SessionModel sessionModel;
    private MediaSlimer mediaSlimer;
    private SyncService syncService;
    /**
     * Cleared only just before the code itself unchecks the auto slim switch, and set back to true
     * at the end of every onAutoSlimChanged call.
     */
    private boolean confirmOff = true;

    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slim_setting);
        ButterKnife.bind(this);

        sessionModel = ServiceLocator.getInstance().find("session_model");
        mediaSlimer = ServiceLocator.getInstance().find("media_slimer");
        syncService = ServiceLocator.getInstance().get("sync_spirit");
        apiService = ServiceLocator.getInstance().get("api");

        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupViews() {
        toolbar.setTitle(R.string.slim_title);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // The option rows and both switches start from the stored values, and the listeners are
        // attached after setChecked, so the initial values do not reach the handlers.
        autoSlimOption.setVisibility(sessionModel.isAutoSlimEnabled() ? View.VISIBLE : View.GONE);
        autoSlimSwitcherItem.setChecked(sessionModel.isAutoSlimEnabled());
        autoSlimSwitcherItem.setOnCheckedChangeListener(this::onAutoSlimChanged);

        keepSlimPhotoSwitcherItem.setChecked(sessionModel.isKeepSlimPhoto());
        keepSlimPhotoSwitcherItem.setOnCheckedChangeListener(this::onKeepSlimPhotoChanged);

        refreshCheckIcons();
        noSpaceCheckItem.setOnClickListener(this::onNoSpaceCheckClick);
        afterBackupCheckItem.setOnClickListener(this::onAfterBackupCheckClick);
    }

    void onNavigationClick(View view) {
        finish();
    }

    void onAutoSlimChanged(CompoundButton compoundButton, boolean open) {
        if (open) {
            Analytics.autoSlimSwitchOn();
        } else {
            Analytics.autoSlimSwitchOff();
        }
        // Turning on without sync first asks for upload permission; turning off asks for
        // confirmation unless confirmOff was cleared; any other change is applied directly.
        if (open && !sessionModel.isSyncEnable()) {
            AlbumActions.confirmAutoSlim(this, sessionModel.isSyncEnable()).subscribe(this::onUploadPermissionResult);
        } else if (!open && confirmOff) {
            AlbumActions.confirmAutoSlim(this, true).subscribe(this::onAutoSlimConfirmed);
        } else {
            setAutoSlimEnabled(open);
        }

        confirmOff = true;
    }

    void onUploadPermissionResult(Boolean opened) {
        if (opened) {
            Presenters.setSyncEnable(sessionModel, apiService, true);
            syncService.requestSync(TriggerReason.USER_ENABLE_UPLOAD);
            setAutoSlimEnabled(true);
        } else {
            // canceled
            confirmOff = false;
            autoSlimSwitcherItem.setChecked(false);
            setAutoSlimEnabled(false);
        }
    }

    void onAutoSlimConfirmed(Boolean off) {
        // true confirms the switch-off; false restores the switch and keeps auto slim on.
        if (off) {
            Analytics.autoSlimOffConfirmed();
            setAutoSlimEnabled(false);
        } else {
            Analytics.autoSlimOffCanceled();
            autoSlimSwitcherItem.setChecked(true);
            setAutoSlimEnabled(true);
        }
    }

    void onKeepSlimPhotoChanged(CompoundButton compoundButton, boolean checked) {
        // Only switching keep-photo off needs confirmation; switching it on is stored at once.
        if (!checked) {
            AlbumActions.confirmKeepSlimPhotoOff((Context) this).subscribe(aBoolean -> onKeepSlimDialogResult(checked, aBoolean));
        } else {
            sessionModel.setKeepSlimPhoto(checked);
        }
    }

    void onKeepSlimDialogResult(boolean checked, Boolean isOn) {
        // A true result stores the new value; otherwise the switch is flipped back, which here
        // means back on, because this path runs only when checked is false.
        if (isOn) {
            sessionModel.setKeepSlimPhoto(checked);
        } else {
            // cancel
            keepSlimPhotoSwitcherItem.setChecked(!checked);
        }
    }

    void onAfterBackupCheckClick(View view) {
        // The two check items write opposite values of one flag, so only one choice can be active.
        sessionModel.setSlimAfterBackup(true);
        refreshCheckIcons();
    }

    void onNoSpaceCheckClick(View view) {
        sessionModel.setSlimAfterBackup(false);
        refreshCheckIcons();
    }

    private void setAutoSlimEnabled(boolean open) {
        sessionModel.setAutoSlimEnabled(open);
        autoSlimOption.setVisibility(open ? View.VISIBLE : View.GONE);
        // Enabling also starts the slimmer; disabling only stores the flag and hides the options.
        if (open) {
            mediaSlimer.start();
        }
    }

    private void refreshCheckIcons() {
        boolean afterBackupChecked = sessionModel.isSlimAfterBackup();
        // Exactly one check icon is visible, and INVISIBLE keeps the hidden icon's space in the
        // layout.
        noSpaceCheckIcon.setVisibility(afterBackupChecked ? View.INVISIBLE : View.VISIBLE);
        afterBackupCheckIcon.setVisibility(afterBackupChecked ? View.VISIBLE : View.INVISIBLE);
    }
}
