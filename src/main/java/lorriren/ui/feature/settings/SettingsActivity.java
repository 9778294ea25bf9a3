/*
 * Hosts the settings screen: onCreate builds a SettingsPresenter and a SettingsScreen, routes each
 * screen click stream to a presenter or activity handler, and follows account, backup-status and
 * feedback changes. A daily check-in button lives in the toolbar menu; onCreateOptionsMenu
 * inflates it, setupCheckInButton loads its status and updateCheckInIcon picks its icon. onResume
 * reloads the user profile and feedback dot each time, and rebuilds the check-in button once the
 * menu item exists. Subscriptions opened for backup status and check-in loads are disposed in
 * onDestroy before the superclass teardown.
 */
package lorriren.ui.feature.settings;

import android.os.Bundle;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AccountManager;
import lorriren.SimpleSubscriber2;
import lorriren.Analytics2;
import lorriren.Navigator2;
import lorriren.PreviewActionFactory;
import rx.Subscription;
import io.reactivex.functions.Consumer;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import lorriren.model.AppModel;
import lorriren.model.data.CheckInStatus;
import lorriren.model.data.Profile;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import lorriren.backup.BackupStatus;
import lorriren.common.util.ToastUtils;
import lorriren.presentation.ui.BaseActivity2;

import java.util.Locale;

public class SettingsActivity extends BaseActivity2<SettingsPresenter, SettingsScreen> {
    public static ChangeQuickRedirect changeRedirect;

  /**
   * presenter and screen must be assigned before the connect calls, which read their streams and
   * actions. The "path" extra is optional; when it is missing or empty, nothing is opened.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 14723, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 14723, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    String path = getIntent().getStringExtra("path");
    if (!TextUtils.isEmpty(path)) {
      Navigator2.navigate(this, path);
    }
    setToolbar(true, 0);

    presenter = new SettingsPresenter(this);
    screen = new SettingsScreen(this);

    // Each connect pairs a screen event stream with its handler; presenter actions cover most
    // rows, while tap counting, VIP refresh and other-settings navigation are handled in this
    // activity.
    connect(screen.onPlaceholderClick, presenter.placeholderAction());
    connect(screen.onTrashClick, presenter.trashAction());
    connect(screen.onCloudBackupClick, presenter.cloudBackupAction());
    connect(screen.onBackupStatusClick, presenter.backupStatusAction());
    connect(screen.onConsistencyClick, presenter.consistencyAction());
    connect(screen.onSecretClick, presenter.secretAction());
    connect(screen.onLogoutClick, presenter.logoutAction());
    connect(screen.onBottomTapCount, createFeedbackAction());
    connect(screen.onVipClick, createRefreshAction());
    connect(screen.onOtherSettingClick, this::openHome);

    // Session profile changes are moved to the main thread before bindUserInfo updates the VIP
    // view.
    connect(AccountManager.getSession().getUserChanges().observeOn(AndroidSchedulers.mainThread()), this::bindUserInfo);

      // Feedback
      this.screen.onFeedbackClick.subscribe(new Observer() {
          public static ChangeQuickRedirect changeRedirect;

          @Override
          public void onNext(Object aVoid) {
              onFeedbackClicked((Void) aVoid);
          }

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          public void onFeedbackClicked(Void aVoid) {
              if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeRedirect, false, 14739, new Class[]{Void.class}, Void.TYPE)) {
                  PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeRedirect, false, 14739, new Class[]{Void.class}, Void.TYPE);
                  return;
              }
              // Reads the stored new-message flag and hands it to the preview action, which is
              // invoked with a null argument.
              boolean hasMsg = AccountManager.getInstance().getBoolean(AppModel.ConfigKeys.FeedbackNewMessage);
              Log.e("SettingsPresenter", "hasNewMessage:" + hasMsg);
              PreviewActionFactory.create(SettingsActivity.this, hasMsg).call(null);
          }
      });


    // The handle is kept so onDestroy can dispose it; each emitted status goes to
    // bindBackupStatus.
    checkInSubscription = presenter.observeBackupStatus().subscribe(createBackupStatusAction());
    // Tags the entry event as "user" or "guest" by login state at this moment.
    Analytics2.trackSettings("enter", AccountManager.getInstance().isLoggedIn() ? "user" : "guest");
  }

  /**
   * Handler for onOtherSettingClick; opens OtherSettingActivity.
   */
  final void openHome(Void aVoid) {

    startActivity(new android.content.Intent(this, OtherSettingActivity.class));
  }

  /**
   * Target of session user changes; it only updates the VIP display.
   */
  final void bindUserInfo(Profile userInfo) {

    screen.setVip(userInfo);
  }


    /**
     * Stays null when onCreate's body is dispatched through PatchProxy, hence the null check in
     * onDestroy.
     */
    private Disposable checkInSubscription;
    /**
     * Collects the status load from every setupCheckInButton call; once disposed, RxJava's
     * CompositeDisposable also disposes anything added later.
     */
    private final CompositeDisposable checkInDisposables = new CompositeDisposable();

  @Override public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14724, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14724, new Class[0], Void.TYPE);
            return;
        }

      if (checkInSubscription != null) {
          checkInSubscription.dispose();
      }
      checkInDisposables.dispose();

    super.onDestroy();
  }

  @Override public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14725, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14725, new Class[0], Void.TYPE);
            return;
        }
    super.onResume();

    // Runs on every resume, not only at creation, so the VIP display is reloaded each time the
    // activity comes back.
    subscribeUserInfo();
    screen.refreshFeedbackDot();

      // Null until onCreateOptionsMenu runs; after that each resume builds a new icon and
      // presenter and reloads check-in status.
      if (checkInMenuItem != null) {
          setupCheckInButton(checkInMenuItem);
      }
  }


    /** The slim red dot that {@code SettingsActivity_ViewBinding} binds. */
    View redDotSlim;
    /**
     * First item of the daily_check_in menu, assigned in onCreateOptionsMenu.
     */
    private MenuItem checkInMenuItem;
    /**
     * Recreated on each setupCheckInButton call; its tag holds the drawable id currently shown.
     */
    private ImageView checkInIcon;
    private DailyCheckInPresenter checkInPresenter;

    /**
     * Builds a fresh ImageView and DailyCheckInPresenter, starts a status load and attaches click
     * handling; the icon is only placed on the menu item when updateCheckInIcon runs from the load
     * result.
     */
    private void setupCheckInButton(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeRedirect, false, 14726, new Class[]{MenuItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeRedirect, false, 14726, new Class[]{MenuItem.class}, Void.TYPE);
            return;
        }

        checkInIcon = new ImageView(getApplicationContext());
        checkInIcon.setPadding(30, 25, 40, 25);

        checkInPresenter = new DailyCheckInPresenter(this);

        // Success passes the canCheckIn flag on; on error the icon falls back to the
        // check-in-available state.
        this.checkInDisposables.add(checkInPresenter.loadCheckInStatus().subscribe(
                this::onCheckInInfo,
                this::onLoadError
        ));

        checkInIcon.setOnClickListener(new View.OnClickListener() {
  public static ChangeQuickRedirect changeRedirect;

  @Override
          public void onClick(View v) {
              if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 14740, new Class[]{View.class}, Void.TYPE)) {
                  PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 14740, new Class[]{View.class}, Void.TYPE);
                  return;
              }

                  // The tag is a boxed drawable id set by updateCheckInIcon, so equals matches the
                  // autoboxed int; the click is tracked only while the check-in-available icon
                  // shows, but navigation happens either way.
                  if (v.getTag().equals(R.drawable.icon_daily_check_in)) {
                      Analytics2.trackDailyCheckIn("click");
                  }

              Navigator2.openDailyCheckIn(getApplicationContext());
          }
      });
    }


    final void onCheckInInfo(CheckInStatus status) throws Exception {
        updateCheckInIcon(status.canCheckIn);
    }

  final void onLoadError(Throwable t) throws Exception {
      updateCheckInIcon(true);
  }

  /**
   * The flag picks the icon rather than hiding it: true shows the check-in icon, false the
   * already-checked-in one. Needs checkInIcon and checkInMenuItem set, as setupCheckInButton and
   * onCreateOptionsMenu do.
   */
  public void updateCheckInIcon(boolean visible) {
        // The boolean is passed to PatchProxy boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1:(byte)0)}, this, changeRedirect, false, 14727, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1:(byte)0)}, this, changeRedirect, false, 14727, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

      if (visible) {
          checkInIcon.setImageResource(R.drawable.icon_daily_check_in);
          checkInIcon.setTag(R.drawable.icon_daily_check_in);
      } else {
          checkInIcon.setImageResource(R.drawable.icon_has_checked_in);
          checkInIcon.setTag(R.drawable.icon_has_checked_in);
      }
      checkInIcon.setBackgroundColor(getResources().getColor(R.color.white));
      // Setting the action view makes the menu item render this icon instead of its default.
      checkInMenuItem.setActionView(checkInIcon);
  }

  private void subscribeUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14728, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14728, new Class[0], Void.TYPE);
            return;
        }
        // Each profile update sets the VIP state on screen and fires a VIP analytics event.
        addSubscription(presenter.loadUserInfo().subscribe(new SimpleSubscriber2() {
      public static ChangeQuickRedirect changeRedirect;

      @Override
              public void onNext(Object o) {
                  onUserInfo((Profile) o);
              }

              public void onUserInfo(Profile userInfo) {
                  if (PatchProxy.isSupport(new Object[]{userInfo}, this, changeRedirect, false, 14741, new Class[]{Profile.class}, Void.TYPE)) {
                      PatchProxy.accessDispatch(new Object[]{userInfo}, this, changeRedirect, false, 14741, new Class[]{Profile.class}, Void.TYPE);
                      return;
                  }
                  screen.setVip(userInfo);
                  Analytics2.trackVip();
        }
    }));
  }

  /**
   * Maps the bottom tap count to feedback-mode toasts and entry into feedback mode.
   */
  private Action1<? super Integer> createFeedbackAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14729, new Class[0], Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14729, new Class[0], Action1.class);
        }
    return new Action1() {
      public static ChangeQuickRedirect changeRedirect;

      @Override public void call(Object o) {
        onTapCount((Integer) o);
      }

              public void onTapCount(Integer count) {
        if (PatchProxy.isSupport(new Object[]{count}, this, changeRedirect, false, 14742, new Class[]{Integer.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{count}, this, changeRedirect, false, 14742, new Class[]{Integer.class}, Void.TYPE);
          return;
        }
        // Once in feedback mode, every further tap just repeats the already-in-feedback-mode
        // toast.
        if (presenter.isFeedbackMode()) {
          ToastUtils.show(SettingsActivity.this, "已处于反馈模式");
        } else {
          // Example: a count of 7 toasts that 3 more taps are needed; counts below 5 show nothing;
          // a count of 10 or more enters feedback mode and refreshes the uid line.
          if (count >= 10) {
            presenter.enterFeedbackMode();
            screen.refreshUidInfo();
            ToastUtils.show(SettingsActivity.this, "已处于反馈模式");
          } else if (count >= 5) {

            String tip = String.format(Locale.getDefault(),
                "只需%d次点击即可进入反馈模式", (10 - count));
            ToastUtils.show(SettingsActivity.this, tip);
          }
        }
      }
    };
  }

    private Action1<Void> createRefreshAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14730, new Class[0], Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14730, new Class[0], Action1.class);
        }
        // A VIP click asks the presenter to refresh; the clicked value is ignored.
        return aVoid -> presenter.refresh();
    }

  /**
   * Returns a method reference to bindBackupStatus for the backup-status stream.
   */
  public Consumer<Pair<BackupStatus, Boolean>> createBackupStatusAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14731, new Class[0], Consumer.class)) {
            return (Consumer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14731, new Class[0], Consumer.class);
        }
    return this::bindBackupStatus;
  }

    /**
     * pair.first is the status shown on the card; pair.second is the enabled flag, which is also
     * copied into presenter.backupEnabled.
     */
    final void bindBackupStatus(Pair<BackupStatus, Boolean> pair) throws Exception {
    screen.backupStatusCard.showStatus(pair.first, pair.second);
    presenter.backupEnabled = pair.second;
  }

  /**
   * Inflates daily_check_in and takes item 0 as the check-in item, so that menu must keep the
   * check-in entry first; returning true shows the menu.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, changeRedirect, false, 14732, new Class[]{Menu.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, changeRedirect, false, 14732, new Class[]{Menu.class}, Boolean.TYPE);
        }

          getMenuInflater().inflate(R.menu.daily_check_in, menu);
          this.checkInMenuItem = menu.getItem(0);
          setupCheckInButton(checkInMenuItem);
      return true;
  }
}
