/*
 * Hosts the app's four-tab main screen: a pager of fragments supplied by MainPagerAdapter, with
 * custom tab views whose clicks select pages. init creates the MainPresenter, links its red-dot
 * and update events to the views through an EventConnector, and starts the presenter's loader.
 * Once the presenter reports post-init, the activity starts the sync service and the hourly alarm.
 * Each resume checks for an app update and a hint, and the upgrade and download dialogs share the
 * dialogShowing flag so they do not stack. Pause and resume are forwarded to the adapter so the
 * visible page learns when it is hidden or shown again.
 */
package lorriren.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.syncadapter.SyncService;
import lorriren.WakeUpReceiver;
import lorriren.model.data.AppUpdateInfo;
import lorriren.model.data.HintInfo;
import lorriren.service.FileDownloadManager;
import lorriren.ui.EventConnector;
import lorriren.ui.GlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.dialog.ConfirmDialog;
import lorriren.ui.dialog.HintDialog;
import lorriren.ui.dialog.TipDialog;
import lorriren.ui.main.MainDataLoader;
import lorriren.ui.main.MainPresenter;
import lorriren.ui.main.MineFragment;
import lorriren.ui.main.TabLibFragment;
import lorriren.ui.main.TabStreamFragment;
import lorriren.ui.widget.RedDotView;
import lorriren.ui.widget.ViewPager;
import lorriren.util.CommonUtils;
import lorriren.util.analytics.AnalyticKit;

import java.io.File;

import rx.functions.Action1;

import solid.download.DownloadTask;
import solid.download.DownloadTaskListener;
import solid.rx.IgnoreErrorSubscriber;
import solid.util.L;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class MainActivity extends GlideActivity implements SessionUI {

    /**
     * Positions of the pages in the pager and indexes into tabs; position 0, TAB_RECOMMEND, is the
     * page behind the tabSearch view.
     */
    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_LIB = 1;
    public static final int TAB_STREAM = 2;
    public static final int TAB_MINE = 3;

    /**
     * Milliseconds within which a second back press falls through to the default back handling
     * instead of showing the hint again.
     */
    private static final long INTERVAL_BACK_KEY = 2000;
    /**
     * Request code checked in onActivityResult, where an OK result makes the library fragment
     * encrypt its selected media.
     */
    public static final int RC_ADD_SECRET_MEDIA = 0;

    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.tab_lib)
    View tabLib;
    @Bind(R.id.tab_stream)
    View tabStream;
    @Bind(R.id.tab_search)
    View tabSearch;
    @Bind(R.id.tab_mine)
    View tabMine;
    @Bind(R.id.mine_point)
    RedDotView minePoint;
    @Bind(R.id.stream_point)
    RedDotView streamPoint;
    @Bind(R.id.suggestion_point)
    RedDotView suggestionPoint;

    /**
     * Tab views in pager order, so tabs[i] is the tab for page i; filled in init.
     */
    View[] tabs;
    /**
     * The tab currently drawn as selected; the click handlers and the page-change listener both
     * compare against it and update it.
     */
    View selectedTab;

    private MainPagerAdapter adapter;

    MainPresenter presenter;
    private EventConnector eventConnector = new EventConnector();

    TabLibFragment tabLibFragment;
    TabStreamFragment tabStreamFragment;
    SuggestionFragment recommendFragment;
    MineFragment mineFragment;

    /**
     * Starts one interval in the past so that a first back press is treated as outside the
     * interval and shows the hint.
     */
    private long lastBackKeyTime = System.currentTimeMillis() - INTERVAL_BACK_KEY;
    private Toast toast;

    /**
     * Set while an upgrade or download dialog is open; showUpgradeDialog returns early while it is
     * true.
     */
    boolean dialogShowing = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only shows a hint; a second one within the interval exits
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a hint shown at 10000 ms sets lastBackKeyTime to 10000. A press at 11500
            // gives 1500, which is not above 2000, so the toast is cancelled and the key goes to
            // super. A press at 12500 instead shows the hint again and consumes the key.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackKeyTime > INTERVAL_BACK_KEY) {
                lastBackKeyTime = currentTime;
                toast = Toast.makeText(this, getString(R.string.toast_back_key), Toast.LENGTH_SHORT);
                toast.show();
                return true;
            } else {
                toast.cancel();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gives other code the presenter's loader; only usable after onCreate has run init and created
     * the presenter.
     */
    public MainDataLoader getDataLoader() {
        return presenter.getLoader();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs how many milliseconds passed between the app's recorded start time and this
        // activity's creation.
        L.i("TimeLogger", "MainActivity: " + (System.currentTimeMillis() - App.getInstance().appStartTime));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, since binding looks the views up in the content just set,
        // and must precede init, which uses the bound views.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The update and hint checks run on every resume, not only at creation.
        loadAppUpgradeInfo();
        loadHint();
        // Lets the adapter show the current page again if pause hid it.
        adapter.resume();
    }

    @Override
    protected void onPause() {
        // Hides the current page before the activity itself pauses.
        adapter.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops the event links made in init and unregisters the presenter's task before the
        // activity is destroyed.
        eventConnector.clear();
        presenter.unregisterTask();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_ADD_SECRET_MEDIA) {
            if (resultCode == RESULT_OK) {
                // The library fragment or its inner fragment may not exist yet, so both are
                // null-checked before encrypting.
                if (tabLibFragment != null && tabLibFragment.getLibFragment() != null) {
                    tabLibFragment.getLibFragment().encryptSelectedMedia();
                }
            }
            else if (resultCode == 2) {
                ToastUtils.show(this, R.string.password_set_fail);
            }
        }
    }

    // Schedules an hourly wake-up broadcast, first fired one hour from now
    private void startWakeUpAlarm() {
        Intent intent = new Intent(this, WakeUpReceiver.class);
        intent.setAction("lorriren.intent.action.ALARM");
        // Request code 0 with FLAG_UPDATE_CURRENT matches the same PendingIntent on every call, so
        // scheduling again replaces the existing alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long firstHour = System.currentTimeMillis()+AlarmManager.INTERVAL_HOUR;
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // An inexact RTC alarm may be batched with others and does not wake a sleeping device; it
        // repeats roughly every hour after the first one.
        am.setInexactRepeating(AlarmManager.RTC, firstHour, AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    private void init() {
        // The presenter must exist before the connections below, which read its event sources.
        presenter = new MainPresenter(this);
        // Each red dot's action receives the matching presenter event for as long as the connector
        // holds the link.
        eventConnector.connect(presenter.streamRedPointEvent(), streamPoint.getAction());
        eventConnector.connect(presenter.mineRedPointEvent(),minePoint.getAction());
        eventConnector.connect(presenter.suggestionRedPointEvent(), suggestionPoint.getAction());
        eventConnector.connect(presenter.appUpdateEvent(), provideUpdateAction());

        // Starts the presenter's loader right away, before the pager and its fragments are built.
        presenter.getLoader().run(4096);

        // The order must match the TAB_ constants: index 0 is tabSearch for TAB_RECOMMEND, 1 is
        // tabLib, 2 is tabStream and 3 is tabMine.
        tabs = new View[]{tabSearch, tabLib, tabStream, tabMine};
        adapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewPager.setEnabled(false);
        // With four tabs the limit is 3, so every page stays attached once it has been created.
        viewPager.setOffscreenPageLimit(tabs.length - 1);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Reacts only when the page belongs to a different tab: the new tab is styled as
                // selected and the old one as normal, and entering page 0 is reported to
                // analytics.
                if (tabs[position] != selectedTab) {
                    setTabState(tabs[position], true);
                    setTabState(selectedTab, false);
                    selectedTab = tabs[position];
                    if (position == TAB_RECOMMEND){
                        AnalyticKit.suggestionEnter();
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setTabEvent(tabLib);
        setTabEvent(tabStream);
        setTabEvent(tabSearch);
        setTabEvent(tabMine);
        // The initial selection is set before setCurrentItem, so when the listener sees tabs[1] it
        // is already selected and nothing is restyled.
        selectedTab = tabLib;
        setTabState(tabLib, true);
        viewPager.setCurrentItem(TAB_LIB);
        // Starting the sync service and the alarm is deferred to the presenter's post-init
        // callback.
        MainPresenter.doPostInit(new MainPresenter.OnPostInitListener() {
            @Override
            public void onPost() {
                delayTask();
            }
        });
    }

    /**
     * Starts the background sync service and schedules the hourly wake-up alarm.
     */
    final void delayTask() {
        startService(new Intent(MainActivity.this, SyncService.class));
        startWakeUpAlarm();
    }

    /**
     * Clicking the tab that is already selected asks its page's fragment to scroll to the top. Any
     * click then moves the pager to the clicked tab.
     */
    private void setTabEvent(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab == view) {
                    // The clicked tab's index equals its pager position and picks the fragment;
                    // fragments the adapter has not yet instantiated are skipped.
                    for (int i = 0; i < tabs.length; i++) {
                        if (tabs[i] == v) {
                            switch (i) {
                                case TAB_LIB:
                                    if (tabLibFragment != null) {
                                        tabLibFragment.goTop();
                                    }
                                    break;
                                case TAB_STREAM:
                                    if (tabStreamFragment != null) {
                                        tabStreamFragment.goTop();
                                    }
                                    break;
                                case TAB_RECOMMEND:
                                    if (recommendFragment != null) {
                                        recommendFragment.goTop();
                                    }
                                    break;
                                case TAB_MINE:
                                    if (mineFragment != null) {
                                        mineFragment.goTop();
                                    }
                            }
                        }
                    }
                }
                setSelectedTab(view, true);
                // With false, setSelectedTab does nothing; the tab colours change in the
                // page-change listener's setTabState calls.
                setSelectedTab(selectedTab, false);
                selectedTab = view;
            }
        });
    }

    /**
     * Moves the pager without animation to the position of the given tab, and throws for a view
     * that is not in tabs. Example: tabStream sits at index 2, so page 2 becomes current.
     */
    final void setSelectedTab(View tab, boolean checked) {
        if (checked) {
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] == tab) {
                    viewPager.setCurrentItem(i, false);
                    return;
                }
            }
            throw new IllegalStateException("Unknown id: " + tab);
        }
    }

    /**
     * Finds the tab's label and icon by tags held in string resources. It colours the label, then
     * swaps the icon for its pressed or normal drawable based on the tab's id. A view with any
     * other id throws after its label has been coloured.
     */
    final void setTabState(View tab, boolean selected) {
        ((TextView)tab.findViewWithTag(getResources().getString(R.string.tab_tag_text)))
                .setTextColor(getResources().getColor(selected ? R.color.color2 : R.color.font3));
        ImageView imageView = ((ImageView) tab.findViewWithTag(getResources().getString(R.string.tab_tag_image)));
        switch (tab.getId()) {
            case R.id.tab_lib:
                imageView.setImageResource(selected ? R.drawable.image_bar_pressed : R.drawable.image_bar_normal);
                break;
            case R.id.tab_stream:
                imageView.setImageResource(selected ? R.drawable.photoalbum_bar_pressed : R.drawable.photoalbum_bar_normal);
                break;
            case R.id.tab_search:
                imageView.setImageResource(selected ? R.drawable.search_bar_pressed : R.drawable.search_bar_normal);
                break;
            case R.id.tab_mine:
                imageView.setImageResource(selected ? R.drawable.people_bar_pressed : R.drawable.people_bar_normal);
                break;
            default:
                throw new IllegalStateException("Unknown id: " + tab);
        }
    }

    /**
     * Errors from the update request are ignored by the subscriber; when a dialog is opened, the
     * presenter is told that it was shown.
     */
    private void loadAppUpgradeInfo() {
        presenter.loadAppUpdateInfo()
                .subscribe(new IgnoreErrorSubscriber<AppUpdateInfo>() {
                    @Override
                    public void onNext(AppUpdateInfo appUpdateInfo) {
                        if(presenter.needShowUpdateDialog(appUpdateInfo)) {
                            showUpgradeDialog(appUpdateInfo);
                            presenter.markUpdateDialogShowed();
                        }
                    }
                });
    }

    /**
     * A force value of 1 shows a dialog that cannot be cancelled and whose only button starts an
     * in-app download with progress. Any other value shows a cancellable dialog: its later button
     * just closes it, and its upgrade button hands the download to the presenter.
     */
    final void showUpgradeDialog(@NonNull final AppUpdateInfo info) {
        // Prevents a second dialog from opening over one that is already open; each dialog button
        // clears the flag when pressed.
        if (dialogShowing) return;
        else dialogShowing = true;
        if (info.force == 1) {
            final TipDialog dialog = new TipDialog(this);
            dialog.setImage(R.drawable.img_update).setEPTitle(info.title).setDescription1(info.desc1)
                    .setPositiveText(R.string.upgrade_now).setCallback(new TipDialog.ButtonCallback() {
                @Override
                public void onPositive(View view) {
                    dialog.dismiss();
                    dialogShowing = false;
                    showDownloadingDialog(info);
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        else {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setImage(R.drawable.img_update).setEPTitle(info.title)
                    .setDescription1(info.desc1)
                    .setPositiveText(R.string.upgrade_now).setNegativeText(R.string.upgrade_later)
                    .setCallback(new ConfirmDialog.ButtonCallback() {
                        @Override
                        public void onNegative(View view) {
                            dialog.dismiss();
                            dialogShowing = false;
                        }

                        @Override
                        public void onPositive(View view) {
                            dialog.dismiss();
                            dialogShowing = false;
                            presenter.downloadUpgradeApk(info);
                        }
                    });
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    final void showDownloadingDialog(@NonNull final AppUpdateInfo info) {
        // Keeps the flag set during the download so no upgrade dialog opens over the progress bar;
        // finishing or failing clears it.
        dialogShowing = true;
        final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // A maximum of 100 matches the download percent that updateProcess passes to setProgress.
        dialog.setMax(100);

        FileDownloadManager fileDownloadManager = FileDownloadManager.getInstance(getApplicationContext());
        // The APK is saved in the external cache directory, under the file name taken from the
        // update link.
        String path = CommonUtils.getExternalCachePath();
        String localFileName = CommonUtils.extractFileName(info.appLink);

        fileDownloadManager.putTask(App.getInstance().provideMediaImageHttpClient(), info.appLink,
                path, localFileName, new DownloadTaskListener() {
                    @Override
                    public void updateProcess(DownloadTask task) {
                        dialog.setProgress(task.getDownloadPercent());
                    }

                    @Override
                    public void finishDownload(DownloadTask task, File apkFile) {
                        dialog.dismiss();
                        dialogShowing = false;
                        CommonUtils.installApk(MainActivity.this, apkFile);
                    }

                    @Override
                    public void preDownload() {
                        dialog.show();
                    }

                    @Override
                    public void errorDownload(int errorCode) {
                        // On failure the dialog closes, the flag is cleared and a toast is shown.
                        dialog.dismiss();
                        dialogShowing = false;
                        ToastUtils.show(MainActivity.this, "下载失败");
                    }
                }, false);
    }

    /**
     * Handles update info pushed through the presenter's update event. The dialog opens only when
     * currentState equals 2 and the presenter says it is needed. Unlike the resume check, this
     * path does not mark the dialog as shown.
     */
    private Action1<AppUpdateInfo> provideUpdateAction() {
        return new Action1<AppUpdateInfo>() {
            @Override
            public void call(AppUpdateInfo info) {
                if (currentState == 2 && presenter.needShowUpdateDialog(info)) {
                    showUpgradeDialog(info);
                }
            }
        };
    }

    /**
     * Shows each hint the presenter emits in a HintDialog.
     */
    private void loadHint() {
        presenter.loadHint()
                .subscribe(new Action1<HintInfo>() {
                    @Override
                    public void call(HintInfo hintInfo) {
                        HintDialog.show(MainActivity.this, hintInfo);
                    }
                });
    }
}
