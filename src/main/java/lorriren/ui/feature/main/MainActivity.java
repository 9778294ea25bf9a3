/*
 * Runs the main screen: a view pager of tab fragments, three fixed ones followed by any tabs
 * declared in the application's manifest meta-data, kept in step with a custom tab strip, plus a
 * top bar and a create menu. onCreate binds the views, builds the tabs through initialize and
 * initViewPager, and hands callbacks to Session.runOnReady. onResume then runs the recurring
 * checks for the welcome guide, app upgrades, notices and invite codes taken from saved login
 * state or the clipboard. An upgrade prompt can lead to a download through DownloadKit and an APK
 * install, with install permission requested when needed; upgradeDialogShowing stops a second
 * prompt while one is open or a foreground download runs. Most methods first ask PatchProxy
 * whether their call is redirected and, if so, hand it to accessDispatch and skip their own body.
 */
package lorriren.ui.feature.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import androidx.appcompat.view.ActionMode;
import lorriren.Analytics2;
import lorriren.App;
import lorriren.BeanKeys;
import lorriren.CleanStats;
import lorriren.DialogHelper;
import lorriren.download.DownloadKit;
import lorriren.ui.feature.settings.DownloadKitEvents.DownloadEvent;
import lorriren.FeatureSwitch;
import lorriren.FileManager;
import lorriren.Navigator2;
import lorriren.R;
import lorriren.ui.bean.RedDotSpirit;
import lorriren.SchemaExtra;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.Session;
import lorriren.ShareBucket;
import lorriren.SimpleSubscriber2;
import lorriren.SimpleSubscriber2;
import lorriren.SkipTracker;
import lorriren.StatusBarUtils;
import lorriren.TabComponent;
import lorriren.TopBarPresenter;
import lorriren.TopBarView;
import lorriren.Tracker;
import lorriren.UpgradeChecker;
import lorriren.UrlUtils;
import lorriren.VersionUtils;
import lorriren.WakeUpReceiver;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.PermissionUtils;
import lorriren.common.util.ToastUtils;
import lorriren.commonutil.Analytics;
import lorriren.PerfTrace;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;
import lorriren.model.AppModel;
import lorriren.model.Repository;
import lorriren.model.SessionModel;
import lorriren.model.data.Album;
import lorriren.model.data.AppUpdateInfo;
import lorriren.model.data.Notice;
import lorriren.model.data.UserInfo;
import lorriren.DownloadError;
import lorriren.presentation.download.job.DownloadJob;
import lorriren.presentation.download.job.DownloadListener;
import lorriren.presentation.module.service.SharedAlbumService;
import lorriren.presentation.ui.BaseActivity;
import lorriren.presentation.ui.BaseFragment;
import lorriren.presentation.ui.BaseFragmentPagerAdapter;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.ui.ContentFragment;
import lorriren.presentation.ui.RequestPermissionActivity;
import lorriren.presentation.ui.ScrollableFragment;
import lorriren.service.rx.BackgroundTransformer;
import lorriren.sharedalbum.invite.InvitePresenter;
import lorriren.ui.bean.NotifySpirit;
import lorriren.ui.common.dialog.ConfirmDialog;
import lorriren.ui.common.dialog.TipDialog;
import lorriren.ui.feature.main.album.AlbumFragment;
import lorriren.ui.feature.main.mineassists.MineAssistFragment;
import lorriren.ui.feature.main.photos.PhotosFragment;
import lorriren.ui.feature.settings.SettingsActivity;
import lorriren.ui.feature.settings.SettingsHelper;
import lorriren.ui.widget.AppTabLayout;
import lorriren.ui.widget.LockViewPager;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * connect, disposable and currentState are used below but not declared here; they come from
 * BaseActivity.
 */
public class MainActivity extends BaseActivity<Object, BaseScreen> {

    /**
     * Static hook read by every PatchProxy.isSupport guard in this class, including its inner and
     * anonymous classes. Each guard also passes its own method id, argument values and argument
     * types, so the decision is made per method.
     */
    public static ChangeQuickRedirect quickRedirect;

    public Session getSession() {
        // If PatchProxy.isSupport reports a redirect for this method, accessDispatch runs in its
        // place and its result is returned, so nothing below executes. Most methods in this class
        // open with the same two-step guard, placed first so that the whole body is bypassed.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12029, new Class[0], Session.class)) {
            return (Session) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12029, new Class[0], Session.class);
        }

        // Reads the session from AccountManager on each call instead of holding it in a field
        // here.
        return AccountManager.getSession();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, quickRedirect, false, 12030, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, quickRedirect, false, 12030, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        }

        return super.onKeyDown(keyCode, event);
    }

    private boolean suppressTabCallback;

    //返回键
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12031, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12031, new Class[0], Void.TYPE);
            return;
        }

        // Leaving takes two presses within 2000 ms. For example, a press at 10 000 ms when the
        // last one was at 5 000 ms only shows the quit toast and stores 10 000. A second press at
        // 11 500 ms, 1 500 ms later, falls through to super.onBackPressed. A gap of exactly 2000
        // ms still counts as close enough, because the test is strictly greater.
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime > 2000) {
            lastBackPressTime = curTime;
            ToastUtils.show(this, getString(R.string.android_toast_willQuit));
        } else {
            super.onBackPressed();
        }
    }

    public void onTabShown() {
    }

    public void onTabHidden() {
    }

    public boolean isPhotosTabSelected() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12032, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12032, new Class[0], Boolean.TYPE);
        }

        // Position 0 is the first tab that initViewPager adds for a logged-in user.
        return viewPager.getCurrentItem() == 0;
    }

    public boolean isExploreTabSelected() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12033, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12033, new Class[0], Boolean.TYPE);
        }

        // Position 2 is the third fixed tab, from createExploreTab, the same index that
        // onTabSelected and onTabReselected report as an explore entry.
        return viewPager.getCurrentItem() == 2;
    }

    public void selectTab(MineAssistFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, quickRedirect, false, 12034, new Class[]{MineAssistFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, quickRedirect, false, 12034, new Class[]{MineAssistFragment.class}, Void.TYPE);
            return;
        }

        suppressTabCallback = true;

        // Finds the fragment's position by identity (==) in tabs. If the fragment is not there,
        // the search falls back to 0 and the first tab's dot is updated instead. updateTabBadge
        // and selectFragmentTab repeat the same lookup.
        int tabIndex = 0;
        for (int i = 0; i < tabs.size(); ++i) {
            if (tabs.get(i).fragment == fragment) {
                tabIndex = i;
                break;
            }
        }
        // Passes 1 and 0 as the two values of updateRedDot. updateTabBadge passes the spirit's
        // current value, or 0, in the same middle slot.
        appTabLayout.updateRedDot(tabIndex, 1, 0);
    }

    public void updateTabBadge(MineAssistFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, quickRedirect, false, 12036, new Class[]{MineAssistFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, quickRedirect, false, 12036, new Class[]{MineAssistFragment.class}, Void.TYPE);
            return;
        }

        suppressTabCallback = false;

        // find is used here, and its result is null-checked below. A missing spirit, like a
        // disabled feature switch, sets the tab's value to 0.
        RedDotSpirit spirit = (RedDotSpirit) ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_REDDOT_SPIRIT);
        int tabIndex = 0;
        for (int i = 0; i < tabs.size(); ++i) {
            if (tabs.get(i).fragment == fragment) {
                tabIndex = i;
                break;
            }
        }
        if (FeatureSwitch.isRedDotEnabled() && spirit != null) {
            // The middle argument is the value of mineTabDotEvent read once, at call time. A later
            // change to that value reaches the tab strip only when this method runs again.
            appTabLayout.updateRedDot(tabIndex, spirit.mineTabDotEvent.getValue(), 0);
        } else {
            appTabLayout.updateRedDot(tabIndex, 0, 0);
        }
    }

    public void selectFragmentTab(Fragment fragment, boolean showDot, int redDotType) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Byte(showDot ? (byte) 1 : (byte) 0), redDotType}, this, quickRedirect, false, 12037, new Class[]{Fragment.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Byte(showDot ? (byte) 1 : (byte) 0), redDotType}, this, quickRedirect, false, 12037, new Class[]{Fragment.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        int tabIndex = 0;
        for (int i = 0; i < tabs.size(); ++i) {
            if (tabs.get(i).fragment == fragment) {
                tabIndex = i;
                break;
            }
        }
        // redDotType goes into the middle slot. showDot becomes 1 or 0 in the last slot.
        appTabLayout.updateRedDot(tabIndex, redDotType, showDot ? 1 : 0);
    }

    /**
     * Cleared by the first onResume, so reportStartDuration sends its start event once per
     * activity instance and not on every return to the screen.
     */
    boolean firstResume = true;

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12038, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12038, new Class[0], Void.TYPE);
            return;
        }

        // The adapter is paused before super.onPause and resumed after super.onResume, so its
        // pause and resume sit inside the activity's own. The field is null until initViewPager
        // has created the adapter.
        if (pagerAdapter != null) {
            pagerAdapter.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12039, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12039, new Class[0], Void.TYPE);
            return;
        }

        // The traced span ends before checkInviteCode and showInterstitial, so their time is not
        // part of the onResume measurement.
        PerfTrace.begin("mainActivity onResume");

        super.onResume();
        if (pagerAdapter != null) {
            pagerAdapter.resume();
        }

        // isLoggedIn is the value captured in onCreate. A login or logout while this instance
        // lives does not change which resume checks run.
        if (isLoggedIn) {
            checkWelcomeGuide();

        }

        // Runs on every resume. An update check, and a notice check when no prompt is due, can
        // therefore happen each time the screen returns to the foreground.
        observeUpgrade();

        if (firstResume) {
            firstResume = false;
            reportStartDuration();
        }

        // The top bar is refreshed on every resume, and also when settings change, through
        // onSetupComplete.
        if (topBarController != null) {
            topBarController.refresh();
        }

        PerfTrace.end("mainActivity onResume");

        checkInviteCode();

        showInterstitial();

    }

    private void showInterstitial() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12040, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12040, new Class[0], Void.TYPE);
            return;
        }

        // Makes one call to Tracker per resume, with this activity, a null second argument and the
        // strings "any" and "middle". Nothing is returned or awaited.
        Tracker.track(this, null, "any", "middle");
    }

    private boolean isLoggedIn;

    private void checkInviteCode() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12043, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12043, new Class[0], Void.TYPE);
            return;
        }

        // get is used here without a null check, unlike find elsewhere, so an AppModel must be
        // registered before the first resume.
        AppModel model = ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
        boolean forceEdit = false;
        // Two sources are tried in order: a code saved at login, then the clipboard. Only the
        // saved code sets forceEdit, which is passed on to InvitePresenter.invite.
        String code = model.getString(AppModel.ConfigKeys.InviteCodeWhenLoginString);
        if (!TextUtils.isEmpty(code)) {
            // In the logged-in tab order built by initViewPager, position 3 is the first tab
            // returned by createPluginTabs. ViewPager clamps the index to the last page when there
            // are fewer tabs.
            viewPager.setCurrentItem(3);
            // Writing an empty string consumes the saved code. The next resume skips this branch
            // and looks at the clipboard instead.
            model.putString(AppModel.ConfigKeys.InviteCodeWhenLoginString, "");
            forceEdit = true;
        } else if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            String label = null;
            // A clip with no description or no label throws inside this chain. The catch leaves
            // label null, and the processed-label check below is then skipped.
            try {
                label = clipData.getDescription().getLabel().toString();
            } catch (NullPointerException e) {
                // ignore
            }
            // A clip whose label equals the label kept in AppModel is treated as already handled
            // and ignored. A clip with no label always goes on to parsing.
            if (!TextUtils.isEmpty(label) && label.equals(model.getClipLabel())) {
                return; // this item has been processed
            }
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                // Only the first item is examined. A clip whose first item has no text ends the
                // check.
                if (item.getText() == null) {
                    return;
                }
                // parseInviteCode takes the code out of the clip text. An empty result leaves
                // nothing to submit below.
                code = UrlUtils.parseInviteCode(item.getText().toString());
            } else {
                return;
            }
        }
        if (!TextUtils.isEmpty(code)) {
            // invite receives clearClipboard as its callback, along with forceEdit. The handle it
            // returns is wrapped in a Subscription whose unsubscribe calls dispose, and that
            // Subscription is added to disposable with the activity's other subscriptions.
            disposable.add(Subscriptions.create(InvitePresenter.invite(this, code, this::clearClipboard, forceEdit)::dispose));
        }

    }

    /**
     * Replaces the primary clip with empty plain text, so the next checkInviteCode finds no invite
     * text to parse. The argument is ignored; it exists only to fit the callback's shape.
     */
    final void clearClipboard(Object ignore) throws Exception {
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
    }

    /**
     * Set while the welcome guide is open, so a second onResume before the guide finishes does not
     * start another one.
     */
    private boolean guideInProgress = false;

    private void checkWelcomeGuide() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12044, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12044, new Class[0], Void.TYPE);
            return;
        }

        // An account whose welcome version is below 1 has not finished the guide. onGuideDone
        // writes 1, and after that this check never passes for that account.
        int targetWelcomeVersion = 1;
        if (AccountManager.getAccount().getWelcomeVersion() < targetWelcomeVersion && !guideInProgress) {
            guideInProgress = true;

            // onGuideDone runs when the guide's observable emits. If it never emits,
            // guideInProgress stays true and this instance shows no further guide.
            DialogHelper.showWelcomeGuide(this).subscribe(this::onGuideDone);
        }
    }

    /**
     * The order matters. The account is marked done before navigating, and the flag is cleared
     * last, so a resume caused by the navigation sees the new version and does not start the guide
     * again.
     */
    final void onGuideDone(Void ignore) {
        AccountManager.getAccount().setWelcomeVersion(1);
        Navigator2.toPostWelcome(this);
        guideInProgress = false;
    }

    private long createdTime;

    /**
     * Created in initViewPager over the same tabs list. onPause and onResume forward to it.
     */
    private BaseFragmentPagerAdapter pagerAdapter;
    /**
     * The ordered tab list: the three fixed tabs, then the plugin tabs, or empty when not logged
     * in. Positions in this list are the pager and tab strip positions used throughout the class.
     */
    private List<Tab> tabs;
    private Toolbar toolbar;

    private TopBarPresenter topBarController;
    private ClipboardManager clipboardManager;

    @BindView(R.id.viewpager)
    LockViewPager viewPager;

    @BindView(R.id.tab_layout)
    AppTabLayout appTabLayout;

    @BindView(R.id.tab_layout_divider)
    View appTabLayoutDividerView;
    /**
     * Upgrade checker created in onCreate. observeUpgrade asks it whether to prompt, and marks the
     * prompt afterwards.
     */
    private UpgradeChecker tipManager;
    /**
     * True while an upgrade prompt or the foreground download's progress dialog is showing.
     * showUpgradeDialog does nothing while it is set.
     */
    private boolean upgradeDialogShowing = false;
    /**
     * Notice source created in onCreate. observeNotice fetches from it and sets its dialogShowing
     * while a notice is on screen.
     */
    private SkipTracker noticeManager;
    /**
     * Starts 2000 ms in the past. The first back press, at least one millisecond after creation,
     * already passes the more-than-2000-ms test and shows the quit toast instead of exiting.
     */
    private long lastBackPressTime = System.currentTimeMillis() - 2000;

    private void reportStartDuration() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12045, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12045, new Class[0], Void.TYPE);
            return;
        }

        // Both branches send APP_START_DURATION, and only the type differs: "cold" when
        // Analytics.isColdStart is set, otherwise "hot".
        if (Analytics.isColdStart) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("type", "cold");
            Analytics.track(Analytics.AnalyticsEvent.APP_START_DURATION, extra);
        } else {
            Map<String, Object> extra = new HashMap<>();
            extra.put("type", "hot");
            Analytics.track(Analytics.AnalyticsEvent.APP_START_DURATION, extra);
        }
    }

    private ShareBucket shareBucket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 12046, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 12046, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        createdTime = System.currentTimeMillis();
        PerfTrace.begin("MainActivity OnCreate");

        PerfTrace.mark("MainActivity OnCreate");
        // The share bucket is fetched before super.onCreate runs.
        shareBucket = ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
        PerfTrace.mark("MainActivity OnCreate.sharebuckt");

        super.onCreate(savedInstanceState);

        PerfTrace.mark("MainActivity OnCreate.super");

        // The flag is read and then set on the same Intent object. The first onCreate sees false;
        // a later onCreate in this process that receives the same Intent object logs wasDead.
        boolean wasDead = getIntent().getBooleanExtra("Dead", false);
        getIntent().putExtra("Dead", true);
        if (wasDead) {
            Logger2.i("EP_MainActivity", "onCreate wasDead");
        }

        // Login state is sampled once here. Tabs, analytics, session callbacks and most resume
        // checks rely on this snapshot.
        isLoggedIn = AccountManager.getInstance().isLoggedIn();
        if (isLoggedIn) {
            //analytic shareBucket
            ShareBucket shareBucket = ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
            if (shareBucket != null) {
                // Both login details must be non-empty for the login "enter" event to be sent. The
                // casts assume the bucket holds strings under these keys.
                String method = (String) shareBucket.get("temp.analytic_login_method");
                String type = (String) shareBucket.get("temp.analytic_login_user_type");
                if (!TextUtils.isEmpty(method) && !TextUtils.isEmpty(type)) {
                    Analytics2.trackLogin("enter", type, method);
                }
            }
        }

        // Both managers exist before any resume, because observeUpgrade and observeNotice use them
        // from the first onResume onward.
        tipManager = new UpgradeChecker();
        noticeManager = new SkipTracker();

        PerfTrace.mark("MainActivity OnCreate.screenGuide");

        // Window features must be requested before setContentView, so this line comes first. The
        // overlay feature lets an action mode bar draw over the content instead of pushing it
        // down.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        // The status bar takes colorPrimaryDark when tinting is supported and colorPrimary
        // otherwise. setLightStatusBar is then applied in both cases.
        if (StatusBarUtils.isTintSupported()) {
            StatusBarUtils.setStatusBarColor(getWindow(), getResources().getColor(R.color.colorPrimaryDark), this);
        } else {
            StatusBarUtils.setStatusBarColor(getWindow(), getResources().getColor(R.color.colorPrimary), this);
        }

        StatusBarUtils.setLightStatusBar(getWindow(), true);

        setContentView(R.layout.activity_main);
        PerfTrace.mark("MainActivity OnCreate.setcontentview");

        // Binding must follow setContentView so that viewPager, appTabLayout and
        // appTabLayoutDividerView resolve. initialize uses all three right after.
        ButterKnife.bind(this);

        PerfTrace.mark("MainActivity OnCreate.butternife");

        // Builds the download observer, the pager and the tab callbacks. The bound views must
        // already exist when this runs.
        initialize(savedInstanceState);

        PerfTrace.mark("MainActivity OnCreate.init");

        getWindow().setBackgroundDrawable(null);

        if (isLoggedIn) {
            // When the media kit reports ready, the work moves off the main thread and then back
            // to it, so onInitFinished can change window flags on the main thread.
            connect(AccountManager.getMediaKit().observeReady().compose(new BackgroundTransformer()).observeOn(AndroidSchedulers.mainThread()), this::onInitFinished);
            SettingsHelper settings = new SettingsHelper();
            // The lambda captures the SettingsHelper instance, so onSetupComplete marks that same
            // instance handled.
            connect(settings.observeChanges(), ignore -> onSetupComplete(settings, ignore));
        }

        // Counts launches, one per onCreate. onPostInit shows the notify spirit only once the
        // count is above 1: a stored 1 becomes 2 here, and the spirit is shown on that launch.
        SessionModel model = ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_MODEL);
        if (model != null) {
            model.setLaunchCount(model.getLaunchCount() + 1);
        }
        // initToolbar runs after initialize, so topBarController is still null while the tabs are
        // set up. Its callers null-check it.
        initToolbar();

        // Passes false to the pager's setAllowSwipe. Pages are otherwise changed by setCurrentItem
        // calls from the tab strip, jump intents and invite handling.
        viewPager.setAllowSwipe(false);
        PerfTrace.mark("MainActivity OnCreate.viewpager.set");

        PerfTrace.end("MainActivity OnCreate");

        // Fetched last in onCreate. checkInviteCode reads it in onResume and tolerates a null
        // value.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

    }

    /**
     * Runs on the main thread once the media kit is ready, and may add the keep-screen-on flag.
     */
    final void onInitFinished(Void ok) {
        keepScreenOnIfActive();
    }

    final void onSetupComplete(SettingsHelper settings, Void ignore) {
        if (topBarController != null) {
            topBarController.refresh();
        }
        // markHandled is called after the refresh, acknowledging the change event just consumed.
        settings.markHandled();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, quickRedirect, false, 12047, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, quickRedirect, false, 12047, new Class[]{Intent.class}, Void.TYPE);
            return;
        }

        super.onNewIntent(intent);

        // onNewIntent does not replace getIntent(), so this acts on the new intent directly.
        // onPostInit still reads the intent the activity was started with.
        handleJumpIntent(intent, isLoggedIn);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12048, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12048, new Class[0], Void.TYPE);
            return;
        }

        // Removing the delayed runnable first keeps checkNewUserFlow from running up to 2000 ms
        // after the activity is gone.
        App.getInstance().getHandler().removeCallbacks(pendingRunnable);
        super.onDestroy();
        com.ss.android.pushmanager.client.c.b(this.getApplicationContext());
        if (topBarController != null) {
            topBarController.destroy();
        }
        // Pending analytics are flushed as the screen is torn down.
        Analytics.flush();
    }

    public void initialize(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, 12049, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, 12049, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        // get is used without a null check, so a DownloadKit must be registered before the main
        // screen is created.
        DownloadKit downloadKit = ServiceLocator.getInstance().get(BeanKeys.BEAN_DOWNLOAD_KIT);

        // Download events arrive on the main thread at the observer from createDownloadObserver,
        // which may show dialogs.
        connect(downloadKit.events().observeOn(AndroidSchedulers.mainThread()), createDownloadObserver());

        // The pager and tab list are built before setupTabs registers the session callbacks that
        // later act on them, such as jump handling in onPostInit.
        initViewPager(bundle);

        PerfTrace.mark("MainActivity OnCreate.initTab");

        setupTabs();
    }

    private void keepScreenOnIfActive() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12050, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12050, new Class[0], Void.TYPE);
            return;
        }

        // Applies only to logged-in users whose library holds more than 50 items: 51 adds
        // FLAG_KEEP_SCREEN_ON, 50 does not. Setting keepScreenOn makes this a one-time step for
        // this instance.
        if (isLoggedIn && !keepScreenOn && AccountManager.getMediaKit().getLibrary().getCount() > 50) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            keepScreenOn = true;
        }
    }

    private boolean keepScreenOn = false;

    public void setupTabs() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12051, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12051, new Class[0], Void.TYPE);
            return;
        }

        // For a logged-in user, the session is asked to load with 4112, and runStartupAction is
        // handed to Session.runOnReady.
        if (isLoggedIn) {
            AccountManager.getSession().load(4112);
            Session.runOnReady(this::runStartupAction);
        }

        // runStartupAction reads this field when it is invoked, not when it is registered above,
        // and then runs releaseMediaSlimer.
        startupAction = MainActivity::releaseMediaSlimer;

        // onLoginReady, and through it onPostInit, is registered for every user. onPostInit checks
        // login state again itself.
        Session.runOnReady(this::onLoginReady);

        if (isLoggedIn) {
            // The runnable is kept in a field so onDestroy can remove it. It runs checkNewUserFlow
            // about 2000 ms later on the app-wide handler.
            pendingRunnable = this::onUserInfoReady;
            App.getInstance().getHandler().postDelayed(pendingRunnable, 2000);
        }

        // Starts the background tag check whatever the login state. ensureTagsLoaded does nothing
        // when the session beans are absent.
        runDeferredTasks();
    }

    /**
     * Releases FileManager, then stops the CleanStats bean if one is registered. A null result
     * from find is skipped.
     */
    private static void releaseMediaSlimer() {
        FileManager.getInstance().release();
        CleanStats cleanStats = (CleanStats) ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_MEDIA_SLIMER);
        if (cleanStats != null) {
            cleanStats.stop();
        }
    }

    private Runnable startupAction;

    final void runStartupAction() {
        startupAction.run();
    }

    private Runnable pendingRunnable;

    /**
     * Returns the redirected observer when PatchProxy supplies one, otherwise a method reference
     * to onDownloadEvent.
     */
    public Action1<DownloadEvent> createDownloadObserver() {
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12052, new Class[0], Action1.class) ? (Action1) PatchProxy
            .accessDispatch(new Object[0], this, quickRedirect, false, 12052, new Class[0], Action1.class) : this::onDownloadEvent;
    }
    final void onDownloadEvent(DownloadEvent event) {
        // Dialogs are skipped when no current activity class is known. They are also skipped when
        // the current class is SettingsActivity or any supertype of it, because isAssignableFrom
        // is checked in that direction.
        if (AccountManager.getActivityStack().getCurrentActivityClass() != null && !AccountManager.getActivityStack().getCurrentActivityClass().isAssignableFrom(SettingsActivity.class)) {
            // Type 4 shows the no-memory dialog only for ERROR_SD_NO_MEMORY; other type-4 errors
            // show nothing. Type 5 records download_complete and shows the completion dialog with
            // the state's size. All other types are ignored.
            if (event.type == 4 && event.error.getErrorCode() == DownloadError.ERROR_SD_NO_MEMORY) {
                DialogHelper.showNoMemoryDialog((Context) this).subscribe(new SimpleSubscriber2());
            } else if (event.type == 5) {
                Analytics2.trackDownload("download_complete");

                DialogHelper.showDownloadCompleteDialog((Context) this, event.state.getSize()).subscribe(new SimpleSubscriber2());
            }
        }
    }

    private void handleJumpIntent(Intent intent, boolean isLogin) {
        if (PatchProxy.isSupport(new Object[]{intent, new Byte(isLogin ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 12054, new Class[]{Intent.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Byte(isLogin ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 12054, new Class[]{Intent.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Positions 0 to 3 are honoured. Anything else, including the default -1 when the extra is
        // missing, leaves the current page alone. For example, main_state_jump = 1 selects the
        // second tab.
        int index = intent.getIntExtra("main_state_jump", -1);
        if (0 <= index && index <= 3) {
            viewPager.setCurrentItem(index);
        }
    }

    private void onPostInit() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12055, new Class[0], Void.TYPE);
            return;
        }

        // Unlike most methods here, this reads login state again from AccountManager instead of
        // using the isLoggedIn snapshot.
        if (AccountManager.getInstance().isLoggedIn()) {
            WakeUpReceiver.wakeUp(this, "mainLoaderPostInit", false);

            // run the action stored for after startup, if any
            String nextAction = AccountManager.getSessionModel().getNextAction();
            if (!TextUtils.isEmpty(nextAction)) {
                Navigator2.handleAction(this, nextAction);
            }

            // Update emissions from tipManager go to showUpgradeIfNeeded while this connection
            // lasts. This runs alongside the per-resume check in observeUpgrade.
            connect(tipManager.observeUpdate(), this::showUpgradeIfNeeded);

        }

        // Uses the launch intent. Intents that arrive later are handled in onNewIntent.
        handleJumpIntent(getIntent(), isLoggedIn);

        // Skipped on a first launch: onCreate has just raised the count, so the spirit appears
        // only from a count of 2 onward.
        SessionModel model = ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_MODEL);
        if (model != null && model.getLaunchCount() > 1) {
            showNotifySpirit();
        }
    }

    final void showUpgradeIfNeeded(AppUpdateInfo info) {
        // Prompts only when currentState is 2 and tipManager approves. Unlike observeUpgrade, this
        // path does not call markPrompted.
        if (currentState == 2 && tipManager.shouldPrompt(info)) {
            showUpgradeDialog(info);
        }
    }

    private void observeUpgrade() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12056, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12056, new Class[0], Void.TYPE);
            return;
        }

        // Each call subscribes to checkUpdate afresh. onNext is routed to onUpdate, which has its
        // own redirect guard.
        tipManager.checkUpdate().subscribe(new SimpleSubscriber2() {
            @Override
            public void onNext(Object o) {
                onUpdate((AppUpdateInfo) o);
            }

            public void onUpdate(AppUpdateInfo info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, quickRedirect, false, 12098, new Class[]{AppUpdateInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{info}, this, quickRedirect, false, 12098, new Class[]{AppUpdateInfo.class}, Void.TYPE);
                    return;
                }

                // An upgrade prompt takes priority. A notice is fetched only when no prompt is
                // due, the user is logged in, and noticeManager is enabled and reports it is due.
                if (tipManager.shouldPrompt(info)) {
                    showUpgradeDialog(info);
                    tipManager.markPrompted();
                } else if (MainActivity.this.isLoggedIn && !noticeManager.isDisabled() && noticeManager.isDue()) {
                    observeNotice();
                }
            }
        });
    }

    private void observeNotice() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12057, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12057, new Class[0], Void.TYPE);
            return;
        }

        // Results are observed on the main thread because onNotice may open a dialog.
        noticeManager.fetchNotice().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
            @Override
            public void onNext(Object o) {
                onNotice((Notice) o);
            }

            public void onNotice(Notice notice) {
                if (PatchProxy.isSupport(new Object[]{notice}, this, quickRedirect, false, 12099, new Class[]{Notice.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{notice}, this, quickRedirect, false, 12099, new Class[]{Notice.class}, Void.TYPE);
                    return;
                }

                // markShown and dialogShowing are set before the dialog opens. dialogShowing is
                // cleared in the dialog subscriber's onCompleted.
                if (noticeManager.shouldShow(notice)) {
                    noticeManager.markShown();
                    noticeManager.dialogShowing = true;
                    showNotice(notice);
                } else {
                    onNoNotice();
                }
            }
        });
    }

    private void onNoNotice() {
    }

    private void showNotice(final Notice notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, this, quickRedirect, false, 12058, new Class[]{Notice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, quickRedirect, false, 12058, new Class[]{Notice.class}, Void.TYPE);
            return;
        }

        // The show event is tracked with the notice id before the dialog appears.
        Analytics2.trackNotice("show", notice.id);
        DialogHelper.showNoticeDialog(this, notice).subscribe(new SimpleSubscriber2() {

            @Override
            public void onNext(Object o) {
                // Each emitted Notice is opened through openNotice.
                openNotice((Notice) o);
            }

            @Override
            public void onCompleted() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12100, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12100, new Class[0], Void.TYPE);
                    return;
                }

                // Completion of the dialog's observable resets dialogShowing, whether or not the
                // notice was opened.
                noticeManager.dialogShowing = false;
            }

            public void openNotice(Notice notice) {
                if (PatchProxy.isSupport(new Object[]{notice}, this, quickRedirect, false, 12101, new Class[]{Notice.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{notice}, this, quickRedirect, false, 12101, new Class[]{Notice.class}, Void.TYPE);
                    return;
                }

                // Opens the notice's url with the application context, tagged with a back_up extra
                // that carries the notice id.
                Navigator2.openUri(getApplicationContext(), Uri.parse(notice.url), new SchemaExtra("back_up", notice.id));
            }
        });
    }

    private void showUpgradeDialog(AppUpdateInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, quickRedirect, false, 12059, new Class[]{AppUpdateInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, quickRedirect, false, 12059, new Class[]{AppUpdateInfo.class}, Void.TYPE);
            return;
        }

        // When upgradeDialogShowing is already set, the call does nothing and this info is
        // dropped.
        if (!upgradeDialogShowing) {
            upgradeDialogShowing = true;
            // The prompt time is saved before either dialog is shown.
            AccountManager.getUpgradeSettings().setLastPromptTime(System.currentTimeMillis());

            // force == 1 selects a TipDialog with only a confirm button. Any other value gets a
            // ConfirmDialog that the user can decline or cancel.
            if (info.force == 1) {
                TipDialog dialog = new TipDialog(this);

                dialog.setImage(R.drawable.img_update)
                    .setTitleText(info.title)
                    .setDescription1(info.desc1)
                    .setPositiveText(R.string.settings_alert_willUpgrade_primaryButton)
                    .setListener(v -> onUpgradeConfirmed(info, v));

                // Neither an outside touch nor back can close this dialog. The only way out is the
                // confirm button, which leads to onUpgradeConfirmed.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();

                Analytics2.trackUpgrade("show", 1);
            } else {
                ConfirmDialog dialog = new ConfirmDialog(MainActivity.this);

                dialog.setImage(R.drawable.img_update)
                    .setTitleText(info.title)
                    .setDescription1(info.desc1)
                    .setPositiveText(R.string.settings_alert_willUpgrade_primaryButton)
                    .setNegativeText(R.string.settings_alert_willUpgrade_secondaryButton)
                    .setListener(new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onNegative(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 12102, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 12102, new Class[]{View.class}, Void.TYPE);
                                return;
                            }

                            // Declining resets upgradeDialogShowing, so a later check can prompt
                            // again.
                            Analytics2.trackUpgrade("cancel");

                            DialogUtils.dismiss(dialog);

                            upgradeDialogShowing = false;
                        }

                        @Override
                        public void onPositive(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 12103, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 12103, new Class[]{View.class}, Void.TYPE);
                                return;
                            }

                            // Confirming dismisses the prompt and starts downloadAndInstall, which
                            // shows no progress dialog. The flag is therefore already cleared
                            // while that download runs.
                            Analytics2.trackUpgrade("confirm");

                            DialogUtils.dismiss(dialog);

                            upgradeDialogShowing = false;

                            downloadAndInstall(info);
                        }
                    });

                // Cancelling with back or an outside touch resets the flag and logs the cancel
                // through onUpgradeCancelled.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnCancelListener(d -> {
                    upgradeDialogShowing = false;
                    onUpgradeCancelled(d);
                });

                dialog.show();

                Analytics2.trackUpgrade("show", 0);
            }
        }
    }

    /**
     * Handles the confirm on the forced prompt. The flag is cleared here, and startUpgradeDownload
     * sets it again at once for its progress dialog.
     */
    final void onUpgradeConfirmed(AppUpdateInfo info, View v) {
        Analytics2.trackUpgrade("confirm");

        upgradeDialogShowing = false;

        startUpgradeDownload(info);
    }

    /**
     * Static, since it only records the cancel event.
     */
    static final void onUpgradeCancelled(DialogInterface d) {
        Analytics2.trackUpgrade("cancel");
    }

    private void startUpgradeDownload(AppUpdateInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, quickRedirect, false, 12060, new Class[]{AppUpdateInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, quickRedirect, false, 12060, new Class[]{AppUpdateInfo.class}, Void.TYPE);
            return;
        }

        // The flag stays set for the whole foreground download. onSuccess and onError clear it.
        upgradeDialogShowing = true;

        // The progress dialog cannot be cancelled, so the user stays on it until onSuccess or
        // onError dismisses it.
        ProgressDialog dialog = new TintProgressDialog(this);

        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // With a maximum of 100, values from getPercent are read on a 0 to 100 scale. For example,
        // 42 fills the bar to 42 percent.
        dialog.setMax(100);

        DownloadKit downloadKit = ServiceLocator.getInstance().get(BeanKeys.BEAN_DOWNLOAD_KIT);
        // The file is saved in UrlUtils' download directory, under a name taken from the app link.
        String dir = UrlUtils.getDownloadDir(this);
        String fileName = UrlUtils.getFileName(info.appLink);

        downloadKit.download(info.appLink, dir, fileName, new DownloadListener() {
            @Override
            public void onProgress(DownloadJob job) {
                if (PatchProxy.isSupport(new Object[]{job}, this, quickRedirect, false, 12105, new Class[]{DownloadJob.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{job}, this, quickRedirect, false, 12105, new Class[]{DownloadJob.class}, Void.TYPE);
                    return;
                }

                // Each progress callback moves the bar to the job's percent.
                dialog.setProgress(job.getPercent());
            }

            @Override
            public void onSuccess(DownloadJob job, File file) {
                if (PatchProxy.isSupport(new Object[]{job, file}, this, quickRedirect, false, 12106, new Class[]{DownloadJob.class, File.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{job, file}, this, quickRedirect, false, 12106, new Class[]{DownloadJob.class, File.class}, Void.TYPE);
                    return;
                }

                DialogUtils.dismiss(dialog);

                upgradeDialogShowing = false;

                // Installs at once when the app may install packages. Otherwise the install waits
                // behind requestInstallPermission, with installApk as its callback.
                if (PermissionUtils.canInstallPackages(MainActivity.this)) {
                    VersionUtils.installApk(MainActivity.this, file);
                } else {
                    requestInstallPermission(() -> installApk(file));
                }

                Analytics2.trackUpgrade("download_result", "success");
            }

            final void installApk(File file) {
                VersionUtils.installApk(MainActivity.this, file);
            }

            @Override
            public void onError(DownloadJob job, DownloadJob.DownloadException e) {
                if (PatchProxy.isSupport(new Object[]{job, e}, this, quickRedirect, false, 12107, new Class[]{DownloadJob.class, DownloadJob.DownloadException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{job, e}, this, quickRedirect, false, 12107, new Class[]{DownloadJob.class, DownloadJob.DownloadException.class}, Void.TYPE);
                    return;
                }

                DialogUtils.dismiss(dialog);

                upgradeDialogShowing = false;

                // The toast uses the application context and includes the exception message.
                ToastUtils.show(App.getInstance(), R.string.sync_toast_didNotDownload_title, e.getMessage());

                Analytics2.trackUpgrade("download_result", "fail");
            }

            @Override
            public void onStart() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12104, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12104, new Class[0], Void.TYPE);
                    return;
                }

                // The progress dialog appears only once the download reports that it has started.
                dialog.show();
            }
        });
    }

    private void requestInstallPermission(Runnable callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, quickRedirect, false, 12061, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, quickRedirect, false, 12061, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }

        // Starts RequestPermissionActivity with the permission and a callback that passes the
        // grant result to checkUnknownSources.
        startActivity(RequestPermissionActivity.createIntent(this,
            new String[] { Manifest.permission.INSTALL_PACKAGES },
            granted -> checkUnknownSources(callback, granted)));
    }

    final void checkUnknownSources(Runnable callback, boolean granted) {
        // If permission is granted, the pending install runs. If it is refused, the
        // unknown-sources dialog is shown, and on that path the install callback is not run.
        if (!granted) {
            DialogHelper.showUnknownSourcesDialog(this).subscribe(this::openUnknownSourcesSettings);
        } else {
            callback.run();
        }
    }

    final void openUnknownSourcesSettings(Boolean granted) {
        // Opens the system screen for managing installs from unknown sources when the dialog emits
        // true. False does nothing.
        if (granted) {
            startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES));
        }
    }

    private void downloadAndInstall(AppUpdateInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, quickRedirect, false, 12062, new Class[]{AppUpdateInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, quickRedirect, false, 12062, new Class[]{AppUpdateInfo.class}, Void.TYPE);
            return;
        }

        // Download path for the optional prompt. It shows no progress dialog, leaves
        // upgradeDialogShowing alone, and tracks failures without a toast.
        DownloadKit downloadKit = ServiceLocator.getInstance().get(BeanKeys.BEAN_DOWNLOAD_KIT);
        String dir = UrlUtils.getDownloadDir(App.getInstance());
        String fileName = UrlUtils.getFileName(info.appLink);

        downloadKit.download(info.appLink, dir, fileName, new DownloadListener() {
            @Override
            public void onProgress(DownloadJob job) {

            }

            @Override
            public void onSuccess(DownloadJob job, File file) {
                if (PatchProxy.isSupport(new Object[]{job, file}, this, quickRedirect, false, 12109, new Class[]{DownloadJob.class, File.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{job, file}, this, quickRedirect, false, 12109, new Class[]{DownloadJob.class, File.class}, Void.TYPE);
                    return;
                }

                Analytics2.trackUpgrade("download_result", "success");

                if (PermissionUtils.canInstallPackages(MainActivity.this)) {
                    VersionUtils.installApk(MainActivity.this, file);
                } else {
                    requestInstallPermission(() -> installApk(file));
                }
            }

            final void installApk(File file) {
                VersionUtils.installApk(MainActivity.this, file);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(DownloadJob job, DownloadJob.DownloadException e) {
                if (PatchProxy.isSupport(new Object[]{job, e}, this, quickRedirect, false, 12110, new Class[]{DownloadJob.class, DownloadJob.DownloadException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{job, e}, this, quickRedirect, false, 12110, new Class[]{DownloadJob.class, DownloadJob.DownloadException.class}, Void.TYPE);
                    return;
                }

                Analytics2.trackUpgrade("download_result", "fail");
            }
        });
    }

    private void checkNewUserFlow() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12063, new Class[0], Void.TYPE);
            return;
        }

        // Two-step guide for a new user who has no name. The first run moves the step from 0 to 1
        // and shows nothing. The next run, at step 1, opens profile editing, clears the new-user
        // mark and sets step 2, after which nothing more happens. setupTabs posts this once per
        // creation, so step 1 falls on one creation of the screen and the profile screen opens on
        // the next.
        if (AccountManager.getInstance().isLoggedIn()) {
            SessionModel model = AccountManager.getSessionModel();
            UserInfo userInfo = AccountManager.getAccount().getUserInfo();
            if (userInfo != null) {
                if (model.isNewUser() && TextUtils.isEmpty(userInfo.name)) {
                    if (model.getProfileGuideStep() == 0) {
                        model.setProfileGuideStep(1);
                    } else if (model.getProfileGuideStep() == 1) {
                        Navigator2.toEditProfile(App.getInstance());
                        model.setNewUser(false);
                        model.setProfileGuideStep(2);
                    }
                }
            }
        }
    }

    private void showNotifySpirit() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12064, new Class[0], Void.TYPE);
            return;
        }

        // get is used here rather than find, so a NotifySpirit must be registered. It is shown for
        // the current account on this activity.
        NotifySpirit spirit = ServiceLocator.getInstance().get(BeanKeys.BEAN_NOTIFY_SPIRIT);
        spirit.show(AccountManager.getAccount(), this);
    }

    private Tab createPhotosTab(Bundle saveInstanceState, RecyclerView.OnScrollListener listener) {
        if (PatchProxy.isSupport(new Object[]{saveInstanceState, listener}, this, quickRedirect, false, 12065,
            new Class[]{Bundle.class, RecyclerView.OnScrollListener.class}, Tab.class)) {
            return (Tab) PatchProxy.accessDispatch(
                new Object[]{saveInstanceState, listener}, this, quickRedirect, false, 12065,
                new Class[]{Bundle.class, RecyclerView.OnScrollListener.class}, Tab.class);
        }

        // After a restore, the FragmentManager already holds the fragment under this tag, so it is
        // reused instead of creating a duplicate; otherwise a new one is made. This tab does not
        // use the listener argument.
        PhotosFragment fragment = null;
        if (saveInstanceState != null) {
            fragment = (PhotosFragment) getSupportFragmentManager().findFragmentByTag("PhotosFragment");
        }

        if (fragment == null) {
            fragment = new PhotosFragment();
        }

        // The tag must match what TabPagerAdapter.getTabTag returns for this position, because
        // that is how a restored fragment is found again.
        Tab tab = new Tab(
            fragment,
            getString(R.string.general_media),
            getResources().getDrawable(R.drawable.activity_main_tab_photo_selector),
            "PhotosFragment");

        return tab;
    }

    private Tab createAlbumTab(Bundle saveInstanceState, RecyclerView.OnScrollListener listener) {
        if (PatchProxy.isSupport(new Object[]{saveInstanceState, listener}, this, quickRedirect, false, 12066,
            new Class[]{Bundle.class, RecyclerView.OnScrollListener.class}, Tab.class)) {
            return (Tab) PatchProxy.accessDispatch(
                new Object[]{saveInstanceState, listener}, this, quickRedirect, false, 12066,
                new Class[]{Bundle.class, RecyclerView.OnScrollListener.class}, Tab.class);
        }

        AlbumFragment fragment = null;
        if (saveInstanceState != null) {
            // Same restore-by-tag as createPhotosTab, using the tag "AlbumFragment".
            fragment = (AlbumFragment) getSupportFragmentManager().findFragmentByTag("AlbumFragment");
        }

        if (fragment == null) {
            fragment = new AlbumFragment();
        }

        Tab tab = new Tab(
            fragment,
            getString(R.string.general_albums),
            getResources().getDrawable(R.drawable.activity_main_tab_album_selector),
            "AlbumFragment");

        return tab;
    }

    private Tab createExploreTab(Bundle saveInstanceState, RecyclerView.OnScrollListener listener) {
        if (PatchProxy.isSupport(new Object[]{saveInstanceState, listener}, this, quickRedirect, false, 12067,
            new Class[]{Bundle.class, RecyclerView.OnScrollListener.class}, Tab.class)) {
            return (Tab) PatchProxy.accessDispatch(
                new Object[]{saveInstanceState, listener}, this, quickRedirect, false, 12067,
                new Class[]{Bundle.class, RecyclerView.OnScrollListener.class}, Tab.class);
        }

        MineAssistFragment fragment = null;
        if (saveInstanceState != null) {
            // Looks up the tag "ExploreFragment". It differs from the fragment's class name but
            // matches the tag stored in the Tab below.
            fragment = (MineAssistFragment) getSupportFragmentManager().findFragmentByTag("ExploreFragment");
        }

        if (fragment == null) {
            fragment = new MineAssistFragment();
        }

        Tab tab = new Tab(
            fragment,
            getString(R.string.general_explore),
            getResources().getDrawable(R.drawable.activity_main_tab_explore_selector),
            "ExploreFragment");

        return tab;
    }

    // tabs declared as meta-data in the manifest whose value equals key
    private List<Tab> createPluginTabs(String key, Bundle saveInstanceState, RecyclerView.OnScrollListener listener) {
        if (PatchProxy
            .isSupport(new Object[] { key, saveInstanceState, listener }, this, quickRedirect, false, 12068,
                new Class[] { String.class, Bundle.class, RecyclerView.OnScrollListener.class }, List.class)) {
            return (List) PatchProxy.accessDispatch(
                new Object[] { key, saveInstanceState, listener }, this, quickRedirect, false, 12068,
                new Class[] { String.class, Bundle.class, RecyclerView.OnScrollListener.class }, List.class);
        }

        List<Tab> result = new ArrayList<>();

        // Reads the application's meta-data. If the lookup fails, the error is logged and an empty
        // list is returned.
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager()
                .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.d("EP_MainActivity", e.getStackTrace().toString());
        }

        if (appInfo != null) {
            Bundle metaData = appInfo.metaData;

            // Tabs are produced in the iteration order of the meta-data Bundle's key set.
            Set<String> set = metaData.keySet();
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String dataKey = it.next();
                Object dataValue = metaData.get(dataKey);
                // Only entries whose value equals key match, so a value that is not exactly that
                // string never produces a tab. The matching entry's name is the class to load.
                if (dataValue != null && key.equals(dataValue)) {
                    TabComponent plugin = null;
                    try {
                        // Loads the class by name and builds it with its no-argument constructor.
                        // Any loading or construction failure is logged, and that entry is
                        // skipped.
                        Class<?> c = Class.forName(dataKey);
                        plugin = (TabComponent) c.newInstance();
                    } catch (InstantiationException e) {
                        Logger2.d("EP_MainActivity", e.getStackTrace().toString());
                    } catch (IllegalAccessException e) {
                        Logger2.d("EP_MainActivity", e.getStackTrace().toString());
                    } catch (ClassNotFoundException e) {
                        Logger2.d("EP_MainActivity", e.getStackTrace().toString());
                    }

                    if (plugin != null) {
                        String tag = plugin.getTag();

                        BaseFragment fragment = null;
                        // After a restore, the fragment is looked up by the plugin's tag. A
                        // scrollable one gets the listener attached again, since a restored
                        // fragment was not built through newFragment.
                        if (saveInstanceState != null) {
                            fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
                            if (fragment instanceof ScrollableFragment) {
                                ((ScrollableFragment) fragment).setOnScrollListener(listener);
                            }
                        }

                        if (fragment == null) {
                            // A fresh fragment receives the listener through newFragment instead.
                            fragment = plugin.newFragment(listener);
                        }

                        Tab tab = new Tab(
                            fragment,
                            plugin.getDisplayName(this),
                            plugin.getIcon(this),
                            plugin.getTag());

                        result.add(tab);
                    }
                }
            }
        }

        return result;
    }

    private void initViewPager(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 12069, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 12069, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        // The tab strip and its divider start visible. hideTabBar and showTabBar toggle them
        // later.
        appTabLayout.setVisibility(View.VISIBLE);
        appTabLayoutDividerView.setVisibility(View.VISIBLE);
        tabs = new ArrayList<>();
        // Only a logged-in user gets tabs; otherwise the list stays empty and the tab strip
        // receives empty arrays. The order here fixes every position: 0, 1 and 2 for the fixed
        // tabs, and 3 onward for plugins matched by the login meta-data value.
        if (isLoggedIn) {
            tabs.add(createPhotosTab(savedInstanceState, null));
            tabs.add(createAlbumTab(savedInstanceState, null));
            tabs.add(createExploreTab(savedInstanceState, null));
            tabs.addAll(createPluginTabs("lorriren.meta.login.component", savedInstanceState, null));
        }

        // Titles and icons are copied into parallel arrays, so index i in the tab strip matches
        // tabs.get(i) and pager position i.
        String[] tabTitles = new String[tabs.size()];
        Drawable[] tabIcons = new Drawable[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            tabTitles[i] = tabs.get(i).title;
            tabIcons[i] = tabs.get(i).icon;
        }

        {
            appTabLayout.setTabs(tabTitles, tabIcons, new AppTabLayout.TabListener() {
                @Override
                public void onTabSelected(int index) {
                    if (PatchProxy.isSupport(new Object[]{index}, this, quickRedirect, false, 12112, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{index}, this, quickRedirect, false, 12112, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }

                    // Switches pages without animation, expands the app bar, and stores the index
                    // as the last tab so initViewPager can reopen it.
                    viewPager.setCurrentItem(index, false);
                    expandAppBar();

                    // Index 2 is the third fixed tab. The event carries "user" or "guest", taken
                    // from the isLoggedIn snapshot.
                    if (index == 2) {
                        Analytics2.trackExplore("enter", isLoggedIn ? "user" : "guest");
                    }

                    SessionModel model = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL);
                    if (model != null) {
                        model.setLastTab(index);
                    }
                }

                @Override
                public void onTabUnselected(int index) {
                }

                @Override
                public void onTabReselected(int index) {
                    if (PatchProxy.isSupport(new Object[]{index}, this, quickRedirect, false, 12113, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{index}, this, quickRedirect, false, 12113, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }

                    // Reselecting a tab scrolls its fragment to the top when it is a
                    // ContentFragment, then expands the app bar. The stored last tab is not
                    // changed.
                    BaseFragment fragment = tabs.get(index).fragment;
                    if (fragment instanceof ContentFragment) {
                        ((ContentFragment) fragment).scrollToTop();
                    }

                    expandAppBar();

                    if (index == 2) {
                        Analytics2.trackExplore("enter", isLoggedIn ? "user" : "guest");
                    }
                }
            });
        }

        // Keeps every other tab alive: with 4 tabs the limit is 3. With no tabs the value is -1,
        // which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(tabs.size() - 1);

        // The adapter shares the same tabs list object, so positions agree between the adapter,
        // the tab strip and the tab lookups above.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, quickRedirect, false, 12114, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, quickRedirect, false, 12114, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Keeps the tab strip in step when the page changes from code, for example in
                // handleJumpIntent or checkInviteCode.
                appTabLayout.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        {
            // Restores the last chosen tab from the session model, defaulting to 0. ViewPager
            // clamps an index past the end to the last page, and the tab strip is then set from
            // the pager's actual position, not the stored value. For example, a stored 5 with four
            // tabs opens position 3.
            int tabIndex = 0;
            SessionModel model = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL);
            if (model != null) {
                tabIndex = model.getLastTab();
            }
            viewPager.setCurrentItem(tabIndex);

            appTabLayout.setCurrentItem(viewPager.getCurrentItem());
        }

        // A double pull-down on the pager is routed to hideAppBar.
        viewPager.setOnDoublePullDownListener(this::hideAppBar);
    }

    final void hideAppBar() {

    }

    /**
     * Pager adapter over the activity's tab list. The fragments already exist in the Tab objects,
     * so getFragment only looks them up.
     */
    private class TabPagerAdapter extends BaseFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm, List<Tab> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        List<Tab> tabs;

        @Override
        public Fragment getFragment(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, quickRedirect, false, 12115, new Class[]{Integer.TYPE}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, quickRedirect, false, 12115, new Class[]{Integer.TYPE}, Fragment.class);
            }

            return tabs.get(position).fragment;
        }

        @Override
        public String getTabTag(int position, long id) {
            if (PatchProxy.isSupport(new Object[]{position, id}, this, quickRedirect, false, 12116, new Class[]{Integer.TYPE, Long.TYPE}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{position, id}, this, quickRedirect, false, 12116, new Class[]{Integer.TYPE, Long.TYPE}, String.class);
            }

            // The id is used as an index into tabs, so item ids must equal positions for each page
            // to get its own tag. For example, with the logged-in order, id 2 gives
            // "ExploreFragment".
            return tabs.get((int) id).tag;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12117, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12117, new Class[0], Integer.TYPE);
            }

            // Zero when the user is not logged in, which leaves the pager empty.
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, quickRedirect, false, 12118, new Class[]{Integer.TYPE}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{position}, this, quickRedirect, false, 12118, new Class[]{Integer.TYPE}, CharSequence.class);
            }

            // Page titles come from the base adapter. The tab strip takes its titles from
            // Tab.title instead.
            return super.getPageTitle(position);
        }
    }

    /**
     * Value holder that pairs a tab's fragment with its strip title, icon and FragmentManager tag.
     * The fields are set only in the constructor.
     */
    private class Tab {

        public Tab(BaseFragment fragment, String title, Drawable icon, String tag) {
            this.fragment = fragment;
            this.title = title;
            this.icon = icon;
            this.tag = tag;
        }

        BaseFragment fragment;
        String title;
        Drawable icon;
        String tag;
    }

    private void runDeferredTasks() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12070, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12070, new Class[0], Void.TYPE);
            return;
        }

        // Runs ensureTagsLoaded once on the io scheduler. The subscription is not kept, and its
        // result is ignored.
        Observable.fromCallable(MainActivity::ensureTagsLoaded)
            .subscribeOn(Schedulers.io())
            .subscribe();
    }

    // makes the tags 68817 and 75 visible when they exist but are hidden
    private static final Void ensureTagsLoaded() throws Exception {
        // Nothing happens unless both the session model and the tag repository are registered.
        // Each tag is changed only if it is found and currently hidden, so a run after both are
        // visible changes nothing.
        final SessionModel model = ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_MODEL);
        if (model != null) {
            Repository tags = ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_TAG_MODEL);
            if (tags != null) {
                Album firstTag = tags.findAlbum(68817L);
                if (firstTag != null && firstTag.hidden) {
                    tags.setVisible(firstTag, true);
                }

                Album secondTag = tags.findAlbum(75L);
                if (secondTag != null && secondTag.hidden) {
                    tags.setVisible(secondTag, true);
                }
            }
        }
        // null is the only value a Void callable can return.
        return null;
    }

    private void initToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12071, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12071, new Class[0], Void.TYPE);
            return;
        }

        // The toolbar must become the support action bar before getSupportActionBar is used.
        // Home-as-up and the title are both turned off.
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(Color.BLACK);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        View topbar = findViewById(R.id.top_bar);

        // View and presenter are linked both ways: the presenter gets the view and this activity,
        // and the view is given the presenter. The presenter is kept for refresh and destroy.
        TopBarView topbarContainer = new TopBarView((ViewGroup) topbar);
        topBarController = new TopBarPresenter(topbarContainer, this);
        topbarContainer.setPresenter(topBarController);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, quickRedirect, false, 12072, new Class[]{Menu.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, quickRedirect, false, 12072, new Class[]{Menu.class}, Boolean.TYPE);
        }

        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, quickRedirect, false, 12073, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, quickRedirect, false, 12073, new Class[]{MenuItem.class}, Boolean.TYPE);
        }

        switch (item.getItemId()) {
            case R.id.action_search: {
                if (isLoggedIn) {
                    // Search opens only for a logged-in user, but the item counts as handled
                    // either way.
                    Navigator2.toSearch(this, findViewById(item.getItemId()), "");
                }
                return true;
            }
            case R.id.menu_create_person_album: {
                // Create-menu events report the current tab as a 1-based number: on the second
                // tab, position 1, the value is 2. Each create item logs "click" first and its own
                // action after, even when a guest gets no navigation.
                Analytics2.trackCreateMenu("click", viewPager.getCurrentItem() + 1);

                if (isLoggedIn) {
                    Analytics2.trackAlbum("clickNewAlbum");

                    Navigator2.toCreateAlbum(this, "tab");
                } else {
                    // Guests get their own create-album path. This is the only create item that
                    // does anything for a logged-out user.
                    Navigator2.toGuestCreateAlbum(this, "tab");
                }

                Analytics2.trackCreateMenu("createAlbum", viewPager.getCurrentItem() + 1);
                return true;
            }
            case R.id.menu_create_music_album: {
                Analytics2.trackCreateMenu("click", viewPager.getCurrentItem() + 1);

                if (isLoggedIn) {
                    Navigator2.toCreateStory(this, "launcher");
                }

                Analytics2.trackCreateMenu("createStory", viewPager.getCurrentItem() + 1);
                return true;
            }
            case R.id.menu_create_share_album: {
                Analytics2.trackCreateMenu("click", viewPager.getCurrentItem() + 1);

                Analytics2.trackSharedAlbum("clickCreateSharedAlbum", 1);

                if (isLoggedIn) {
                    // The shared-album service shows its create dialog with a picker that opens
                    // the feed for the chosen album's id.
                    ServiceLocator2
                        .get(SharedAlbumService.class)
                        .showCreateNewAlbumDialog(this, createSharedAlbumPicker(this));
                }

                Analytics2.trackCreateMenu("createGroup", viewPager.getCurrentItem() + 1);
                return true;
            }
            default:
                // Items not listed above go to the base class.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the shared album's feed list through the service.
     */
    private static void gotoFeed(FragmentActivity activity, Long albumId) {
        ServiceLocator2.get(SharedAlbumService.class).gotoFeedListActivity(activity, albumId);
    }

    /**
     * Returns the redirected picker if PatchProxy supplies one, otherwise a lambda that forwards
     * the album id to gotoFeed with the given activity.
     */
    Action1<Long> createSharedAlbumPicker(final FragmentActivity activity) {
        return PatchProxy
            .isSupport(new Object[] { activity }, this, quickRedirect, false, 12074,
                new Class[] { FragmentActivity.class }, Action1.class) ? (Action1) PatchProxy
            .accessDispatch(new Object[] { activity }, this, quickRedirect, false, 12074,
                new Class[] { FragmentActivity.class }, Action1.class) : albumId -> gotoFeed(activity, albumId);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, quickRedirect, false, 12075, new Class[]{ActionMode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, quickRedirect, false, 12075, new Class[]{ActionMode.class}, Void.TYPE);
            return;
        }

        super.onSupportActionModeStarted(mode);

        // While an action mode is active, the status bar uses topbar_edit_bg on API 23 and above
        // (above LOLLIPOP_MR1) and colorPrimaryDark on older devices.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            StatusBarUtils.setStatusBarColor(getWindow(), getResources().getColor(R.color.topbar_edit_bg), this);
        } else {
            StatusBarUtils.setStatusBarColor(getWindow(), getResources().getColor(R.color.colorPrimaryDark), this);
        }

        StatusBarUtils.setLightStatusBar(getWindow(), true);
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, quickRedirect, false, 12076, new Class[]{ActionMode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, quickRedirect, false, 12076, new Class[]{ActionMode.class}, Void.TYPE);
            return;
        }

        super.onSupportActionModeFinished(mode);

        // Restores colorPrimary on API 23 and above and colorPrimaryDark below. This can differ
        // from the colour onCreate chose through isTintSupported.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            StatusBarUtils.setStatusBarColor(getWindow(), getResources().getColor(R.color.colorPrimary), this);
        } else {
            StatusBarUtils.setStatusBarColor(getWindow(), getResources().getColor(R.color.colorPrimaryDark), this);
        }

        StatusBarUtils.setLightStatusBar(getWindow(), true);
    }

    public void expandAppBar() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12077, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12077, new Class[0], Void.TYPE);
            return;
        }

        // The app bar is looked up on every call and expanded without animation.
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.setExpanded(true, false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 12078, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 12078, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        super.onWindowFocusChanged(hasFocus);
        // Ends the AppLaunch trace every time the window gains focus, not only the first time.
        if (hasFocus) {
            PerfTrace.end("AppLaunch");
        }
    }

    /**
     * Session-ready callback registered in setupTabs.
     */
    final void onLoginReady() {
        onPostInit();
    }

    /**
     * Delayed callback posted by setupTabs and removed in onDestroy.
     */
    final void onUserInfoReady() {
        checkNewUserFlow();
    }

    // main screen: what the photos tab asks of its host
    /** The session's lists, which the photos tab registers for. */
    public lorriren.DataLoader getMediaLoader() {
        return lorriren.model.MediaRepository.getEventBus();
    }

    /** Hides the tab strip, as while a preview opens over the photos. */
    public void hideTabBar() {
        appTabLayout.setVisibility(View.GONE);
        appTabLayoutDividerView.setVisibility(View.GONE);
    }

    /**
     * Reverses hideTabBar, showing the strip and its divider again.
     */
    public void showTabBar() {
        appTabLayout.setVisibility(View.VISIBLE);
        appTabLayoutDividerView.setVisibility(View.VISIBLE);
    }
}
