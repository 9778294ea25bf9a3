/*
 * Drives the free-space cleaning screen through three states (0 ready, 1 cleaning, 2 done),
 * redrawing the header, the circular progress view, the body and the bottom usage bar on each
 * change. Callers feed it byte counts through setSizes and setSpaceDetails and assign the public
 * backupStatus field; they should do this before calling setState, because the state renderers
 * read those values immediately. User actions go out through three PublishSubjects rather than
 * being handled here. Moving from cleaning to done plays a 300 ms header transition that continues
 * the collapse animation started on entering cleaning.
 */
package lorriren.ui.feature.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import androidx.core.graphics.ColorUtils;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.Analytics2;
import lorriren.Navigator2;
import lorriren.DialogHelper;
import lorriren.backup.BackupStatus;
import lorriren.common.ui.widget.HorizontalPercentBar;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.SizeFormatter;
import rx.subjects.PublishSubject;
import lorriren.ColorUtils3;
import lorriren.model.LibraryModel;
import lorriren.model.SessionModel;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.OptimizerProgressBar;

public class FreeSpaceScreen extends BaseScreen {
    @BindView(R.id.freespace_progressbar)
    OptimizerProgressBar freeSpaceProgressBar;
    @BindView(R.id.header_done_des)
    TextView headerDoneTv;
    @BindView(R.id.head_init_des)
    TextView headerInitTv;
    @BindView(R.id.sync_bottom_des)
    TextView btnBottomTv;
    @BindView(R.id.bottom_bar)
    HorizontalPercentBar bottomBar;
    @BindView(R.id.bottom_text)
    TextView bottomText;
    @BindView(R.id.help_ic)
    ImageView helpIc;
    @BindView(R.id.freespace_button)
    TextView freeSpaceBtn;
    @BindView(R.id.body_ly)
    View bodyLy;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.bottom_borad)
    View bottomLy;
    @BindView(R.id.sync_indicator)
    TextView syncIndicator;
    @BindView(R.id.header_ly)
    View headerLy;
    @BindView(R.id.header_bottom_ly)
    View headerBottomLy;
    @BindView(R.id.header_done_bottom_layout)
    View headerDoneBottomTvLy;
    @BindView(R.id.header_done_tip_icon)
    View headerTipIcon;
    @BindView(R.id.action_back)
    ImageView back;
    @BindView(R.id.action_setting)
    ImageView setting;

    private Activity activity;

    private SessionModel backupSettings;

    /**
     * Assigned directly by the caller; updateDoneHeader and isBackupDone read only this field, and
     * setState passes it on to onBackupStatusChanged.
     */
    public BackupStatus backupStatus;

    /**
     * Emits when the free-space button is tapped in the ready state; a subscriber is expected to
     * start the cleaning and then call setState(1).
     */
    public PublishSubject<Void> freeSpaceClicks = PublishSubject.create();

    /**
     * Emits from the back view's click listener (see setupViews).
     */
    public PublishSubject<Void> settingClicks = PublishSubject.create();
    /**
     * Emits only when the dialog opened from the bottom description reports true.
     */
    public PublishSubject<Void> backupDoneEvents = PublishSubject.create();

    // 0: ready, 1: cleaning, 2: done
    private int state;
    /**
     * Saved on every accepted setState call so the done state can tell whether it was reached
     * straight from cleaning.
     */
    private int previousState;

    /**
     * Shown in the ready and cleaning states; if it is zero or less, the ready state shows only
     * plain text and no number.
     */
    private long freeBytes;
    /**
     * Copied into freedBytes when the state moves from 1 to 2, and then shown in the done title.
     */
    private long accumulatedBytes;

    private long freedBytes;
    /**
     * Used only by the bottom bar and the bottom text in the ready state; totalBytes is the
     * denominator for both percentages.
     */
    private long usedBytes;
    private long otherBytes;
    private long totalBytes;

    private LibraryModel userSession;

    public FreeSpaceScreen(Activity activity, SessionModel backupSettings,
                           LibraryModel userSession) {
        this.activity = activity;
        this.backupSettings = backupSettings;
        this.userSession = userSession;

        // Binds against the activity's decor view, so the layout must already be set on the
        // activity before this screen is built.
        ButterKnife.bind(this, activity.getWindow().getDecorView());

        setupViews();
    }

    private void setupViews() {
        // setBackgroundTintList exists on View only from API 21, so older devices keep the
        // button's default background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            freeSpaceBtn.setBackgroundTintList(
                    ColorStateList.valueOf(ColorUtils3.a(activity, R.color.colorAccent)));
        }

        // The back view emits on settingClicks and the setting view opens the backup settings
        // page, as wired here.
        back.setOnClickListener(this::onSettingClick);
        setting.setOnClickListener(this::onOpenBackupSettings);

        hideSyncIndicator();
    }

    final void onSettingClick(View view) {
        settingClicks.onNext(null);
    }

    final void onOpenBackupSettings(View view) {
        Navigator2.d(activity);
    }

    /**
     * Only stores the values; nothing is redrawn until the next setState call.
     */
    public void setSizes(long freeBytes, long accumulatedBytes) {
        this.freeBytes = freeBytes;
        this.accumulatedBytes = accumulatedBytes;
    }

    public void setSpaceDetails(long usedBytes, long otherBytes, long totalBytes) {
        this.usedBytes = usedBytes;
        this.otherBytes = otherBytes;
        this.totalBytes = totalBytes;
    }

    /**
     * Values other than 0, 1 and 2 fall through the switch without touching state, previousState
     * or the views.
     */
    public void setState(int state) {
        switch (state) {
            case 0: {
                previousState = this.state;
                this.state = 0;
                freedBytes = 0;
                showReadyState();
                break;
            }
            case 1: {
                previousState = this.state;
                this.state = 1;
                showCleaningState();
                break;
            }
            case 2: {
                previousState = this.state;
                this.state = 2;
                // Coming from state 0 or 2 leaves freedBytes as it was (0 after a ready state), so
                // the done title shows the "good" message instead of a freed amount.
                if (previousState == 1) {
                    this.freedBytes = accumulatedBytes;
                }
                showDoneState(previousState == 1);
                break;
            }
        }
    }

    public void showHeaderAndBody() {
        headerLy.setVisibility(View.VISIBLE);
        bodyLy.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        bodyLy.setVisibility(View.VISIBLE);
    }

    private void showReadyState() {
        //头部背景色
        if (freeBytes > 0) {
            showTransitionHeader();
        } else {
            showBlueHeader();
        }

        // Ready uses the small ring; the cleaning collapse animation later scales it up and ends
        // by switching to the large size.
        shrinkProgressBar();  //圆环和文字缩小
        //文字
        String freeSpace = SizeFormatter.format(freeBytes);
        //能整理出来
        if (freeBytes > 0) {
            // The formatted size is split so that its last two characters are the unit, e.g.
            // "1.5GB" gives "1.5" and "GB"; this needs a string of at least two characters whose
            // unit takes exactly two.
            freeSpaceProgressBar.setSlimNumber(
                    backupSettings.S() ? activity.getString(R.string.optimizer_section_freesapce_title)
                            : activity.getString(
                                    R.string.optimizer_section_freesapce_turnonbackup_title),
                    freeSpace.substring(0, freeSpace.length() - 2),
                    freeSpace.substring(freeSpace.length() - 2)); //拆分数字和单位
        } else {
            //手机内存不需要整理
            freeSpaceProgressBar.setOnlyText("暂无手机空间\n可释放");
        }
        freeSpaceProgressBar.hideClean(); //不显示按钮

        //备份状态
        onBackupStatusChanged(backupStatus);

        // Restores the header's bottom row, which the collapse animation and the done header hide.
        updateAccumulatedHeader();

        bodyLy.setVisibility(View.VISIBLE);

        helpIc.setOnClickListener(this::onHelpClick);
        //释放空间按钮
        freeSpaceBtn.setText(R.string.optimizer_section_free_button_title);
        freeSpaceBtn.setOnClickListener(this::onFreeSpaceClick);

        //未打开备份
        if (!backupSettings.S()) {
            // When S() is false the free-space button is disabled and the description below it is
            // shown; when S() is true the description is hidden.
            freeSpaceBtn.setEnabled(false);
            btnBottomTv.setVisibility(View.VISIBLE);
            SpannableString ss =
                    new SpannableString(activity.getString(R.string.optimizer_section_freesapce_turnonbackup_desc));
            // The span only colours and underlines characters 12 to 15 of the description, so that
            // string must have at least 16 characters or setSpan throws; taps are handled by the
            // TextView listener set below, not by the span.
            ss.setSpan(new ClickableSpan() {
                @Override public void updateDrawState(final TextPaint ds) {
                    ds.setColor(ColorUtils3.a(activity, R.color.colorAccent));
                    ds.setUnderlineText(true);
                }

                @Override public void onClick(final View widget) {
                }
            }, 12, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            btnBottomTv.setText(ss);
            btnBottomTv.setOnClickListener(this::onBackupClick);
        } else {
            btnBottomTv.setVisibility(View.GONE);
            freeSpaceBtn.setEnabled(true);
        }

        showBottomBar();

        bottomBar.setVisibility(View.VISIBLE);
        // Each share is truncated to a whole percent and the free segment takes the remainder so
        // the three add up to 100, e.g. used 30.7% and other 20.2% give 30, 20 and 50.
        int usedL = (int) (usedBytes * 100f / totalBytes);
        int otherL = (int) (otherBytes * 100f / totalBytes);
        int surplus = 100 - usedL - otherL;
        int color = ColorUtils3.a(activity, R.color.colorAccent);
        // Segments use the accent colour at full, 204 and 50 alpha, giving the used, other and
        // free parts in falling strength.
        bottomBar.setSegments(new int[] { usedL, otherL, surplus }, new int[] { color,
                ColorUtils.setAlphaComponent(color, 204), ColorUtils.setAlphaComponent(color, 50) });
        // The second figure is the free space, totalBytes minus usedBytes minus otherBytes.
        bottomText.setText(activity.getString(R.string.optimizer_space_detail,
                SizeFormatter.format(usedBytes), SizeFormatter.format(totalBytes - usedBytes - otherBytes)));
    }

    final void onHelpClick(View view) {
        Analytics2.E("clickHelp");
        Navigator2.f(activity);
    }

    final void onFreeSpaceClick(View view) {
        freeSpaceClicks.onNext(null);
    }

    final void onBackupClick(View view) {
        // A false result from the dialog emits nothing, so the screen stays as it is until the
        // caller sets a new state.
        DialogHelper.f(activity).d((Boolean backuped) -> {
            if (backuped) {
                backupDoneEvents.onNext(null);
            }
        });
    }

    private void showCleaningState() {
        // Heights are measured here, so this needs the ready layout to have been laid out at least
        // once.
        collapseBody();
        //显示释放的MB数
        String freeSpace = SizeFormatter.format(freeBytes);
        freeSpaceProgressBar.setSlimNumber(activity.getString(R.string.optimizer_section_freesapce_ing_title),
                freeSpace.substring(0, freeSpace.length() - 2),
                freeSpace.substring(freeSpace.length() - 2));
        //检查备份状态并设置
        onBackupStatusChanged(backupStatus);
    }

    private void showDoneState(boolean fromCleaning) {
        hideSyncIndicator();

        // The animated transition is only attempted on a direct 1 to 2 change; any other route to
        // done shows the blue header at once.
        if (fromCleaning) {
            startHeaderTransition();
        } else {
            showBlueHeader(); //蓝色背景不退出动画
        }

        expandProgressBar();
        freeSpaceProgressBar.hideClean();
        // freedBytes is above zero only when accumulatedBytes was positive at the 1 to 2 change.
        freeSpaceProgressBar.setDoneText(
                freedBytes > 0 ? activity.getString(R.string.optimizer_section_freesapce_done_title,
                        SizeFormatter.format(freedBytes))
                        : activity.getString(R.string.optimizer_section_freesapce_good_title));
        updateDoneHeader();

        bodyLy.setVisibility(View.GONE);

        hideBottomBar();
    }

    private String getSubtitle() {
        // X() is compared in bytes: 2.68435456E09 is 2.5 GiB, 10737418240 is 10 GiB, and
        // 21474836480 is 20 GiB.
        long accessibleBytes = backupSettings.X();
        // 2.5G 以下为空；2.5G~10G 为 50%~70%，10G~20G 为 70%~99%，20G 以上为 99%
        if (accessibleBytes < 2.68435456E09) {
            return "";
        } else if (accessibleBytes < 10737418240L) {
            // The divisor is the 7.5 GiB width of the band, and the int cast truncates, so this
            // band gives 50% to 69%; e.g. 6.25 GiB gives 0.5 × 20 = 10, so "60%".
            double p = (accessibleBytes - 2.68435456E09) / 8.05306368E09 * 20.0;
            int percent = (int) p + 50;
            return activity.getString(R.string.optimizer_section_a3_nothings_subtitle, percent + "%");
        } else if (accessibleBytes < 21474836480L) {
            // The divisor is the 10 GiB width of the band, giving 70% to 98% after truncation;
            // e.g. 15 GiB gives 0.5 × 29 = 14.5, so 14 and "84%".
            double p = (accessibleBytes - 10737418240L) / 1.073741824E10 * 29.0;
            int percent = (int) p + 70;
            return activity.getString(R.string.optimizer_section_a3_nothings_subtitle, percent + "%");
        } else {
            return activity.getString(R.string.optimizer_section_a3_nothings_subtitle, "99%");
        }
    }

    private void updateAccumulatedHeader() {
        headerBottomLy.setVisibility(View.VISIBLE);
        headerDoneBottomTvLy.setVisibility(View.GONE);

        long accessibleBytes = backupSettings.X();
        // Zero or negative X() picks the other text and icon; the padding is set in both branches.
        if (accessibleBytes > 0) {
            headerInitTv.setText(activity.getString(R.string.optimizer_section_free_acc_space_desc,
                    SizeFormatter.format(accessibleBytes)));
            headerInitTv.setCompoundDrawablePadding(DensityUtils.a(activity, 6.0F));
            headerInitTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_accumulative, 0, 0, 0);
        } else {
            headerInitTv.setText(R.string.optimizer_section_candownload_subtitle);
            headerInitTv.setCompoundDrawablePadding(DensityUtils.a(activity, 6.0F));
            headerInitTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reduction, 0, 0, 0);
        }
    }

    private void updateDoneHeader() {
        // With no status the header is left as the collapse animation or the previous state left
        // it.
        if (backupStatus == null) return;

        hideSyncIndicator();

        headerBottomLy.setVisibility(View.GONE);

        // The tip icon and count c() are shown only when S() is true and a() is 1, or a() is 3
        // with c() above zero; otherwise the accumulated-space title and the percentage subtitle
        // are shown.
        if (backupSettings.S() && (backupStatus.a() == 1
                || (backupStatus.a() == 3 && backupStatus.c() > 0))) {
            headerDoneBottomTvLy.setVisibility(View.VISIBLE);
            headerTipIcon.setVisibility(View.VISIBLE);
            headerDoneTv.setText(activity.getString(R.string.optimizer_section_done_button_desc, backupStatus.c()));
        } else {
            headerDoneBottomTvLy.setVisibility(View.VISIBLE);
            headerTipIcon.setVisibility(View.GONE);
            long accessibleBytes = backupSettings.X();
            if (accessibleBytes > 0) {
                String title = activity.getString(R.string.optimizer_section_free_acc_space_desc2,
                        SizeFormatter.format(backupSettings.X()));
                String sub = getSubtitle();
                // getSubtitle returns "" below 2.5 GiB, so the text then ends with a bare line
                // break.
                headerDoneTv.setText(title + "\n" + sub);
            } else {
                headerDoneTv.setText(R.string.optimizer_toast_noMoreSpace);
            }
        }
    }

    private void showBlueHeader() {
        showHeaderAndBody();
        headerLy.setBackgroundResource(R.drawable.bg_freespace_blue);
        freeSpaceProgressBar.showOffCircles();
    }

    private void showTransitionHeader() {
        showHeaderAndBody();
        headerLy.setBackgroundResource(R.drawable.freespace_transition_bg);
        ((TransitionDrawable) headerLy.getBackground()).resetTransition();
        freeSpaceProgressBar.startCircleTransition();
    }

    private void startHeaderTransition() {
        // The background is a TransitionDrawable only if the ready state ran with freeBytes above
        // zero; otherwise the header goes straight to blue.
        if (headerLy.getBackground() instanceof TransitionDrawable) {
            ((TransitionDrawable) headerLy.getBackground()).startTransition(300);
            freeSpaceProgressBar.playTransition(300);
        } else {
            showBlueHeader();
        }
    }

    private void shrinkProgressBar() {
        freeSpaceProgressBar.setSmallTextSize();
        int size = activity.getResources().getDimensionPixelOffset(R.dimen.free_space_progress_small_size);
        freeSpaceProgressBar.getLayoutParams().width = size;
        freeSpaceProgressBar.getLayoutParams().height = size;
        freeSpaceProgressBar.requestLayout();
    }

    private void expandProgressBar() {
        freeSpaceProgressBar.setLargeTextSize();
        int size = activity.getResources().getDimensionPixelOffset(R.dimen.free_space_progress_big_size);
        freeSpaceProgressBar.getLayoutParams().width = size;
        freeSpaceProgressBar.getLayoutParams().height = size;
        freeSpaceProgressBar.requestLayout();
    }

    private void collapseBody() {
        // Heights are captured once before animating so each frame scales from the same start
        // values and onAnimationEnd can restore them.
        final int bodyHeight = bodyLy.getMeasuredHeight();
        final int bottomHeight = bottomLy.getMeasuredHeight();
        // Ratio of the large to the small ring size; while the view is still small, scaling it by
        // this ratio makes it look large before the real resize at the end.
        final float scale =
                activity.getResources().getDimension(R.dimen.free_space_progress_big_size) / activity.getResources()
                        .getDimension(R.dimen.free_space_progress_small_size);
        ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(final ValueAnimator animation) {
                updateCollapseFrame(bodyHeight, bottomHeight, scale, animation);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                headerBottomLy.setVisibility(View.GONE);
                headerDoneBottomTvLy.setVisibility(View.GONE);
            }

            // Swaps the scaled small ring for the real large size and resets the scale to 1 so the
            // ring does not grow twice; the layout heights are restored so the next ready state
            // shows the body and bottom bar at full height.
            @Override public void onAnimationEnd(final Animator animation) {
                freeSpaceProgressBar.showClean();
                expandProgressBar();
                freeSpaceProgressBar.setScaleX(1);
                freeSpaceProgressBar.setScaleY(1);
                bodyLy.setVisibility(View.GONE);
                bodyLy.getLayoutParams().height = bodyHeight;
                hideBottomBar();
                bottomLy.getLayoutParams().height = bottomHeight;
            }
        });
        anim.start();
    }

    /**
     * Called on each frame with the value going from 1 to 0; heights shrink to zero while the ring
     * scale grows from 1 to the given ratio, e.g. ratio 2 at value 0.5 gives scale 1.5.
     */
    void updateCollapseFrame(int bodyHeight, int bottomHeight, float scale, ValueAnimator value) {
        float factor = (float) value.getAnimatedValue();
        bodyLy.getLayoutParams().height = (int) (bodyHeight * factor);
        bodyLy.requestLayout();
        bottomLy.getLayoutParams().height = (int) (bottomHeight * factor);
        bottomLy.requestLayout();

        freeSpaceProgressBar.setScaleX((scale - 1) * (1 - factor) + 1);
        freeSpaceProgressBar.setScaleY((1 - factor) * (scale - 1) + 1);
    }

    private void hideBottomBar() {
        bottomLine.setVisibility(View.GONE);
        bottomLy.setVisibility(View.GONE);
    }

    private void showBottomBar() {
        bottomLine.setVisibility(View.VISIBLE);
        bottomLy.setVisibility(View.VISIBLE);
    }

    private void hideSyncIndicator() {
        syncIndicator.setVisibility(View.GONE);
    }

    private void showSyncIndicator(String text) {
        syncIndicator.setVisibility(View.VISIBLE);
        syncIndicator.setText(text);
    }

    /**
     * Reads the field, not the argument last passed to onBackupStatusChanged.
     */
    public boolean isBackupDone() {
        //和备份状态挂钩了
        if (backupStatus == null) return false;
        return backupStatus.a() == 1;
    }

    public void onBackupStatusChanged(BackupStatus backupStatus) {
        if (backupStatus == null) return;
        // Changes are ignored once done is shown, so the done header is not replaced by the sync
        // indicator.
        if (state != 0 && state != 1) {
            return;
        }

        if (!backupSettings.S()) {
            hideSyncIndicator();
        } else if (backupStatus.a() == 1 && backupStatus.c() > 0) {
            showSyncIndicator(activity.getString(R.string.optimizer_section_backupstatus_subtitle));
        } else if (backupStatus.a() == 5) {
            hideSyncIndicator();
        }
    }

    /**
     * Updates only the ring text during cleaning and does not change state or freedBytes; the same
     * two-character unit split as in the ready state applies.
     */
    public void showProgressText(long deletedBytes) {
        String freeSpace = SizeFormatter.format(deletedBytes);
        freeSpaceProgressBar.setSlimNumber(activity.getString(R.string.optimizer_section_freesapce_ing_title),
                freeSpace.substring(0, freeSpace.length() - 2),
                freeSpace.substring(freeSpace.length() - 2));
    }
}
