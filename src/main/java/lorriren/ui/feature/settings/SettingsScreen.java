/*
 * Shows the settings page: a header with the user's name, avatar, storage use and membership, plus
 * rows whose taps become events on public PublishSubject fields that a caller subscribes to. The
 * constructor binds views from the activity, builds a HeaderProfile bound to the same activity,
 * sets the build text, installs the bottom tap counter and shows or hides the uid line. Callers
 * then push data in through setVip, which also refreshes the header, and through
 * refreshFeedbackDot and refreshUidInfo, which re-read app state on each call. Nothing updates by
 * itself; a view changes only when one of these methods runs.
 */
package lorriren.ui.feature.settings;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.ImageLoader;
import lorriren.FileSizeFormatter;
import lorriren.Navigator2;
import lorriren.AvatarLoader;
import rx.subjects.PublishSubject;
import lorriren.util.DateUtils;
import lorriren.common.util.StringUtils;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;
import lorriren.util.NavUtils;
import app.prefs2.SettingsStore;
import lorriren.presentation.BuildInfo;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.RatioRoundedImageView;

import java.util.Date;

/**
 * Settings page that turns each row tap into an event on a public PublishSubject stream. Views come from
 * the activity's layout through ButterKnife.
 */
public class SettingsScreen extends BaseScreen {
    public PublishSubject<Void> onPlaceholderClick = PublishSubject.create();
    @BindView(R.id.bottom_layout)
    View bottomLy;
    @BindView(R.id.toolbar)
    View toolbar;
    /**
     * Each click subject emits null as its Void value, and PublishSubject keeps no history, so a
     * subscriber added after a tap never sees that tap.
     */
    public PublishSubject<Void> onTrashClick = PublishSubject.create();
    public PublishSubject<Void> onCloudBackupClick = PublishSubject.create();
    public PublishSubject<Void> onBackupStatusClick = PublishSubject.create();
    public PublishSubject<Void> onConsistencyClick = PublishSubject.create();
    public PublishSubject<Void> onSecretClick = PublishSubject.create();
    public PublishSubject<Void> onOtherSettingClick = PublishSubject.create();
    public PublishSubject<Void> onLogoutClick = PublishSubject.create();
    public PublishSubject<Void> onFeedbackClick = PublishSubject.create();
    /**
     * Emits the running tap count from the bottom area: taps at 0 s, 1.5 s and 3 s give 1, 2 and
     * 3, and a next tap at 5.5 s gives 1 again.
     */
    public PublishSubject<Integer> onBottomTapCount = PublishSubject.create();
    @BindView(R.id.alter_item_backup_status_card)
    BackupStatusCardView backupStatusCard;
    /**
     * Owns the header views, which are bound to the activity apart from this screen's own fields.
     */
    private HeaderProfile headerProfile;
    @BindView(R.id.uid_info)
    TextView uidInfo;
    @BindView(R.id.feedback_red_dot)
    View feedbackRedDot;
    @BindView(R.id.build)
    TextView buildTextView;

    private Activity activity;
    @BindView(R.id.iv_status_icon)
    ImageView statusIcon;
    @BindView(R.id.tv_status_title)
    TextView statusDes;
    @BindView(R.id.tv_status_sub_title)
    TextView statusSubDes;
    @BindView(R.id.img_vip)
    RatioRoundedImageView imgVip;
    public PublishSubject<Void> onVipClick = PublishSubject.create();

    public void refreshFeedbackDot() {
        // Reads the flag afresh on each call, so the dot matches the stored value only after a
        // caller calls this again.
        if (AccountManager.getAppModel().getBoolean(AppModel.ConfigKeys.FeedbackNewMessage)) {
            feedbackRedDot.setVisibility(View.VISIBLE);
        } else {
            feedbackRedDot.setVisibility(View.GONE);
        }
    }

    public SettingsScreen(Activity activity) {
        // Binding has to come first, because the lines below use bottomLy, buildTextView and
        // uidInfo, which stay null until it runs.
        ButterKnife.bind(this, activity);
        this.activity = activity;
        this.headerProfile = new HeaderProfile(activity);
        this.buildTextView.setText(buildVersionText());
        // counts taps on the bottom area; taps more than 2 seconds apart restart the count
        bottomLy.setOnClickListener(new View.OnClickListener() {
            // These fields live in the one listener instance, so the count survives between taps;
            // starting at 0 makes the first tap's gap exceed 2000 ms, so it counts as 1.
            long lastClickTime = 0;
            int clickCount = 0;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // If the clock steps back, the gap is negative, and the tap extends the current
                // run instead of restarting it.
                if (now - lastClickTime > 2000) {
                    clickCount = 1;
                } else {
                    clickCount++;
                }
                lastClickTime = now;
                onBottomTapCount.onNext(clickCount);
            }
        });
        initViews();

        refreshUidInfo();
    }

    private void initViews() {

    }

    /**
     * The binding class attaches a debouncing listener to each listed id and routes every click
     * here, so a case below can only run if its id is in this list.
     */
    @OnClick({R.id.img_vip, R.id.alter_item_backup_status_card, R.id.backup_setting_item,
            R.id.consistency_item, R.id.secret_item, R.id.recycler_item,
            R.id.feedback_item, R.id.other_setting_item, R.id.logout_item})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.img_vip:
                onVipClick.onNext(null);
                break;
            case R.id.alter_item_backup_status_card:
                onBackupStatusClick.onNext(null);
                break;
            case R.id.backup_setting_item:
                onCloudBackupClick.onNext(null);
                Analytics2.logEvent("clickCloudSetting");
                break;
            case R.id.consistency_item:
                onConsistencyClick.onNext(null);
                break;
            case R.id.secret_item:
                onSecretClick.onNext(null);
                break;
            case R.id.recycler_item:
                Analytics2.logClick("clickTrash");
                onTrashClick.onNext(null);
                break;
            case R.id.feedback_item:
                onFeedbackClick.onNext(null);
                break;
            case R.id.other_setting_item:
                onOtherSettingClick.onNext(null);
                Analytics2.logEvent("enterSetting");

                break;
            case R.id.logout_item:
                Analytics2.logClick("clickLogOut");
                onLogoutClick.onNext(null);
                break;
        }
    }

    /**
     * Groups the header views and the loaded user; being static, it keeps no link to the screen
     * and gets its views through its own binding class.
     */
    static class HeaderProfile {
        @BindView(R.id.name)
        TextView nameTextView;
        @BindView(R.id.avatar_item)
        View avatarItem;
        @BindView(R.id.member)
        ImageView memberIconView;
        @BindView(R.id.avatar)
        ImageView avatarView;
        @BindView(R.id.volume_info)
        TextView volumeInfoTextView;
        @BindView(R.id.volume_progress)
        ProgressBar volumeProgress;
        @BindView(R.id.vip_title)
        TextView vipTitle;

        private Activity activity;
        private AvatarLoader avatarHelper;
        private Profile userInfo;

        HeaderProfile(Activity activity) {
            // Binds before the listener below is set, since avatarItem is null until then.
            ButterKnife.bind(this, activity);
            this.activity = activity;
            this.avatarHelper = new AvatarLoader(activity);
            avatarItem.setOnClickListener(HeaderProfile::onAvatarClick);
        }

        static final void onAvatarClick(View view) {
            NavUtils.gotoProfileSettings(view.getContext());
            // Login state is read at click time, so the event logs user or guest according to the
            // account at that moment.
            Analytics2.logEvent("clickUser", (AccountManager.getInstance().isLoggedIn() ? "user" : "guest"));
        }

        /**
         * A null profile is stored, but refresh then returns early, so the views keep whatever
         * they showed before.
         */
        public void setUser(Profile userInfo) {
            this.userInfo = userInfo;
            refresh();
        }

        public void refresh() {
            if (userInfo == null) {
                return;
            }


            String name = userInfo.getDisplayName();
            nameTextView.setText(name);
            avatarHelper.loadAvatar(userInfo, avatarView, 1);

            // Shows used / total, with usage and quota each passed through its own formatter.
            volumeInfoTextView.setText(String.format("%s / %s",
                    FileSizeFormatter.formatSize(userInfo.usage),
                    FileSizeFormatter.formatCapacity(userInfo.quota)));
            // Storage percentage, kept at 5 or more so the bar never looks empty. Used 1 GB of 10
            // GB gives 10; used 10 MB of 100 GB gives 0, which shows as 5. The 100L keeps the
            // multiply in long. A zero quota makes the float quotient Infinity or NaN, which
            // the int cast turns into Integer.MAX_VALUE or 0.
            volumeProgress.setProgress(Math.max(5, (int) ((float) (userInfo.usage * 100L) / userInfo.quota)));

            // The checks run in order: a non-empty vipIcon URL wins even for a non-VIP, then a
            // non-VIP hides the icon, then the tier checks pick ordinary, advanced or intermediate
            // art, and a VIP matching no tier hides it.
            if (!TextUtils.isEmpty(userInfo.vipIcon)) {
                memberIconView.setVisibility(View.VISIBLE);
                ImageLoader.load(activity, userInfo.vipIcon, ImageLoader.defaultOptions(), memberIconView);
            } else if (!userInfo.isVip) {
                memberIconView.setVisibility(View.GONE);
            } else if (userInfo.isOrdinaryMember()) {
                // 初级会员
                memberIconView.setVisibility(View.VISIBLE);
                memberIconView.setImageResource(R.drawable.ic_member_ordinary);
            } else if (userInfo.isAdvancedMember()) {
                // 高级会员
                memberIconView.setVisibility(View.VISIBLE);
                memberIconView.setImageResource(R.drawable.ic_member_advanced);
            } else if (userInfo.isIntermediateMember()) {
                // 中级会员
                memberIconView.setVisibility(View.VISIBLE);
                memberIconView.setImageResource(R.drawable.ic_member_intermediate);
            } else {
                memberIconView.setVisibility(View.GONE);
            }
        }

    }

    private String buildVersionText() {
        // Joins the three parts with "-", giving "2.7.5-" + BuildInfo.channel + "-be0b617".
        String version = StringUtils.join("-", new String[]{"2.7.5", BuildInfo.channel, "be0b617"});
        if (!TextUtils.isEmpty("")) {
            version += " Build";
        }
        return version;
    }

    /**
     * Refreshes the header through setUser, then sets the membership title and the vip image;
     * unlike setUser, it needs a non-null profile, because it reads the profile's fields right
     * away.
     */
    public void setVip(Profile userInfo) {
        headerProfile.setUser(userInfo);
        // The title is shown up front and hidden again only in the last branch, for a profile with
        // no known tier.
        headerProfile.vipTitle.setVisibility(View.VISIBLE);
        // Each tier branch builds its label plus the formatted expiry date from memberTill; the
        // tiers are tested in the order ordinary, intermediate, advanced.
        if (userInfo.isOrdinaryMember()) {
            String vip = "初级会员";
            // memberTill is in seconds and Date takes milliseconds; the 1000L keeps the
            // multiply in long.
            String txt = String.format("%s于%s到期", vip, DateUtils.formatDate(new Date(userInfo.memberTill * 1000L)));
            headerProfile.vipTitle.setText(txt);
        } else if (userInfo.isIntermediateMember()) {
            String vip = "中级会员";
            String txt = String.format("%s于%s到期", vip, DateUtils.formatDate(new Date(userInfo.memberTill * 1000L)));
            headerProfile.vipTitle.setText(txt);
        } else if (userInfo.isAdvancedMember()) {
            String vip = "高级会员";
            String txt = String.format("%s于%s到期", vip, DateUtils.formatDate(new Date(userInfo.memberTill * 1000L)));
            headerProfile.vipTitle.setText(txt);
        } else {
            headerProfile.vipTitle.setVisibility(View.GONE);
        }
        // Loads the remote vip image when the profile gives its URL; otherwise shows the built-in
        // default. (No membership configuration, enabled or promoted, exists in this program.)
        if (!TextUtils.isEmpty(userInfo.memberAdUrl)) {
            ImageLoader.load(activity, userInfo.memberAdUrl, ImageLoader.defaultOptions(), imgVip);

        } else {
            // Setting the default also replaces any image that an earlier call loaded.
            imgVip.setImageResource(R.drawable.member_default);

        }
    }


    public void refreshUidInfo() {
        // The uid and device id show only while the feedback-mode property is true, and the line
        // is hidden otherwise, so calling this after the property changes updates the line.
        if (AccountManager.getAppModel().getBooleanProperty(AppModel.Property.SettingInFeedbackMode)) {
            // The newline puts uid and did on two lines of the one TextView.
            uidInfo.setText("uid:" + AccountManager.getAppModel().getUid() + "\ndid:" + SettingsStore.getInstance().getDeviceId());
            uidInfo.setVisibility(View.VISIBLE);
        } else {
            uidInfo.setVisibility(View.GONE);
        }
    }
}
