/*
 * Wraps the views of a settings page and turns user input into Rx streams. Switch toggles, the
 * download-all button and a set of clickable rows each push onto a public PublishSubject that
 * outside code subscribes to. Public setters let that code push state back into the switches, the
 * version label and the visibility of some rows. The constructor must run first, since it binds
 * every view field before wiring listeners, and the download-status label is rewritten as a whole
 * by three methods for the idle, downloading and paused looks.
 */
package lorriren.ui.feature.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.DownloadItem;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.common.util.DensityUtils;
import lorriren.FeatureFlags;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.SwitchItemLayout;

public class OtherSettingScreen extends BaseScreen {
    /**
     * Static hook read by the PatchProxy guards in this class; while it offers no redirect for a
     * method, that method's own else-branch runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Forced visible in the constructor; its clicks reach onBtnClick through the view binding
     * class.
     */
    @BindView(R.id.secret_setting_item)
    ViewGroup secretSettingItem;
    /**
     * Kept for resources, strings and dp conversion in the download-status methods.
     */
    private Activity activity;

    @BindView(R.id.alter_item_download_all)
    View downloadAllBtn;
    @BindView(R.id.alter_medium_text_download_status_view)
    TextView downloadStatusView;

    /**
     * Emits null once per download-all tap; the Void subjects below carry only the fact that an
     * event happened. PublishSubject delivers only to current subscribers, so events fired before
     * a subscriber attaches are lost to it.
     */
    public PublishSubject<Void> downloadAllClicks = PublishSubject.create();
    public PublishSubject<Boolean> checkedChanges = PublishSubject.create();
    /**
     * Carries the new checked state of the stream suggestion switch as reported by its listener.
     */
    public PublishSubject<Boolean> streamSuggestionChanges = PublishSubject.create();
    public PublishSubject<Boolean> cameraShortcutChanges = PublishSubject.create();
    public PublishSubject<Boolean> screenshotShortcutChanges = PublishSubject.create();
    public PublishSubject<Void> optimizeClicks = PublishSubject.create();
    public PublishSubject<Void> aboutClicks = PublishSubject.create();
    public PublishSubject<Void> checkUpdateClicks = PublishSubject.create();
    public PublishSubject<Void> shareClicks = PublishSubject.create();
    public PublishSubject<Void> secretSettingClicks = PublishSubject.create();
    public PublishSubject<Void> developClicks = PublishSubject.create();
    public PublishSubject<Void> checkMissingClicks = PublishSubject.create();
    public PublishSubject<Void> reportDiagnoseClicks = PublishSubject.create();
    public PublishSubject<Void> resetDatabaseClicks = PublishSubject.create();

    @BindView(R.id.stream_suggestion_switch)
    SwitchItemLayout streamSuggestionSwitch;
    @BindView(R.id.camera_shortcut_switch)
    SwitchItemLayout cameraSwitch;
    @BindView(R.id.camera_shortcut)
    View cameraShortcut;
    @BindView(R.id.screenshot_shortcut_splitter)
    View screenshotShortcutSplitter;
    @BindView(R.id.screenshot_shortcut)
    View screenshotShortcut;
    @BindView(R.id.screenshot_shortcut_switch)
    SwitchItemLayout screenshotSwitch;

    @BindView(R.id.current_version_text)
    TextView currentVersionTextView;

    @BindView(R.id.check_miss_btn)
    View checkMissingItem;
    @BindView(R.id.develop_item)
    ViewGroup developItem;

    @BindView(R.id.reset_database)
    View resetDatabase;

    public OtherSettingScreen(Activity activity) {
        ButterKnife.bind(this, activity);
        this.activity = activity;

        secretSettingItem.setVisibility(View.VISIBLE);

        // Each switch forwards only its new boolean to its own subject; the button argument is
        // ignored.
        streamSuggestionSwitch.setOnCheckedChangeListener(this::onStreamSuggestionChecked);
        cameraSwitch.setOnCheckedChangeListener(this::onCameraShortcutChecked);
        screenshotSwitch.setOnCheckedChangeListener(this::onScreenshotShortcutChecked);

        // The divider and the row are hidden together; the switch inside stays bound with its
        // listener set, it just cannot be reached by the user.
        if (FeatureFlags.isScreenshotShortcutHidden()) {
            screenshotShortcutSplitter.setVisibility(View.GONE);
            screenshotShortcut.setVisibility(View.GONE);
        }
        // A plain listener rather than the debounced @OnClick path, so each tap on this row emits
        // separately.
        downloadAllBtn.setOnClickListener(this::onDownloadAllClicked);

        setup();
    }

    /**
     * Method-reference target with the (CompoundButton, boolean) shape of a checked-change
     * listener.
     */
    final void onStreamSuggestionChecked(CompoundButton button ,boolean check) {
        streamSuggestionChanges.onNext(check);
    }

    final void onCameraShortcutChecked(CompoundButton button ,boolean check) {
        cameraShortcutChanges.onNext(check);
    }

    final void onScreenshotShortcutChecked(CompoundButton button ,boolean check) {
        screenshotShortcutChanges.onNext(check);
    }

    /**
     * Emits null on downloadAllClicks; the clicked view is not used.
     */
    final void onDownloadAllClicked(View view) {
        downloadAllClicks.onNext(null);
    }

    private void setup() {
    }

    /**
     * Pushes a stored value into the switch from outside; the listener set in the constructor is
     * left in place.
     */
    public void setStreamSuggestionChecked(boolean checked) {
        // When PatchProxy reports a redirect for this method through changeQuickRedirect, the call
        // goes to accessDispatch and the body is skipped; the boolean is passed boxed as a Byte of
        // 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14674, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14674, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            streamSuggestionSwitch.setChecked(checked);
        }
    }

    public void setCameraShortcutChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14675, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14675, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            cameraSwitch.setChecked(checked);
        }
    }

    public void setScreenshotShortcutChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14676, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14676, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            screenshotSwitch.setChecked(checked);
        }
    }

    @OnClick({R.id.slim_item, R.id.secret_setting_item, R.id.report_diagnose, R.id.about_item, R.id.check_update_item, R.id.recommend_item, R.id.check_miss_btn, R.id.develop_item, R.id.reset_database})
    public void onBtnClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14677, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14677, new Class[]{View.class}, Void.TYPE);
        } else {
            // Switching on R.id values needs them to be compile-time constants, which holds for
            // ids in an application module.
            switch (view.getId()) {
                case R.id.slim_item:
                    // The analytics event is logged before the subject emits, so it is recorded
                    // even if a subscriber throws.
                    Analytics2.settingsEvent("clickOptimizer");
                    optimizeClicks.onNext(null);
                    break;
                case R.id.secret_setting_item:
                    secretSettingClicks.onNext(null);
                    break;
                case R.id.stream_suggestion_switch:
                    streamSuggestionChanges.onNext(null);
                    break;
                case R.id.report_diagnose:
                    reportDiagnoseClicks.onNext(null);
                    break;
                case R.id.recommend_item:
                    Analytics2.settingsEvent("clickShare");
                    shareClicks.onNext(null);
                    break;
                case R.id.about_item:
                    aboutClicks.onNext(null);
                    break;
                case R.id.check_update_item:
                    Analytics2.settingsEvent("click_check_update");
                    checkUpdateClicks.onNext(null);
                    break;
                case R.id.develop_item:
                    developClicks.onNext(null);
                    break;
                case R.id.check_miss_btn:
                    checkMissingClicks.onNext(null);
                    break;
                case R.id.reset_database:
                    resetDatabaseClicks.onNext(null);
                    break;
                // Ids with no case are ignored without emitting anything.
                default:
                    break;
            }
        }
    }

    public void setCurrentVersion(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, changeQuickRedirect, false, 14678, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{version}, this, changeQuickRedirect, false, 14678, new Class[]{String.class}, Void.TYPE);
        } else {
            // The string is shown as given; formatting of the version is left to the caller.
            currentVersionTextView.setText(version);
        }
    }

    public void setDevelopItemVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14679, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14679, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // GONE rather than INVISIBLE, so the row takes no space and the rows below close the
            // gap.
            developItem.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCheckMissingVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14680, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14680, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            checkMissingItem.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setResetDatabaseVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14681, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14681, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            resetDatabase.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the status label to its idle look and sets whether the download-all row accepts
     * taps.
     */
    public void resetDownloadState(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14682, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14682, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // A colour state list, unlike the single colours used by the other two states, so the
            // text can change with the row's state.
            downloadStatusView.setTextColor(activity.getResources().getColorStateList(R.color.primary_text));
            downloadStatusView.setText("");
            // Lets the label take its pressed and enabled state from the row, so disabling the row
            // with enable false also shows on the label.
            downloadStatusView.setDuplicateParentStateEnabled(true);
            // Removes any pause icon left by showDownloading.
            downloadStatusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            downloadStatusView.setCompoundDrawablePadding(DensityUtils.dpToPx(activity, 5.0F));
            downloadAllBtn.setEnabled(enable);
        }
    }

    /**
     * Switches the label to the downloading look; downloadItem must be non-null because its count
     * is read directly.
     */
    public void showDownloading(DownloadItem downloadItem) {
        if (PatchProxy.isSupport(new Object[]{downloadItem}, this, changeQuickRedirect, false, 14683, new Class[]{DownloadItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadItem}, this, changeQuickRedirect, false, 14683, new Class[]{DownloadItem.class}, Void.TYPE);
        } else {
            // The row is kept clickable while downloading, so further taps still reach
            // downloadAllClicks.
            downloadAllBtn.setEnabled(true);
            downloadStatusView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            // The count is formatted into the string resource's placeholder, for example a count
            // of 12 fills that placeholder with 12.
            downloadStatusView.setText(
                    activity.getString(
                            R.string.optimizer_section_downloadall_dowloading,
                            downloadItem.getCount()));
            // The pause icon goes in the left slot at its intrinsic size, with the 5 dp gap set
            // just below.
            downloadStatusView.setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(R.drawable.freespace_pause_btn),
                    null, null, null
            );
            downloadStatusView.setCompoundDrawablePadding(DensityUtils.dpToPx(activity, 5.0F));
        }
    }

    /**
     * Switches the label to the paused look and logs an analytics event on every call, so repeated
     * calls log repeatedly.
     */
    public void showPausedDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14684, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14684, new Class[0], Void.TYPE);
        } else {
            Analytics2.optimizerEvent("enter_no_wifi_download_pause");
            downloadAllBtn.setEnabled(true);
            downloadStatusView.setTextColor(activity.getResources().getColor(R.color.primary_red));
            // The icon is cleared but the drawable padding and duplicate-parent-state set earlier
            // are left as they were.
            downloadStatusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            downloadStatusView.setText(R.string.optimizer_section_downloadall_pause);
        }
    }

}
