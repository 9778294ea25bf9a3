/*
 * Drives the backup header card in the photos list. updateState picks which of three sub-cards is
 * visible (uploading, waiting or finished) from an UploadState and the session's backup switch,
 * fills in its texts, and sends the show and complete analytics once per run. onSyncEvent feeds
 * per-item progress into the uploading card, whose SpeedMonitor turns byte counts into a speed
 * label, animated dots and a delayed slow-network tip. The speed listener toggles two GIF
 * animations on an external status icon, which must be supplied with setStatusImage before
 * updateState runs or any upload event arrives.
 */
package lorriren.ui.feature.main.photos;

import android.animation.Animator;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.Analytics2;
import lorriren.Navigator;
import androidx.core.content.ContextCompat;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.UploadEvent;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import lorriren.model.SessionModel;
import lorriren.model.SessionModel2;
import lorriren.model.data.MediaItem;
import lorriren.model.data.SyncMode;
import lorriren.model.data.UploadState;
import lorriren.presentation.ServiceRegistry;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.AnimationEndAdapter;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;

class BackupUploadingVH extends BaseViewHolder {

    /**
     * Every sub-card root goes through here, so the shared card look (rounded clip and elevation
     * on Lollipop and later) is set in one place.
     */
    static void applyCardStyle(View root) {
        applyRoundOutline(root);
    }

    /**
     * Set while the uploading card is shown; a later finished or waiting state sends the
     * 'complete' analytics event only when this is true and then clears it, so each run reports
     * once.
     */
    private boolean completeShown = false;
    /**
     * Limits the 'show' event and the recording of startCount to the first uploading update of a
     * run; it is reset together with completeShown when the run is reported as finished.
     */
    private boolean completeNotified = false;
    /**
     * The backup model's total count when the run started; the finish events report startCount
     * minus uploaded items, so 120 total and 100 uploaded gives 20.
     */
    private int startCount = 0;

    // Maps the current upload status code to its analytics label
    public String getStatusText(int status) {
        // The label comes from the held uploadState, so updateState must have stored one first.
        // Codes 2 and 6 share 'waitNet', and any unlisted code gives 'other'.
        if (uploadState.getStatus() == 5) {
            return "disableAutoBackup";
        } else if (uploadState.getStatus() == 1) {
            return "lowBattery";
        } else if (uploadState.getStatus() == 3) {
            return "waitWifi";
        } else if (uploadState.getStatus() == 2
                || uploadState.getStatus() == 6) {
            return "waitNet";
        } else if (uploadState.getStatus() == 4) {
            return "wait";
        } else {
            return "other";
        }
    }

    static class CompleteLayout {

        View root;
        @BindView(R.id.title_text)
        public TextView titleView;
        @BindView(R.id.icon)
        public ImageView iconView;

        CompleteLayout(View root) {
            this.root = root;
            ButterKnife.bind(this, root);

            applyCardStyle(root);
        }

        public void setVisible(boolean visible) {
            root.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * Error styling needs both a non-zero failed count and the session's backup error flag.
         * Failures without the flag still show the done icon, with a title naming both counts, for
         * example 50 uploaded and 2 failed.
         */
        void showResult(int uploaded, int errorCount) {
            if (errorCount > 0 && isBackupFailed()) {
                iconView.setImageResource(R.drawable.ic_card_error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Clearing the tint lets the error drawable keep its own colours, while the
                    // done branch tints its icon with the accent colour.
                    iconView.setImageTintList(null);
                }
                titleView.setText(root.getContext().getString(R.string.library_pinnedBar_didSync_content, errorCount));
            } else {
                iconView.setImageResource(R.drawable.ic_card_done);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    iconView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(iconView.getContext(), R.color.colorAccent)));
                }
                String title;
                if (errorCount > 0) {
                    title = String.format(Locale.getDefault(), "备份完成！云端已备份 %d 张照片, %d 个文件不能备份", uploaded, errorCount);
                } else {
                    title = root.getContext().getString(R.string.sync_toast_didSyncCount_title, uploaded);
                }
                titleView.setText(title);
            }
        }
    }

    static class PauseLayout {

        View root;
        @BindView(R.id.icon)
        public ImageView iconView;
        @BindView(R.id.waiting_backup_title)
        public TextView titleView;
        @BindView(R.id.waiting_backup_subtitle)
        public TextView subtitleView;

        public PauseLayout(View root) {
            this.root = root;
            ButterKnife.bind(this, root);

            applyCardStyle(root);
        }

        public void setVisible(boolean visible) {
            root.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void showMessage(String title, String subtitle, boolean error) {
            titleView.setText(title);
            // An empty or null subtitle hides the line and also blanks its text, so an older
            // subtitle cannot reappear when the line is shown again.
            if (!TextUtils.isEmpty(subtitle)) {
                subtitleView.setText(subtitle);
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setText("");
                subtitleView.setVisibility(View.GONE);
            }
            // The error flag picks the error icon, which updateState uses when backup is off;
            // every other wait uses the stop icon.
            if (error) {
                iconView.setImageResource(R.drawable.ic_card_error);
            } else {
                iconView.setImageResource(R.drawable.ic_card_stop);
            }
        }
    }

    /**
     * Non-static so that the speed listener can switch the outer holder's GIF animations and
     * setRunning can reach the outer uploadingLayout field.
     */
    class UploadingLayout {

        View root;
        @BindView(R.id.title_backup)
        public TextView titleView;
        @BindView(R.id.uploading_progress)
        public ProgressBar progressBar;
        @BindView(R.id.network_speed)
        public TextView speedTextView;
        @BindView(R.id.network_speed_tip)
        public TextView speedTipView;
        @BindView(R.id.iv_backing_up_photo)
        public RoundedImageView uploadingImageView;
        @BindView(R.id.iv_backing_up_photo_animating)
        public ImageView uploadingImageOverlayView;

        /**
         * Loads the current item's thumbnail into uploadingImageView; it is created once per card
         * from the root's context.
         */
        private final MediaLoader thumbLoader;

        private SpeedMonitor speedMonitor;

        UploadingLayout(View root) {
            this.root = root;
            ButterKnife.bind(this, root);
            thumbLoader = new MediaLoader(root.getContext());

            applyCardStyle(root);

            // The monitor calls this listener from refresh, the tip runnable and the timers.
            // onBusy shows the tip and the orange animation, and onIdle hides the tip and returns
            // to the normal animation.
            speedMonitor = new SpeedMonitor(new SpeedMonitor.SpeedListener() {
                @Override
                public void setSpeedText(String text) {
                    speedTextView.setText(text);
                }

                @Override
                public void setTipText(String text) {
                    speedTipView.setText(text);
                }

                @Override
                public void onIdle() {
                    speedTipView.setVisibility(View.GONE);
                    showNormalAnim();
                }

                @Override
                public void onBusy() {
                    speedTipView.setVisibility(View.VISIBLE);
                    showOrangeAnim();
                }
            });
        }

        private void setProgress(int progress) {
            progressBar.setProgress(progress);
            progressBar.invalidate();
        }

        private void setTitleCount(int count) {
            titleView.setText(titleView.getContext()
                    .getString(R.string.sync_syncingNotification_description, count));
        }

        /**
         * Forwards one progress sample; the monitor decides for itself how often the label
         * actually changes.
         */
        private void updateSpeed(long itemId, long startTime, long transferred) {
            speedMonitor.onProgress(itemId, startTime, transferred);
        }

        private void startSpeedTimers() {
            speedMonitor.startTimers();
        }

        /**
         * reset runs stopTimers, which rewrites the label with the old speed text, and only then
         * zeroes the counters. The blanking here must therefore come after reset.
         */
        private void resetSpeed() {
            speedMonitor.reset();
            speedTextView.setText("");
        }

        private void stopSpeedTimers() {
            speedMonitor.stopTimers();
        }

        private void showImage(MediaItem item) {
            boolean hasDrawable = uploadingImageView.getDrawable() != null;

            // The slide-out runs only when a previous thumbnail exists and the overlay has been
            // laid out. On the first item, or before layout, the new thumbnail simply loads in
            // place.
            if (hasDrawable && uploadingImageOverlayView.getWidth() > 0 && uploadingImageOverlayView.getHeight() > 0) {

                // Slide a snapshot of the previous thumbnail out while the new one scales in
                final Bitmap bitmap = Bitmap.createBitmap(uploadingImageView.getWidth(), uploadingImageView.getHeight(),
                        Bitmap.Config.RGB_565);
                // RGB_565 takes two bytes per pixel, half of ARGB_8888, and drops alpha.
                uploadingImageView.draw(new Canvas(bitmap));
                uploadingImageOverlayView.setImageBitmap(bitmap);
                uploadingImageOverlayView.setTranslationY(0);
                // The overlay starts at rest and slides up by its own full height over 300 ms, so
                // the snapshot leaves the frame completely.
                uploadingImageOverlayView.animate().translationY(-uploadingImageOverlayView.getHeight()).setDuration(300)
                        .setListener(new AnimationEndAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // The overlay lets go of the bitmap before it is recycled, so it
                                // never draws a recycled bitmap.
                                uploadingImageOverlayView.setImageDrawable(null);
                                bitmap.recycle();
                            }
                        });

                // The real view starts at 80% size and grows back to full size with the default
                // animation duration.
                uploadingImageView.setScaleX(0.8f);
                uploadingImageView.setScaleY(0.8f);
                uploadingImageView.animate().scaleX(1f).scaleY(1f);
            }

            // The load is requested after the snapshot was drawn, so the snapshot still holds the
            // old picture.
            thumbLoader.load(item, uploadingImageView);
        }

        public void setRunning(boolean running) {
            // Stopping clears the progress, the thumbnail and the speed state, then hides the
            // card. Starting only shows the card, and the normal animation starts only on a change
            // from hidden to visible, so an orange animation that is already running is kept.
            if (!running) {
                uploadingLayout.setProgress(0);
                uploadingImageView.setImageBitmap(null);
                root.setVisibility(View.GONE);

                resetSpeed();
            } else {
                boolean current = root.getVisibility() == View.VISIBLE;
                root.setVisibility(View.VISIBLE);
                if (!current) {
                    showNormalAnim();
                }
            }
        }
    }

    /**
     * Turns samples of (start time, bytes sent) into a speed label and a slow-network tip.
     * onProgress and the timers call refresh. refresh queues showTipRunnable when the speed is
     * below 10 KB/s and cancels it otherwise. stopTimers and reset cancel the pending work.
     */
    private static class SpeedMonitor {
        private long transferredBytes;
        private long startTime;
        private long lastUpdateTime;
        private Subscription speedTimer;
        private Subscription dotsTimer;
        /**
         * Id of the item the last sample came from; a different id marks a new item.
         */
        private long lastCount = 0;
        /**
         * Speed in bytes per second from the latest refresh that recorded one; the tip runnable
         * compares it with 10240.
         */
        private long lastSpeed = 0;
        /**
         * The last formatted speed; the dots animation appends its dots to this text and writes
         * nothing while it is empty.
         */
        private String speedText = "";
        private String dotsText = "";
        private SpeedListener listener;
        private Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Keeps at most one tip callback pending on the handler.
         */
        private boolean tipScheduled = false;
        // Shows a slow network tip if the speed stayed low while uploading
        private Runnable showTipRunnable = new Runnable() {
            @Override
            public void run() {
                // This is checked again when the delay ends: the tip shows only if backup is still
                // uploading and the latest speed is still under 10 KB/s. The flag is cleared
                // either way, so refresh can queue another check.
                if (ServiceLocator.getSessionComponent().getBackupModel().isUploading()) {
                    if (lastSpeed < 10 * 1024) {
                        if (ServiceLocator.getNetwork().isWifi()) {
                            listener.setTipText("网络不给力呀...");
                        } else {
                            listener.setTipText("网络不给力，试试连接WiFi吧");
                        }
                        listener.onBusy();
                    }
                }
                tipScheduled = false;
            }
        };

        SpeedMonitor(SpeedListener listener) {
            this.listener = listener;
        }

        private interface SpeedListener {
            void setSpeedText(String text);

            void setTipText(String text);

            void onIdle();

            void onBusy();
        }

        private void onProgress(long id, long startTime, long transferredBytes) {
            // A new item id forces the next sample to refresh at once instead of waiting out the
            // previous item's 500 ms window.
            if (lastCount != id) {
                lastUpdateTime = 0;
            }
            lastCount = id;

            this.startTime = startTime;
            this.transferredBytes = transferredBytes;

            // Samples of the same item update the label at most every 500 ms; a sample arriving
            // 300 ms after the last refresh is only stored.
            if (System.currentTimeMillis() - lastUpdateTime >= 500) {
                refresh(false);
            }
        }

        private void startTimers() {
            // Each timer is created only when its field is null, so repeated calls do not stack
            // subscriptions.
            if (speedTimer == null) {
                speedTimer = Observable.a(1000L, TimeUnit.MILLISECONDS)
                        .h()
                        .a(AndroidSchedulers.a())
                        .d(new Action1<Long>() {
                            @Override
                            public void a(Long aLong) {
                                // Refreshes with force when no refresh has happened for at least a
                                // whole second. A stalled upload then shows its falling average,
                                // down to 0 B/s, instead of freezing on the last value.
                                long ms = System.currentTimeMillis() - lastUpdateTime;
                                if (TimeUnit.MILLISECONDS.toSeconds(ms) >= 1) {
                                    refresh(true);
                                }
                            }
                        });
            }

            if (dotsTimer == null) {
                dotsTimer = Observable.a(300L, TimeUnit.MILLISECONDS)
                        .h()
                        .a(AndroidSchedulers.a())
                        .d(new Action1<Long>() {
                            // frame lives in this callback object, so the dot cycle restarts with
                            // each new timer.
                            int frame = 0;

                            @Override
                            public void a(Long aLong) {
                                // frame modulo 4 cycles through no dots, one, two and three dots;
                                // for example, frame 6 gives two dots.
                                switch (frame % 4) {
                                    case 0:
                                        dotsText = "";
                                        break;
                                    case 1:
                                        dotsText = ".";
                                        break;
                                    case 2:
                                        dotsText = "..";
                                        break;
                                    case 3:
                                        dotsText = "...";
                                        break;
                                }
                                // Nothing is written before the first speed has been formatted, so
                                // the label never shows dots on their own.
                                if (!TextUtils.isEmpty(speedText)) {
                                    listener.setSpeedText(speedText + " " + dotsText);
                                }
                                frame++;
                            }
                        });
            }
        }

        /**
         * Cancels the timers and any pending tip, then zeroes the counters so that the next sample
         * starts a fresh measurement.
         */
        public void reset() {
            stopTimers();

            startTime = 0;
            transferredBytes = 0;
            speedText = "";
            lastSpeed = 0;
            dotsText = "";
            lastUpdateTime = 0;
            lastCount = 0;
        }

        void stopTimers() {
            if (speedTimer != null) {
                speedTimer.d();
                speedTimer = null;
            }

            if (dotsTimer != null) {
                dotsTimer.d();
                dotsTimer = null;
            }

            // The pending tip is cancelled too, so a tip cannot appear after the timers have
            // stopped.
            handler.removeCallbacks(showTipRunnable);
            tipScheduled = false;

            dotsText = "";
            // Rewrites the label without dots while keeping the last speed text.
            listener.setSpeedText(speedText + " " + dotsText);
        }

        private long currentSpeed() {
            // Average over the whole item: bytes times 1000, divided by elapsed milliseconds. For
            // example, 2,000,000 bytes after 1,600 ms gives 1,250,000 B/s. An elapsed time of 0
            // returns 0 rather than dividing by zero.
            if (System.currentTimeMillis() == startTime) {
                return 0;
            } else {
                return transferredBytes * 1000 / (System.currentTimeMillis() - startTime);
            }
        }

        void refresh(boolean force) {
            // lastUpdateTime moves even when nothing is shown, which restarts both the 500 ms
            // throttle and the one-second timer check.
            lastUpdateTime = System.currentTimeMillis();

            long speed = currentSpeed();

            // A zero speed updates the label only when forced by the timer; progress samples that
            // compute 0 leave it alone.
            if (speed != 0 || force) {
                lastSpeed = speed;
                String speedText;
                // 1,250,000 B/s is at least 1,048,576, so it shows as 1.2 MB/s; 5,000 B/s shows as
                // 4.9 KB/s and 500 as 500 B/s, each with the device locale's decimal mark.
                if (speed >= 1024 * 1024) {
                    speedText = String.format(Locale.getDefault(), "%.1f MB/s", (float) ((double) speed / 1024 / 1024));
                } else if (speed >= 1024) {
                    speedText = String.format(Locale.getDefault(), "%.1f KB/s", (float) ((double) speed / 1024));
                } else {
                    speedText = String.format(Locale.getDefault(), "%.0f B/s", (float) (double) speed);
                }

                listener.setSpeedText(this.speedText + " " + dotsText);
                this.speedText = speedText;

                // Below 10 KB/s the tip check is queued 5 s ahead, once. At 4.9 KB/s it would be
                // queued, while 1.2 MB/s cancels any pending check and returns the card to its
                // idle look.
                if (lastSpeed < 10 * 1024) {
                    if (!tipScheduled) {
                        tipScheduled = true;
                        handler.postDelayed(showTipRunnable, 5000);
                    }
                } else {
                    handler.removeCallbacks(showTipRunnable);
                    tipScheduled = false;
                    listener.onIdle();
                }
            }
        }
    }

    /**
     * The library session model, looked up by name from the service registry; it supplies the
     * synced-photo count shown on the finished card.
     */
    private SessionModel sessionModel;

    private UploadingLayout uploadingLayout;
    private PauseLayout pauseLayout;
    private CompleteLayout completeLayout;

    BackupUploadingVH(ViewGroup parent) {
        super(parent, R.layout.fragment_photos_backup_header);
        ButterKnife.bind(this, itemView);

        sessionModel = (SessionModel) ServiceRegistry.getInstance().get("session_lib_model");

        // Each sub-card wraps one child of the header layout; all three exist together, and
        // updateState toggles which one is visible.
        ViewGroup layouUploading = (ViewGroup) itemView.findViewById(R.id.backing_up_layout);
        uploadingLayout = new UploadingLayout(layouUploading);
        ViewGroup layoutWaitBackup = (ViewGroup) itemView.findViewById(R.id.wait_back_up_layout);
        pauseLayout = new PauseLayout(layoutWaitBackup);
        ViewGroup layoutBackupFinish = (ViewGroup) itemView.findViewById(R.id.back_up_finish_layout);
        completeLayout = new CompleteLayout(layoutBackupFinish);

        // Tapping anywhere on the header opens the sync settings and records the tap.
        itemView.setOnClickListener(v -> {
            Navigator.openSyncSettings(parent.getContext());
            Analytics2.track("clickSyncCard");
        });

        // A load failure is only printed; a failure on the first GIF leaves both fields unset.
        try {
            normalAnim = new GifDrawable(parent.getContext().getResources(), R.drawable.icon_button);
            normalAnim.a(2f);
            orangeAnim = new GifDrawable(parent.getContext().getResources(), R.drawable.icon_button_orange);
            orangeAnim.a(2f);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The latest state passed to updateState; getStatusText reads it.
     */
    private UploadState uploadState;

    public void updateState(UploadState uploadState) {
        this.uploadState = uploadState;
        // The header is made visible on every update, which undoes hide().
        itemView.setVisibility(View.VISIBLE);

        // There are three cases. Uploading with backup on shows the uploading card. Not stopped
        // with backup on shows the finished card only when the upload is complete, and otherwise
        // leaves the cards as they are. Everything else, including backup off, shows the waiting
        // card.
        if (isBackupEnabled() && uploadState.isUploading()) {
            uploadingLayout.setRunning(true);
            pauseLayout.setVisible(false);
            completeLayout.setVisible(false);

            uploadingLayout.setTitleCount(uploadState.getPendingCount());

            // On the first uploading update of a run, while logged in, the starting total is
            // recorded and a 'show' event is sent; completeNotified keeps later updates from
            // repeating it.
            if (ServiceLocator.getInstance().isLoggedIn() && !completeNotified) {
                startCount = ServiceLocator.getSessionComponent().getBackupModel().getTotalCount();
                Analytics2.trackBackupState("show", ServiceLocator.getCurrentSession().isBackupOn(), startCount);
                completeNotified = true;
            }

            // Arms the 'complete' event for whichever finished or waiting state comes next.
            completeShown = true;
        } else if (!uploadState.isStopped() && isBackupEnabled()) {
            if (uploadState.isComplete()) {
                // Dropping lastImage makes onSyncEvent treat the next item event as a new item.
                this.lastImage = null;

                uploadingLayout.setRunning(false);
                pauseLayout.setVisible(false);
                completeLayout.setVisible(true);

                // The success count is read from the session model, while the failures come from
                // the upload state.
                int successCount = sessionModel.getCount(SyncMode.NO);
                int errorCount = uploadState.getFailedCount();
                completeLayout.showResult(successCount, errorCount);

                if (ServiceLocator.getInstance().isLoggedIn()) {
                    SessionModel2 session = ServiceLocator.getCurrentSession();
                    if (session != null && completeShown) {
                        // The success event reports startCount minus uploaded items, a 0 flag and
                        // 'success', then disarms both flags so that the next run reports again.
                        Analytics2.trackBackupState("complete", session.isBackupOn(), startCount - uploadState.getUploadedCount(), 0, "success", uploadState.getUploadedCount());
                        completeShown = false;
                        completeNotified = false;
                    }
                }
            }
        } else {
            this.lastImage = null;

            uploadingLayout.setRunning(false);
            pauseLayout.setVisible(true);
            completeLayout.setVisible(false);

            String title = null;
            String subtitle = null;
            boolean isError = false;

            // Status codes: 1 low battery, 2/6 no network, 3 waiting for WiFi, 4 waiting, 5 auto backup disabled
            if (!isBackupEnabled() || uploadState.getStatus() == 5) {
                // Backup being off takes precedence over the status code, and it is the only case
                // flagged as an error. Every case reuses the same subtitle string with the pending
                // count.
                String status = itemView.getContext().getString(R.string.sync_backup_not_turned_on);
                title = status;
                subtitle = itemView.getContext().getString(R.string.library_pinnedBar_batteryIsLow_subtitle, uploadState.getPendingCount());
                isError = true;
            } else if (uploadState.getStatus() == 1) {
                title = itemView.getContext().getString(R.string.library_pinnedBar_batteryIsLow_title);
                subtitle = itemView.getContext().getString(R.string.library_pinnedBar_batteryIsLow_subtitle, uploadState.getPendingCount());
            } else if (uploadState.getStatus() == 3) {
                title = itemView.getContext().getString(R.string.library_pinnedBar_isNotConnectingToWifi_title);
                subtitle = itemView.getContext().getString(R.string.library_pinnedBar_batteryIsLow_subtitle, uploadState.getPendingCount());
            } else if (uploadState.getStatus() == 2 || uploadState.getStatus() == 6) {
                title = itemView.getContext().getString(R.string.library_pinnedBar_isNotConnected_title);
                subtitle = itemView.getContext().getString(R.string.library_pinnedBar_batteryIsLow_subtitle, uploadState.getPendingCount());
            } else if (uploadState.getStatus() == 4) {
                title = itemView.getContext().getString(R.string.library_pinnedBar_willSync);
                subtitle = itemView.getContext().getString(R.string.library_pinnedBar_batteryIsLow_subtitle, uploadState.getPendingCount());
            }

            // With nothing pending, the subtitle is dropped, which hides the subtitle line. A
            // status code not listed above leaves the title null as well.
            if (uploadState.getPendingCount() <= 0) {
                subtitle = null;
            }

            pauseLayout.showMessage(title, subtitle, isError);

            if (ServiceLocator.getInstance().isLoggedIn() && ServiceLocator.getCurrentSession() != null && completeShown) {
                // The same finish event as in the complete branch, but with flag 1 and the status
                // label as the reason, for example 'waitWifi' for status 3.
                Analytics2.trackBackupState("complete", ServiceLocator.getCurrentSession().isBackupOn(), startCount - uploadState.getUploadedCount(), 1, getStatusText(uploadState.getStatus()), uploadState.getUploadedCount());
                completeShown = false;
                completeNotified = false;
            }
        }

        // Runs after every branch, including the unchanged middle case, so the status icon follows
        // the state even when the cards stay as they were.
        updateStatusImage(uploadState);
    }

    private void updateStatusImage(UploadState uploadState) {
        // Backup off shows the error icon without stopping the animations. Stopped and complete
        // states stop both GIFs before setting a static icon, and an uploading state leaves the
        // icon to the speed listener.
        if (!isBackupEnabled()) {
            statusImage.setImageResource(R.drawable.ic_syncbutton_error);
        } else if (uploadState.isStopped()) {
            normalAnim.stop();
            orangeAnim.stop();

            // Status 5, auto backup off, gets the error icon; every other stop reason gets the
            // stop icon.
            switch (uploadState.getStatus()) {
                case 5:
                    statusImage.setImageResource(R.drawable.ic_syncbutton_error);
                    break;
                default:
                    statusImage.setImageResource(R.drawable.ic_syncbutton_stop);
                    break;
            }
        } else if (uploadState.isComplete()) {
            normalAnim.stop();
            orangeAnim.stop();

            int errorCount = uploadState.getFailedCount();
            // The same rule as on the finished card: the error icon needs both failures and the
            // session's error flag.
            if (errorCount > 0 && isBackupFailed()) {
                statusImage.setImageResource(R.drawable.ic_syncbutton_error);
            } else {
                statusImage.setImageResource(R.drawable.ic_syncbutton_done);
            }
        }
    }

    private static boolean isBackupEnabled() {
        // A logged-out user counts as backup off, so no session is read when logged out.
        if (ServiceLocator.getInstance().isLoggedIn()) {
            return ServiceLocator.getCurrentSession().isBackupOn();
        }
        return false;
    }

    private static boolean isBackupFailed() {
        if (ServiceLocator.getInstance().isLoggedIn()) {
            return ServiceLocator.getCurrentSession().hasBackupError();
        }
        return false;
    }

    private GifDrawable normalAnim;
    private GifDrawable orangeAnim;
    /**
     * The status icon is owned by the host; setStatusImage must supply it before updateState or
     * any speed callback uses it.
     */
    private ImageView statusImage;
    /**
     * The item whose progress events are being followed, or null when there is none; while it is
     * set, onSyncEvent ignores events for other items.
     */
    private MediaItem lastImage = null;

    void setStatusImage(ImageView statusImage) {
        this.statusImage = statusImage;
    }

    void onSyncEvent(UploadEvent event) {
        int state = event.type;

        // Without a followed item, only types 2 and 5 are used. Both show the thumbnail, the
        // progress and a speed sample, but only type 5 starts following the item and starts the
        // timers.
        if (lastImage == null) {
            if (state == 2 || state == 5) {

                uploadingLayout.showImage(event.item);
                uploadingLayout.setProgress(event.progress);

                // The reset flag clears the previous measurement before this sample is recorded.
                if (event.reset) {
                    uploadingLayout.resetSpeed();
                }
                uploadingLayout.updateSpeed(event.item.itemId, event.startTime, event.transferred);

                if (state == 2) {
                    lastImage = null;
                } else {
                    lastImage = event.item;
                    uploadingLayout.startSpeedTimers();
                }
            }
        } else if (lastImage.equals(event.item)) {
            // For the followed item, type 5 continues the upload: a reset restarts the measurement
            // and the timers, and otherwise the sample is recorded. Any other type ends following
            // and stops the timers.
            uploadingLayout.setProgress(event.progress);

            if (state == 5) {
                if (event.reset) {
                    uploadingLayout.resetSpeed();
                    uploadingLayout.startSpeedTimers();
                } else {
                    uploadingLayout.updateSpeed(event.item.itemId, event.startTime, event.transferred);
                }
            } else {
                lastImage = null;

                uploadingLayout.stopSpeedTimers();
            }
        }
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    /**
     * Switches the status icon to the orange GIF and stops the normal one, so only one GIF
     * animates at a time.
     */
    private void showOrangeAnim() {
        statusImage.setImageDrawable(orangeAnim);
        orangeAnim.start();
        normalAnim.stop();
    }

    private void showNormalAnim() {
        statusImage.setImageDrawable(normalAnim);
        normalAnim.start();
        orangeAnim.stop();
    }

    private static void applyRoundOutline(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The outline is computed from the view's size each time it is requested, so the
            // rounded corners follow resizes. The clip and elevation apply only on Lollipop and
            // later, where these View methods exist.
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getResources()
                            .getDimensionPixelSize(R.dimen.dp4));
                }
            });
            view.setClipToOutline(true);
            view.setElevation(view.getResources().getDimensionPixelSize(R.dimen.dp1_5));
        }
    }

    /**
     * Only clears the speed state and label; the card's visibility is left to updateState.
     */
    void hideUploading() {
        uploadingLayout.resetSpeed();
    }
}
