/*
 * Runs the general settings screen: it shows build and version text and a random slogan, binds
 * switches to stored preferences, and offers update, feedback and about entries. An update check
 * response is shown in a confirm dialog, and confirming downloads the package behind a progress
 * dialog and installs it. Slogan taps are counted and pushed through sloganClicks, where enough
 * quick taps turn on a feedback mode. Public-account taps go through wechatClicks and scan for new
 * media only in that mode. Both subjects are wired to their handlers at the end of onCreate.
 */
package lorriren.ui.feature.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.FilePaths;
import lorriren.Analytics2;
import lorriren.AccountManager;
import lorriren.download.DownloadKit;
import lorriren.DownloadProgress;
import lorriren.DownloadError;
import lorriren.DownloadListener;
import lorriren.GuestSyncManager;
import lorriren.ConnectionChecker;
import lorriren.Navigator;
import lorriren.AssistantLauncher;
import lorriren.common.actions.UpdateActions;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import lorriren.model.UserPrefs;
import lorriren.model.data.UpdateResponse;
import lorriren.presentation.BuildInfo;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.ui.BaseActivity;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.DialogUtils;
import lorriren.FeatureFlags;
import lorriren.VersionUtils;
import lorriren.common.util.StringUtils;
import lorriren.common.util.ToastUtils;
import lorriren.ui.common.dialog.ConfirmDialog;
import lorriren.ui.widget.SwitchItemLayout;
import lorriren.model.AppModel;

import java.io.File;
import java.util.Locale;
import java.util.Random;

public class GuestSettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.build)
    TextView buildTextView;
    @BindView(R.id.slogan)
    TextView sloganTextView;
    @BindView(R.id.current_version_text)
    TextView currentVersionTextView;

    @BindView(R.id.check_update_item)
    View checkUpdateItem;

    @BindView(R.id.fast_cv_switch)
    SwitchItemLayout fastCvSwitch;

    @BindView(R.id.develop_item)
    View developItem;

    @BindView(R.id.camera_shortcut_divider)
    View cameraShortDivider;
    @BindView(R.id.camera_shortcut)
    View cameraShort;
    @BindView(R.id.camera_shortcut_switch)
    SwitchItemLayout cameraShortSwitch;

    @BindView(R.id.screenshot_shortcut_splitter)
    View screenshotShortcutSplitter;
    @BindView(R.id.screenshot_shortcut)
    View screenshotShortcut;
    @BindView(R.id.screenshot_shortcut_switch)
    SwitchItemLayout screenshotShortSwitch;

    @BindView(R.id.wechat_public_account)
    TextView wechatPublicAccount;

    @BindView(R.id.tv_feedback_info)
    TextView tvFeedbackInfo;

    @BindView(R.id.backup_setting_item)
    View backupSettingItem;

    /**
     * Carry slogan tap counts and public-account taps from the click listeners to the handlers
     * subscribed at the end of onCreate.
     */
    public PublishSubject<Integer> sloganClicks = PublishSubject.create();
    public PublishSubject<Void> wechatClicks = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks up every annotated view in
        // it.
        setContentView(R.layout.activity_guest_setting);

        ButterKnife.bind(this);
        toolbar.setTitle(R.string.general_settings);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(AssistantLauncher.asClickListener(AssistantLauncher.backAction(this)));

        buildTextView.setText(getBuildInfo());

        sloganTextView.setText(randomSlogan());
        // Counts a run of taps. A tap more than 2000 ms after the previous one starts a new run at
        // 1; otherwise the count grows, so ten taps about a second apart emit 1 through 10.
        sloganTextView.setOnClickListener(new View.OnClickListener() {
            long lastClickTime = 0;
            int clickCount = 0;

            @Override
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime > 2000) {
                    clickCount = 1;
                } else {
                    clickCount++;
                }
                lastClickTime = clickTime;

                sloganClicks.onNext(clickCount);
            }
        });

        wechatPublicAccount.setOnClickListener(v -> wechatClicks.onNext(null));

        currentVersionTextView.setText(VersionUtils.getVersion(this).toString());

        backupSettingItem.setOnClickListener(AssistantLauncher.asClickListener(AssistantLauncher.joinBackupAction(
                this, R.string.guest_imageAlert_spaceReward_content, R.drawable.ic_join_backup, "account")));

        {
            Action1<UpdateResponse> response = res -> showUpdateDialog(res);
            checkUpdateItem.setOnClickListener(v -> {
                Analytics2.event("click_check_update");

                // UpdateActions.checkUpdate builds an action for this activity around the
                // callback, and it is run with a null argument on each tap. The callback passes
                // whatever response it gets to showUpdateDialog.
                UpdateActions.checkUpdate(GuestSettingActivity.this, response).call(null);
            });
        }

        AppModel appModel = AccountManager.getAppModel();
        UserPrefs userPrefs = ServiceLocator.getInstance().getUserPrefs();
        // Without user prefs, the fast CV switch keeps its layout state and gets no listener.
        if (userPrefs != null) {
            fastCvSwitch.setChecked(userPrefs.isFastCvEnabled());
            fastCvSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                userPrefs.setFastCvEnabled(isChecked);

                // Turning fast CV on also starts a guest sync, but only when the sync service is
                // registered and the device is connected. Turning it off only records the event.
                if (isChecked) {
                    Analytics2.event("fast_cv_open");
                    final GuestSyncManager syncManager = (GuestSyncManager) ServiceLocator.getInstance().optService("guest_sync_manager");
                    if (syncManager != null && ConnectionChecker.isConnected(GuestSettingActivity.this)) {
                        syncManager.startSync();
                    }
                } else {
                    Analytics2.event("fast_cv_close");
                }
            });
        }

        // Each shortcut switch reads its starting state from AppModel and writes every change back
        // under its own key.
        cameraShortSwitch.setChecked(appModel.getBoolean(AppModel.MediaSizeType.CameraShortcut));
        cameraShortSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Analytics2.settingSwitch("setting", "camera", isChecked);
            appModel.setBoolean(AppModel.MediaSizeType.CameraShortcut, isChecked);
        });

        screenshotShortSwitch.setChecked(appModel.getBoolean(AppModel.MediaSizeType.Screenshots));
        screenshotShortSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Analytics2.settingSwitch("setting", "screenshot", isChecked);
            appModel.setBoolean(AppModel.MediaSizeType.Screenshots, isChecked);
        });

        // The feedback text is replaced only when AppModel holds a non-empty value.
        String feedbackInfo = appModel.getString(AppModel.MediaSizeType.SettingFeedbackInfo);
        if (!TextUtils.isEmpty(feedbackInfo)) {
            tvFeedbackInfo.setText(feedbackInfo);
        }

        // The screenshot shortcut row and its splitter are hidden together when the feature flag
        // asks for it.
        if (FeatureFlags.isScreenshotShortcutHidden()) {
            screenshotShortcutSplitter.setVisibility(View.GONE);
            screenshotShortcut.setVisibility(View.GONE);
        }

        developItem.setVisibility(View.GONE);

        // Connects the two click subjects to their handlers, and each handler keeps its own state
        // across taps.
        subscribe(sloganClicks, feedbackModeObserver());
        subscribe(wechatClicks, syncObserver());
    }

    /**
     * Looks the develop screen up by class name at run time. If the class is absent, the exception
     * is printed and nothing opens.
     */
    @OnClick(R.id.develop_item)
    void developSection() {
        try {
            Intent intent = new Intent(this, Class.forName("lorriren.GuestDevelopActivity"));
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_feedback_info)
    void clickFeedback() {
        Navigator.openFeedback(GuestSettingActivity.this);
    }

    @OnClick(R.id.about_item)
    void clickAbout() {
        Navigator.openAbout(GuestSettingActivity.this);
    }

    /**
     * Joins the fixed parts with hyphens into the single build string shown on screen.
     */
    private String getBuildInfo() {
        String build = StringUtils.join("-", new String[]{"2.2.8", BuildInfo.versionName, "20180206", "00d1bd7"});
        if (!TextUtils.isEmpty("")) {
            build += " Build";
        }
        return build;
    }

    /**
     * Picks a slogan at random from the string array. An empty array gives an empty string instead
     * of an index error.
     */
    private String randomSlogan() {
        String[] slogans = getResources().getStringArray(R.array.setting_slogon);
        if (slogans.length > 0) {
            return slogans[new Random().nextInt(slogans.length)];
        }
        return "";
    }

    /**
     * A back press or an outside touch cancels the dialog and records cancel through the cancel
     * listener, just as the negative button does. Confirming records confirm and then starts the
     * download.
     */
    private void showUpdateDialog(UpdateResponse res) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.icon(R.drawable.img_update).title(res.title).message(res.description)
                .positiveText(R.string.settings_alert_willUpgrade_primaryButton)
                .negativeText(R.string.settings_alert_willUpgrade_secondaryButton)
                .listener(new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onNegativeClick(View button) {
                        Analytics2.updateEvent("cancel");
                        DialogUtils.dismiss(dialog);
                    }

                    @Override
                    public void onPositiveClick(View button) {
                        Analytics2.updateEvent("confirm");
                        DialogUtils.dismiss(dialog);
                        downloadUpdate(res);
                    }
                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(d -> Analytics2.updateEvent("cancel"));
        dialog.show();
        Analytics2.updateEvent("show", 0);
    }

    /**
     * The user cannot dismiss the progress dialog, and it appears only once the download reports
     * its start. Each progress percent maps straight onto its 0 to 100 scale. On success the
     * dialog closes and the file goes to the installer; on failure it closes and a toast is shown.
     * Both results are recorded as analytics.
     */
    private void downloadUpdate(UpdateResponse res) {
        final ProgressDialog progressDialog = new ProgressDialog(GuestSettingActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);

        DownloadKit downloadKit = (DownloadKit) ServiceLocator.getInstance().getService("download_kit");
        String outputPath = FilePaths.getDownloadDir(this);
        // The file name is taken from the app link, and the file is written to the directory
        // FilePaths.getDownloadDir returns.
        String filename = FilePaths.getFileName(res.appLink);
        downloadKit.download(res.appLink, outputPath, filename, new DownloadListener() {
            @Override
            public void onProgress(DownloadProgress progress) {
                progressDialog.setProgress(progress.getPercent());
            }

            @Override
            public void onSuccess(DownloadProgress progress, File file) {
                DialogUtils.dismiss(progressDialog);
                VersionUtils.installApk(GuestSettingActivity.this, file);
                Analytics2.updateEvent("download_result", "success");
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onFailure(DownloadProgress progress, DownloadError e) {
                DialogUtils.dismiss(progressDialog);
                ToastUtils.showMessage(GuestSettingActivity.this, R.string.sync_toast_didNotDownload_title);
                Analytics2.updateEvent("download_result", "fail");
            }
        });
    }

    /**
     * Handles slogan tap counts. Before feedback mode is on, counts 5 to 9 show how many taps
     * remain (a count of 7 shows 3), and a count of 10 turns the mode on and says so. Once the
     * mode is on, every tap shows the same message. A single toast is created lazily and reused,
     * so quick taps update one message instead of queuing several.
     */
    private Action1<? super Integer> feedbackModeObserver() {
        return new Action1<Integer>() {
            private Toast toast;
            private AppModel appModel = AccountManager.getAppModel();

            @Override
            public void call(Integer times) {
                if (toast == null) {
                    toast = Toast.makeText(GuestSettingActivity.this, "已处于反馈模式", Toast.LENGTH_SHORT);
                }
                if (!appModel.getBoolean(AppModel.MediaSizeType.SettingInFeedbackMode)) {
                    // Using >= means a run that goes past 10 still turns the mode on.
                    if (times >= 10) {
                        appModel.setBoolean(AppModel.MediaSizeType.SettingInFeedbackMode, true);
                        toast.setText("已处于反馈模式");
                        toast.show();
                    } else if (times >= 5) {
                        toast.setText(String.format(Locale.getDefault(), "只需%d次点击即可进入反馈模式", 10 - times));
                        toast.show();
                    }
                } else {
                    toast.setText("已处于反馈模式");
                    toast.show();
                }
            }
        };
    }

    /**
     * Handles public-account taps and does nothing outside feedback mode. In that mode it runs the
     * sync manager's new-media scan on the io scheduler, then shows the found count on the main
     * thread, or another message when the count is not positive.
     */
    private Action1<Void> syncObserver() {
        return new Action1<Void>() {
            private AppModel appModel = AccountManager.getAppModel();

            @Override
            public void call(Void paramT) {
                if (appModel.getBoolean(AppModel.MediaSizeType.SettingInFeedbackMode)) {
                    GuestSyncManager syncManager = (GuestSyncManager) ServiceLocator.getInstance().getService("guest_sync_manager");
                    Observable.fromCallable(syncManager::scanNewMedia).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2<Integer>() {
                        @Override
                        public void onNext(Integer newItemCount) {
                            if (newItemCount > 0) {
                                String content = String.format(Locale.getDefault(), "发现%d张新照片", newItemCount);
                                ToastUtils.show(GuestSettingActivity.this, content);
                            } else {
                                ToastUtils.show(GuestSettingActivity.this, "没有发现新照片");
                            }
                        }
                    });
                }
            }
        };
    }


}
