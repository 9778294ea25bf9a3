/*
 * Shows how much storage auto-slimming could free, lets the user turn it on, and plays a welcome
 * video first. In normal mode onCreate takes shared services from ServiceLocator. onResume then
 * calls refreshSlimState and subscribes to the clean-state and used-size streams. applySlimStyle
 * picks one of three looks: the video, a green complete state when auto slim is on, or a blue
 * opened state with an optimize button. The flags slimOpened, slimRunning and welcomeVideoStarted
 * stop these paths from re-entering while one is active. Guest mode skips the services, loads
 * guest slim info and only plays the video.
 */
package lorriren.ui.feature.clean;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.GuestLibModel;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.api.ApiService;
import lorriren.model.data.CleanState;
import lorriren.model.data.TriggerReason;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.slim.MediaSlimer;
import lorriren.presentation.slim.MediaSlimer.SlimInfo;
import lorriren.presenters.Presenters;
import lorriren.service.SyncService;
import lorriren.ui.feature.splash.MediaInfoListener;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.OptimizerProgressBar;
import lorriren.ui.widget.menu.ContextMenu;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.base.BaseActivity;
import lorriren.Navigator;
import lorriren.util.analytics.Analytics;
import lorriren.Analytics2;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.SizeFormatter;
import lorriren.common.ui.widget.HorizontalPercentBar;
import lorriren.util.dialog.confirm.AlbumActions;
import lorriren.util.dialog.CleanDialog;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import solid.rx.ErrorAction;
import solid.rx.ValueSubscriber;
import solid.util.Logger;
import solid.util.Storage;

public class SlimActivity extends BaseActivity<Object, BaseScreen> {

    @BindView(R.id.slim_root)
    View slimRoot;
    @BindView(R.id.toolbar)
    ExToolbar toolbar;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.optimizer_progressbar)
    OptimizerProgressBar optimizerProgressBar;
    @BindView(R.id.auto_optimize_button)
    TextView autoOptimizeButton;
    @BindView(R.id.guest_auto_optimize_button)
    View guestAutoOptimizeBtn;
    @BindView(R.id.info_text)
    TextView infoTextView;
    @BindView(R.id.bottom_text)
    TextView bottomText;
    @BindView(R.id.bottom_video_bar)
    View bottomVideoBar;
    @BindView(R.id.bottom_bar)
    HorizontalPercentBar bottomBar;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.bottom_borad)
    View bottomBorad;
    @BindView(R.id.video_root)
    View videoRoot;
    @BindView(R.id.right_arrow)
    ImageView rightArrow;
    @BindView(R.id.placeholder_view)
    View placeHolderView;

    /**
     * slimOpened is true while the blue opened state is on screen, and slimRunning while a slim
     * pass reports slimming; either one makes onUsedSizeReady skip its refresh.
     */
    private boolean slimRunning = false;
    private boolean slimOpened = false;

    private ApiService apiService;
    private LibModel sessionLibModel;
    private SessionModel sessionModel;
    private MediaSlimer mediaSlimer;
    /**
     * Used-size subscription; it is replaced on each observeSessionState call and released in
     * onStop.
     */
    private Subscription subscription;
    private SyncService syncService;
    /**
     * Latest slim info, taken first from MediaSlimer.lastSlimInfo and then from loadSlimInfo; it
     * may be null, and then the size texts fall back to 0 used bytes.
     */
    private SlimInfo slimInfo;
    /**
     * Set only when the launching intent's "from" extra is "guest"; in that mode onCreate returns
     * before the service fields and the toolbar are set up, so those fields stay null.
     */
    private boolean guestMode = false;
    /**
     * Keeps applySlimStyle from restarting the video while it is already showing; stopVideo and
     * onStop clear it.
     */
    private boolean welcomeVideoStarted = false;

    /**
     * Byte sizes for the bottom bar, filled in by updateBottomBar when the photo size arrives.
     */
    private long freeSize;
    private long totalSize;
    private long photoSize;
    private long otherSize;
    /**
     * Free space last shown in count mode by setProgressText; it starts at 0, so the first call
     * always updates the display.
     */
    private long lastFreeSpace;

    @Override
    public void onBackPressed() {
        // While the welcome video is visible, Back closes the video instead of the screen, except
        // in guest mode, where Back always leaves.
        if (videoRoot.getVisibility() == View.VISIBLE && !guestMode) {
            stopVideo();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slim);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The "from" extra picks the entry path: "notification" only logs analytics, "guest"
        // switches to guest mode, and any other value takes the normal path.
        if (TextUtils.equals(intent.getStringExtra("from"), "notification")) {
            Analytics.slimFromNotification();
        } else if (TextUtils.equals(intent.getStringExtra("from"), "guest")) {
            guestMode = true;
            GuestLibModel guestLibModel = ServiceLocator.getInstance().get("guest_lib_model");
            // Guest slim info loads on the io scheduler and is delivered on the main thread; an
            // error goes to ErrorAction and leaves slimInfo null, which makes the guest button do
            // nothing.
            MediaSlimer.loadGuestSlimInfo(guestLibModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(info -> {
                        setSlimInfo(info);
                    }, new ErrorAction());

            return;
        }

        // These must be assigned before initToolbar, because the updateBottomBar call it makes
        // reads sessionLibModel and sessionModel.
        apiService = ServiceLocator.getInstance().get("api");
        sessionLibModel = ServiceLocator.getInstance().get("session_lib_model");
        sessionModel = ServiceLocator.getInstance().get("session_model");
        mediaSlimer = ServiceLocator.getInstance().get("media_slimer");
        syncService = ServiceLocator.getInstance().get("sync_spirit");

        mediaSlimer.prepare();

        initToolbar();
    }

    void setSlimInfo(SlimInfo slimInfo) {
        this.slimInfo = slimInfo;
    }

    @Override
    protected void onStop() {
        // Dropping the used-size stream stops view updates while the screen is hidden; clearing
        // welcomeVideoStarted lets the video start again on the next refresh if it was never
        // marked as played.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        welcomeVideoStarted = false;
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Guest mode replays the video on each resume; otherwise the state is reloaded and both
        // streams are subscribed again.
        if (guestMode) {
            playWelcomeVideo();
        } else {
            // refresh session state
            refreshSlimState();
            observeSessionState();
            if (sessionModel != null && !sessionModel.isAutoSlimEnabled()) {
                Analytics.slimDisabledPageShown();
            }
        }
    }

    private void observeSessionState() {
        // Clean-state changes are debounced by 500 ms, so only the last change of a burst reaches
        // onCleanStateChanged on the main thread.
        subscribe(MediaSlimer.cleanState.asObservable().debounce(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                , this::onCleanStateChanged);

        // Any earlier used-size subscription is dropped first, so repeated onResume calls keep
        // only one alive.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription
                = sessionLibModel.observeUsedSize()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onUsedSizeReady,
                        new ErrorAction());
    }

    /**
     * 更新剩余空间;
     */
    void onUsedSizeReady(Long totalUsedSize) {
        // The reported size is not read; it only triggers a refresh, which is skipped while the
        // opened state is showing or a slim pass is running.
        if (slimOpened || slimRunning) {
            return;
        }
        optimizerProgressBar.invalidate();

        refreshSlimState();
    }

    void onCleanStateChanged(CleanState state) {
        boolean isOnRunning = state.isRunning();
        // A running state counts only when it is slimming: then slimRunning is set and the screen
        // refreshed. A running state that is not slimming leaves the flag unchanged, and any
        // stopped state clears it.
        if (isOnRunning) {
            if (state.isSlimming()) {
                slimRunning = true;
                refreshSlimState();
            }
        } else {
            slimRunning = false;
        }
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.slim_title);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.inflateMenu(R.menu.recycler);
        toolbar.setOnMenuItemClickListener(this::onMoreMenuItem);

        // Besides the toolbar, this starts the progress circle animation and the first bottom bar
        // load, and it runs once per onCreate in normal mode.
        optimizerProgressBar.startCircleTransition();
        updateBottomBar();
        setupOptionalViews();
    }

    boolean onMoreMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_more:
                // The overflow action opens a ContextMenu anchored on the more action's view, and
                // its items go to onToolbarItemSelected.
                ContextMenu contextMenu = new ContextMenu(this, toolbar.findViewById(R.id.action_more));
                contextMenu.inflate(R.menu.optimize_context);
                contextMenu.setOnMenuItemClickListener(this::onToolbarItemSelected);
                contextMenu.show();
                break;
        }
        return true;
    }

    boolean onToolbarItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_goto_settings:
                Navigator.openSlimSettings(getApplicationContext());
                break;
            case R.id.action_play_welcome_video:
                playWelcomeVideo();
                break;
        }
        return false;
    }

    private void playWelcomeVideo() {
        // Set before anything else, so that applySlimStyle, which can run again from the async
        // slim info callback, does not start the video a second time.
        welcomeVideoStarted = true;
        hideAllViews();
        videoRoot.setVisibility(View.VISIBLE);
        // 游客模式的特殊化
        if (guestMode) {
            // Guest mode hides the bars under the video and gives the guest button a handler that
            // opens a clean dialog showing the cleanable size from slimInfo.
            bottomVideoBar.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            guestAutoOptimizeBtn.setOnClickListener((v) -> {
                Analytics2.logClick("guest", "clickAutoOptimizerButton");
                // Clicks that come before the guest slim info has loaded are ignored.
                if (slimInfo == null) {
                    return;
                }

                CleanDialog.build(this, getString(R.string.guest_login_scene_clear_local_des_size,
                        SizeFormatter.format(slimInfo.getCleanableSize())), R.drawable.ic_join_clean
                        , "freespace")
                        .show(null);
            });
        }
        rightArrow.setOnClickListener(this::onArrowClick);

        final String OPTIMIZE_VIDEO = "optimize";
        try {
            videoView.setVisibility(View.VISIBLE);
            placeHolderView.setVisibility(View.VISIBLE);
            videoView.setOnPreparedListener(this::onVideoPrepared);
            // The video is the raw resource named by OPTIMIZE_VIDEO in this app's package,
            // addressed through an android.resource URI.
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/" + OPTIMIZE_VIDEO));
            startVideo();
            videoView.setOnCompletionListener(this::onVideoCompleted);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    void onArrowClick(View view) {
        stopVideo();
    }

    void startVideo() {
        videoView.start();
    }

    void onVideoPrepared(MediaPlayer player) {
        // Once the video is prepared, the player's info events go to a MediaInfoListener that
        // holds the placeholder view.
        player.setOnInfoListener(new MediaInfoListener(placeHolderView));
    }

    void onVideoCompleted(MediaPlayer player) {
        // Finishing the video marks it as played, and only from then on does a tap on the video
        // area close it; the arrow closes it at any time.
        if (sessionModel != null) {
            sessionModel.setSlimVideoPlayed(true);
        }
        videoRoot.setOnClickListener(this::onVideoRootClick);
    }

    void onVideoRootClick(View view) {
        stopVideo();
    }

    private void stopVideo() {
        videoView.stopPlayback();
        welcomeVideoStarted = false;
        // In guest mode this only reveals the guest button; in normal mode it marks the video as
        // played and lets refreshSlimState redraw the page through hideAllViews and one of the
        // state methods.
        if (guestMode) {
            guestAutoOptimizeBtn.setVisibility(View.VISIBLE);
        } else {
            if (sessionModel != null) {
                sessionModel.setSlimVideoPlayed(true);
            }
            refreshSlimState();
        }
    }

    private void setupOptionalViews() {
    }

    private void updateBottomBar() {
        // The photo size loads off the main thread; free and total storage are read on the main
        // thread once the value arrives.
        MediaSlimer.loadPhotoSize(sessionLibModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueSubscriber<Long>() {
                    @Override
                    public void onNext(Long photoSize) {
                        SlimActivity.this.freeSize = Storage.getFreeSize();
                        SlimActivity.this.totalSize = Storage.getTotalSize();

                        SlimActivity.this.photoSize = photoSize;
                        // Other usage is whatever remains of the total after photos and free
                        // space, clamped at 0. For example, a total of 64 GiB with 8 GiB of photos
                        // and 16 GiB free gives 40 GiB of other usage.
                        SlimActivity.this.otherSize = totalSize - SlimActivity.this.photoSize - freeSize;
                        SlimActivity.this.otherSize = otherSize > 0 ? otherSize : 0;
                        // A zero total would divide by zero, so the bar area is hidden instead.
                        if (totalSize != 0) {
                            // Percentages are truncated, and the third segment takes the remainder
                            // so all three add up to 100: with the numbers above, 12.5 becomes 12,
                            // 62.5 becomes 62, and available gets 26.
                            int photoSizePercent = (int) (SlimActivity.this.photoSize * 100F / totalSize);
                            int othersSizePercent = (int) (otherSize * 100F / totalSize);
                            // The green colors go with auto slim on and the blue colors with it
                            // off, matching the backgrounds that applySlimStyle sets.
                            if (sessionModel.isAutoSlimEnabled()) {
                                bottomBar.setSegments(new int[]{photoSizePercent, othersSizePercent, 100 - photoSizePercent - othersSizePercent},
                                        colors(R.color.slim_green_photo, R.color.slim_green_other, R.color.slim_green_available));
                            } else {
                                bottomBar.setSegments(new int[]{photoSizePercent, othersSizePercent, 100 - photoSizePercent - othersSizePercent},
                                        colors(R.color.slim_blue_photo, R.color.slim_blue_other, R.color.slim_blue_available));
                            }

                            // Errors while building the caption are printed only when
                            // Logger.isDebug() is true, and the previous text stays in place.
                            try {
                                String photoText = SizeFormatter.format(SlimActivity.this.photoSize);
                                String othersText = SizeFormatter.format(otherSize);
                                String availableText = SizeFormatter.format(freeSize);
                                bottomText.setText(getString(R.string.cleaner_bottom_text, photoText, othersText, availableText));
                            } catch (Throwable throwable) {
                                if (Logger.isDebug()) {
                                    throwable.printStackTrace();
                                }
                            }
                        } else {
                            bottomBorad.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Resolves each color resource id to its color value, keeping the order of the arguments.
     */
    private int[] colors(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = getResources().getColor(colorIds[i]);
        }
        return colors;
    }

    void onNavigationClick(View view) {
        finish();
    }

    /**
     * Each state change starts here, so that only the views the new state makes visible are shown.
     */
    private void hideAllViews() {
        videoRoot.setVisibility(View.GONE);
        slimRoot.setVisibility(View.GONE);

        autoOptimizeButton.setVisibility(View.GONE);
        infoTextView.setVisibility(View.GONE);
    }

    private void showTextRes(TextView textView, int resId) {
        showText(textView, getResources().getString(resId));
    }

    private void showText(TextView textView, String text) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    private void showOpenedState() {
        // Marks the opened state, so onUsedSizeReady stops refreshing while it is on screen.
        slimOpened = true;

        hideAllViews();
        slimRoot.setVisibility(View.VISIBLE);

        // canShowCount picks the first count format exactly when setProgressText will show the
        // free count with one decimal in units of ten thousand.
        setProgressText(getString(R.string.cleaner_showSize_text1),
                canShowCount() ? getString(R.string.cleaner_showSize_textCount1)
                        : getString(R.string.cleaner_showSize_textCount2));

        showTextRes(infoTextView, R.string.autoOptimize_opened_description);
        // The opened state removes the info text's margins, including the 125 dp bottom margin the
        // complete state may have set.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoTextView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        infoTextView.setLayoutParams(layoutParams);

        setupAutoOptimizeButton();
    }

    private void setProgressText(String title, String countFormat) {
        // With more than 200 MiB used, the used size is shown as number plus unit: the last two
        // characters of the formatted string become the unit text and the rest becomes the number.
        long totalUsedSize = slimInfo != null ? slimInfo.totalUsedSize : 0;
        if (totalUsedSize > 1024 * 1024 * 200) {
            String progressString = SizeFormatter.format(totalUsedSize);
            String progressNum = progressString.substring(0, progressString.length() - 2);
            String progressText = progressString.substring(progressString.length() - 2);
            optimizerProgressBar.setSlimNumber(title, progressNum, progressText);
        } else {
            long freeSpace = Storage.getFreeSize();
            // Otherwise free space is turned into counts, but only when it has not dropped below
            // the last value shown, so the number does not go down until showCompleteState resets
            // lastFreeSpace. For example, 30720 MiB free gives a freeCount of 10240 and a
            // photoCount ten times that, 102400. Both exceed 10000, so they show as "1.0" and
            // "10.2" with the larger unit suffix.
            if (freeSpace >= lastFreeSpace) {
                long photoCount = freeSpace * 10 / (3 * 1024 * 1024);
                String photoCountString = photoCount > 10000 ? String.format("%.1f", photoCount / 10000F) : String.valueOf(photoCount);
                long freeCount = freeSpace / (3 * 1024 * 1024);
                Object freeSize = freeCount > 10000 ? String.format("%.1f", freeCount / 10000F) : freeCount;
                optimizerProgressBar.setSlimNumber(String.format(countFormat, freeSize), photoCountString, photoCount > 10000 ? "万张" : "张");
                lastFreeSpace = freeSpace;
            }
        }
    }

    private boolean canShowCount() {
        // True only when at most 200 MiB is used and more than 10000 units of 3 MiB are free, that
        // is, more than 30000 MiB free.
        long freeSpace = Storage.getFreeSize();
        long totalUsedSize = slimInfo != null ? slimInfo.totalUsedSize : 0;
        return totalUsedSize <= 1024 * 1024 * 200 && freeSpace / (3 * 1024 * 1024) > 10000;
    }

    private void setupAutoOptimizeButton() {
        showTextRes(autoOptimizeButton, R.string.autoOptimize_button);
        autoOptimizeButton.setOnClickListener(this::onOptimizeConfirmClick);
    }

    void onOptimizeConfirmClick(View view) {
        Analytics2.logClick("clickAutoOptimizerButton");
        Analytics.autoOptimizeClicked();
        // The confirm dialog gets the current sync and keep-photo settings, and its Boolean result
        // goes to onAutoOptimizeResult.
        AlbumActions.confirmAutoOptimize(this, sessionModel.isSyncEnable(), sessionModel.isKeepSlimPhoto())
                .subscribe(this::onAutoOptimizeResult);
    }

    void onAutoOptimizeResult(Boolean opened) {
        if (opened) {
            // On confirm, sync is turned on, a sync is requested, auto slim is enabled and the
            // slimmer is started, all before refreshSlimState runs, so the new setting is in place
            // when it redraws.
            Presenters.setSyncEnable(sessionModel, apiService, true);
            syncService.requestSync(TriggerReason.USER_ENABLE_UPLOAD);
            sessionModel.setAutoSlimEnabled(true);
            mediaSlimer.start();
            refreshSlimState();
            slimRoot.invalidate();

            // The progress transition plays only when a used size above zero is known.
            if (slimInfo != null && slimInfo.totalUsedSize > 0) {
                optimizerProgressBar.playTransition(300);
            }
            // Analytics records confirm or cancel together with whether sync is on at that moment;
            // after a confirm, sync has just been enabled.
            if (sessionModel.isSyncEnable()) {
                Analytics.autoOptimizeConfirmedUploadOn();
            } else {
                Analytics.autoOptimizeConfirmedUploadOff();
            }
        } else {
            if (sessionModel.isSyncEnable()) {
                Analytics.autoOptimizeCanceledUploadOn();
            } else {
                Analytics.autoOptimizeCanceledUploadOff();
            }
        }
    }

    private void showCompleteState() {
        // Leaving the opened state resets lastFreeSpace, so setProgressText recomputes the count
        // from the current free space instead of being held back by the earlier value.
        if (slimOpened) {
            lastFreeSpace = 0;
        }
        slimOpened = false;
        hideAllViews();
        slimRoot.setVisibility(View.VISIBLE);

        long freeSpace = Storage.getFreeSize();
        long sdcardSize = Storage.getTotalSize();
        // With less than 30% free and slimming not set to run after backup, the button leads to
        // settings. For example, 16 GiB free on a 64 GiB device is under 19.2 GiB, so the settings
        // prompt appears.
        if (freeSpace < sdcardSize * 0.3F && !sessionModel.isSlimAfterBackup()) {
            showTextRes(autoOptimizeButton, R.string.autoOptimize_complete_less_than_thirty_button);
            autoOptimizeButton.setOnClickListener(this::openSettingsClick);
            showTextRes(infoTextView, R.string.autoOptimize_complete_less_than_thirty_description);
        } else {
            showTextRes(infoTextView, R.string.autoOptimize_opened_description);

            long totalUsedSize = sessionModel.getTotalUsedSize();
            String totalUsedString = SizeFormatter.format(totalUsedSize);
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoTextView.getLayoutParams();
            // Otherwise the info text gets a 125 dp bottom margin, which showOpenedState later
            // sets back to zero.
            layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(this, 125));
            infoTextView.setLayoutParams(layoutParams);
        }

        setProgressText(getString(R.string.autoOptimize_complete), getString(R.string.autoOptimize_less_complete));
    }

    void openSettingsClick(View view) {
        Navigator.openSlimSettings(this);
    }

    private void refreshSlimState() {
        // The cached slimInfo is applied at once, and the fresh value re-applies the style when it
        // arrives, so applySlimStyle runs twice per refresh.
        slimInfo = MediaSlimer.lastSlimInfo;
        MediaSlimer.loadSlimInfo(sessionLibModel, sessionModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueSubscriber<SlimInfo>() {
                    @Override
                    public void onNext(SlimInfo slimInfo) {
                        SlimActivity.this.slimInfo = slimInfo;
                        applySlimStyle();
                    }
                });
        applySlimStyle();
        updateBottomBar();
    }

    private void applySlimStyle() {
        // There are three states, checked in order: video not yet played, auto slim on (green,
        // complete state), and auto slim off (blue, opened state with the optimize button).
        if (!sessionModel.isSlimVideoPlayed()) {
            // welcomeVideoStarted stops the second applySlimStyle call of a refresh from
            // restarting playback.
            if (!welcomeVideoStarted) {
                playWelcomeVideo();
            }
        } else if (sessionModel.isAutoSlimEnabled()) {
            slimRoot.setBackgroundResource(R.drawable.bg_slim_green);
            optimizerProgressBar.startCircleTransition();
            showCompleteState();
        } else {
            slimRoot.setBackgroundResource(R.drawable.bg_slim_blue);
            optimizerProgressBar.showOffCircles();
            showOpenedState();
        }
    }
}
