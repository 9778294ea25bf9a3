/*
 * Binds the backup-details views and fills them: how many photos and videos are backed up, how
 * many are still waiting, the error count and the storage bar. Counts come from the session
 * LibraryModel fetched from ServiceLocator, are computed on io threads and are written back on the
 * main thread. Taps on the three entry rows navigate directly, while taps on the status card,
 * achievement button and bottom bar are pushed into subjects the hosting activity subscribes to.
 * refreshViews reloads both counts and can be called again on the main thread.
 */
package lorriren.ui.feature.settings;

import android.app.Activity;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.BeanKeys;
import lorriren.FileSizeFormatter;
import lorriren.Navigator2;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.backup.BackupStatus;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import lorriren.model.LibraryModel;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.UserInfo;
import lorriren.model.data.YesNo;
import lorriren.presentation.ui.BaseScreen;

import java.util.List;

public class BackupDetailInfoScreen extends BaseScreen {
    private Activity activity;
    private LibraryModel sessionModel;

    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.backup_status_card)
    BackupStatusCardView cardView;
    @BindView(R.id.rl_backup_done_info)
    View backupDoneInfo;
    @BindView(R.id.tv_backup_done_title)
    TextView backupDoneTitle;
    @BindView(R.id.tv_backup_done_des)
    TextView backupDoneDes;

    @BindView(R.id.rl_backup_error_info)
    View backupErrorInfo;
    @BindView(R.id.tv_backup_error_title)
    TextView backupErrorTitle;
    @BindView(R.id.tv_backup_error_des)
    TextView backupErrorDes;

    @BindView(R.id.rl_no_backup_info)
    View notBackupInfo;
    @BindView(R.id.tv_no_backup_title)
    TextView notBackupTitle;
    @BindView(R.id.tv_no_backup_des)
    TextView notBackupDes;
    @BindView(R.id.nobackup_progressBar)
    ProgressBar progressBar;

    @BindView(R.id.backup_doing_view)
    BackupDoingView backupDoingView;
    @BindView(R.id.tv_backup_doing_info)
    TextView tvBackupDoing;

    @BindView(R.id.bottom_ly)
    View bottomLy;
    @BindView(R.id.volume_info)
    TextView volumeInfoTextView;
    @BindView(R.id.volume_progress)
    ProgressBar volumeProgress;
    @BindView(R.id.btn_achievement)
    TextView btnAchievement;

    /**
     * PublishSubject replays nothing, so only taps made after the activity subscribes reach it.
     */
    PublishSubject backupDoneSubject = PublishSubject.create();
    PublishSubject backupErrorSubject = PublishSubject.create();
    PublishSubject notBackupSubject = PublishSubject.create();

    /**
     * Views and the model must be in place before initViews, which starts loading counts at once.
     */
    public BackupDetailInfoScreen(Activity activity) {
        this.activity = activity;
        ButterKnife.bind(this, activity);
        this.sessionModel = (LibraryModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);

        initViews();
        bindClickListeners();
    }

    private void initViews() {
        backupDoneTitle.getPaint().setFakeBoldText(true);
        backupErrorTitle.getPaint().setFakeBoldText(true);
        notBackupTitle.getPaint().setFakeBoldText(true);
        tvBackupDoing.getPaint().setFakeBoldText(true);

        cardView.setType(1);

        refreshViews();
    }

    public PublishSubject<MediaItem2> cancelEvent() {
        return backupDoingView.getCancelEvent();
    }

    public void refreshViews() {
        loadBackupDone();
        loadBackupCounts();
    }

    public void showVolume(UserInfo userInfo) {
        // Usage is multiplied by 100 as a long before the float division: usage 30 of quota 1000
        // gives 3, raised to 5; usage 500 of 1000 gives 50.
        volumeInfoTextView.setText(volumeInfoTextView.getContext().getString(R.string.sync_bottomBar_description,
                FileSizeFormatter.formatUsed(userInfo.usage),
                FileSizeFormatter.formatTotal(userInfo.quota)));
        // never shows less than 5 percent so the bar stays visible
        volumeProgress.setProgress(Math.max(5, (int) ((float) (userInfo.usage * 100L) / userInfo.quota)));
    }

    /**
     * subscribeOn(main) makes the loading state appear on the main thread, observeOn(io) moves the
     * counting off it, and the second observeOn brings the pair back to the main thread for
     * showNotBackupCount.
     */
    public void loadBackupCounts() {
        Observable.just(0)
                .doOnNext(integer -> showCountLoading(integer))
                .observeOn(Schedulers.io())
                .map(integer -> countMedia(integer))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> showNotBackupCount(pair), throwable -> {
                    // On failure the spinner is hidden and the description shown again with
                    // whatever text it already held.
                    printError(throwable);
                    progressBar.setVisibility(View.GONE);
                    notBackupDes.setVisibility(View.VISIBLE);
                });
    }

    void showCountLoading(Integer integer) {
        progressBar.setVisibility(View.VISIBLE);
        notBackupDes.setVisibility(View.GONE);
    }

    /**
     * The argument is only the seed value from just(0); photos are counted with isVideo false,
     * then videos with true.
     */
    Pair countMedia(Integer integer) {
        int photoCount = countByType(false);
        int videoCount = countByType(true);

        return Pair.create(photoCount, videoCount);
    }

    void showNotBackupCount(Pair pair) {

        progressBar.setVisibility(View.GONE);
        notBackupDes.setVisibility(View.VISIBLE);
        notBackupDes.setText(buildCountText((int)pair.first, (int)pair.second));

        lorriren.common.util.Logger2.debug("jdoe", "count photo:" + pair.first + "; count video:" + pair.second);
    }

    /**
     * Filters the session model's media with countable and returns how many match.
     */
    private int countByType(boolean isVideo) {
        List<Media> medias = sessionModel.getMedias(m -> countable(isVideo, m));
        return medias.size();
    }

    // non-secret media of the given kind that are local files or synced, not deleted cloud items
    static boolean countable(boolean isVideo, Media media) {
        // Secret media never count, whatever their kind or location.
        if (media.secret) {
            return false;
        }

        if (isVideo != media.isVideo()) {
            return false;
        }

        // Example: a synced, not deleted MediaItem2 video counts when isVideo is true; once
        // deleted it is excluded unless it is also a LocalFileMedia.
        boolean isLocal = media instanceof LocalFileMedia;
        boolean isCloud = media instanceof MediaItem2
                && ((MediaItem2) media).isSynced()
                && !((MediaItem2) media).isDeleted();

        return isLocal || isCloud;
    }

    /**
     * The row is hidden when the error count is zero, but its description text is set either way.
     */
    public void showBackupError(BackupStatus status) {
        backupErrorInfo.setVisibility(status.getErrorCount() > 0 ? View.VISIBLE : View.GONE);
        backupErrorDes.setText(activity.getString(R.string.settings_backup_error_result,
                status.getErrorCount()));
    }

    /**
     * Both counts are taken with YesNo.NO in one callable on an io thread; errors are only
     * printed, so the previous text stays.
     */
    private void loadBackupDone() {
        Observable.fromCallable(() -> {
                    int videoCount = sessionModel.countVideos(YesNo.NO);
                    return Pair.create(sessionModel.countPhotos(YesNo.NO), videoCount);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> showBackupDone(pair), throwable -> printError(throwable));
    }

    void showBackupDone(Pair pair) {
        backupDoneDes.setText(buildCountText((int)pair.first, (int)pair.second));
    }

    static void printError(Throwable t) {
        t.printStackTrace();
    }

    private void bindClickListeners() {
        // The three entry rows open their own list pages; the remaining taps are forwarded through
        // subjects to the activity.
        backupErrorInfo.setOnClickListener(v -> onBackupErrorClick(v));
        backupDoneInfo.setOnClickListener(v -> onBackupDoneClick(v));
        notBackupInfo.setOnClickListener(v -> onNotBackupClick(v));
        cardView.setTurnOnBackupOnClickListener(v -> onTurnOnBackupClick(v));
        cardView.setAddQuotaOnClickListener(v -> onAddQuotaClick(v));
        btnAchievement.setOnClickListener(v -> onAchievementClick(v));
        bottomLy.setOnClickListener(v -> onBottomClick(v));
    }

    void onBackupErrorClick(View view) {
        Navigator2.openBackupErrors(activity);
    }

    void onBackupDoneClick(View view) {
        Navigator2.openBackedUpMedia(activity);
    }

    void onNotBackupClick(View view) {
        Navigator2.openNotBackedUpMedia(activity);
    }

    void onTurnOnBackupClick(View view) {
        backupDoneSubject.onNext(view);
    }

    void onAddQuotaClick(View view) {
        backupErrorSubject.onNext(view);
    }

    /**
     * Achievement and bottom-bar taps use the same subject as add-quota, so the activity opens the
     * add-space page for all three.
     */
    void onAchievementClick(View view) {
        backupErrorSubject.onNext(view);
    }

    void onBottomClick(View view) {
        backupErrorSubject.onNext(view);
    }

    /**
     * Picks a string by which counts are zero: 0 and 0 uses the photo string with 0, 0 and 3 the
     * video string with 3, 4 and 0 the photo string with 4, and 4 and 3 the combined string with
     * both.
     */
    public String buildCountText(int photoCount, int videoCount) {
        String countText;
        if (photoCount == 0 && videoCount == 0) {
            countText = activity.getString(R.string.settings_backup_photo_count, photoCount);
        } else if (photoCount == 0) {
            countText = activity.getString(R.string.settings_backup_video_count, videoCount);
        } else if (videoCount == 0) {
            countText = activity.getString(R.string.settings_backup_photo_count, photoCount);
        } else {
            countText = activity.getString(R.string.settings_backup_photo_video_count, photoCount, videoCount);
        }

        return countText;
    }
}
