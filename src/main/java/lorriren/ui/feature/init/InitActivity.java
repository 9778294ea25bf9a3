/*
 * Runs the first-launch setup screen and steps it through a chain of phases. onCreate sets up a
 * full-screen window, builds the shared presenter and screen fields, and calls startInit.
 * startInit saves the agreement flag and makes sure storage permission is held, asking through
 * RequestPermissionActivity if it is not. It then shows the initializing view and asks the
 * presenter to prepare, which leads into runInitPhase. runInitPhase handles phase codes 0, 1
 * (media import), 50 (data upgrade) and 100 (finish), and the import and upgrade steps move on to
 * phase 100 when their observable completes. The analytics timers started in startInit are closed
 * by the report methods below.
 */
package lorriren.ui.feature.init;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.SimpleSubscriber2;
import lorriren.DialogHelper;
import lorriren.PermissionChecker;
import lorriren.util.rx.observable.ProgressDialogSubscriber;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.SimpleSubscriber2;
import lorriren.StatusBarUtils;
import lorriren.UserAgreementStore;
import lorriren.common.util.Logger2;
import lorriren.common.util.ThrowableUtils;
import lorriren.commonutil.Analytics;
import lorriren.model.data.ErrorReporter;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.presentation.ui.RequestPermissionActivity;
import lorriren.service.ErrorLogService;

import java.util.HashMap;
import java.util.Map;

public class InitActivity extends BaseActivity2<InitPresenter, InitScreen> {

    public static final String TAG = "EP_InitActivity";

    /**
     * Robust hot-patch hook shared by every method below: each one passes its own numeric id to
     * PatchProxy.isSupport. If a patch is registered for that id, accessDispatch runs the patch
     * and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 11971, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 11971, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The base activity is created before the layout is set, and the window flags below are
        // applied to that layout's window.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_init);
        StatusBarUtils.setFullScreen(getWindow(), false);
        StatusBarUtils.setTranslucentStatusBar(getWindow());
         // On API 23 and later this ORs in LAYOUT_HIDE_NAVIGATION on top of the current flags, so
         // flags already set by StatusBarUtils are kept.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }


        getIntent().getStringExtra("login_method");

        TextUtils.isEmpty(getIntent().getStringExtra("from"));
        getIntent().getBooleanExtra("Dead", false);
        getIntent().putExtra("Dead", true);
        // Both fields must be set before startInit. The init runnable and runInitPhase read them,
        // and runInitPhase does nothing while either one is null.
        this.presenter = new InitPresenter(this);
        this.screen = new InitScreen(getWindow().getDecorView());

        // The presenter's stored confirmation is passed in so startInit can save it through
        // UserAgreementStore.
        startInit(presenter.isConfirmed());

        // Runs after startInit has either started init directly or launched the permission
        // request.
        new InitTask(this).call(false);

    }

    /**
     * Wraps the init start in a runnable so the same code can run now, if storage permission is
     * held, or later, after the permission request grants it.
     */
    final void startInit(Boolean confirmed) {
        Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11984, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11984, new Class[0], Void.TYPE);
                    return;
                }
                // confirmed is unboxed here, so a null Boolean from the presenter throws before
                // any UI changes.
                UserAgreementStore.setAgreed(AccountManager.getPreferences(), confirmed.booleanValue());
                StatusBarUtils.setStatusBarVisible(getWindow(), false);

                screen.showInitializing();
                // Opens the timer keyed by this event and "-1". reportImportDuration closes it
                // with the same pair, so the two must change together.
                Analytics.startDuration(Analytics.AnalyticsEvent.USER_FEEL_FIRST_IMPORT_MEDIA_DURATION, "-1");
                presenter.prepareInit().subscribe(new SimpleSubscriber2() {
                    public static ChangeQuickRedirect patchRedirect;
                    @Override
                    public void onNext(Object o) {
                        // The emitted value must be an Integer or the cast throws. Its value is
                        // then ignored, so any emission from prepareInit leads to phase 1.
                        onInitDone((Integer) o);
                    }

                    void onInitDone(Integer result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 11985, new Class[]{Integer.class
                        }, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 11985, new Class[]{Integer.class
                            }, Void.TYPE);
                            return;
                        }
                        runInitPhase(1);
                    }
                });
            }
        };
        // With permission already held, the runnable runs synchronously inside onCreate. Otherwise
        // it is handed to requestStoragePermission and does not run yet.
        if (PermissionChecker.hasStoragePermission(App.getInstance())) {
            runnable.run();
        } else {
            requestStoragePermission(runnable);
        }
    }

    /**
     * Reports false. Storage permission for this screen is handled by startInit through
     * requestStoragePermission.
     */
    @Override public boolean needCheckStoragePermission() {
        return false;
    }

    private void requestStoragePermission(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, patchRedirect, false, 11973, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, patchRedirect, false, 11973, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        // Asks only for WRITE_EXTERNAL_STORAGE. The runnable travels with the request inside
        // PermissionCallback.
        startActivity(RequestPermissionActivity.createIntent(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},new PermissionCallback(this,runnable)));
    }

    /**
     * On denial the activity finishes and init never runs. On grant the deferred init runnable
     * runs.
     */
    final void onPermissionResult(Runnable runnable,boolean success){
        if (!success) {
            InitActivity.this.finish();
        } else {
            runnable.run();
        }
    }

    /**
     * Moves init to phase i. The presenter records each phase before any work is done for it.
     */
    private void runInitPhase(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, patchRedirect, false, 11975, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, patchRedirect, false, 11975, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.presenter != null && this.screen != null) {
            // Recorded before the switch, so phase 0 and even an unknown code are stored before
            // returning or throwing.
            this.presenter.setPhase(i);
            switch (i) {
                // Phase 0 only records the phase and starts nothing.
                case 0:
                    return;
                case 1:
                    // Media import, with results observed on the main thread because every
                    // callback here updates views.
                    presenter.importMedia(new InitSuccessAction(this), new InitErrorAction(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressDialogSubscriber() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onNext(Object o) {
                            // Each emitted Integer is shown as progress. For example, 37 becomes
                            // the initializing text followed by " 37".
                            showProgress((Integer) o);
                        }

                        @Override
                        public void onCompleted() {
                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11986, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11986, new Class[0], Void.TYPE);
                            } else {
                                // A successful import goes straight to phase 100.
                                runInitPhase(100);
                            }
                        }

                        public void showProgress(Integer varInt) {
                            if (PatchProxy.isSupport(new Object[]{varInt}, this, patchRedirect, false, 11987, new Class[]{Integer.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{varInt}, this, patchRedirect, false, 11987, new Class[]{Integer.class}, Void.TYPE);
                            } else {
                                screen.showInitProgress(varInt);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, 11988, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, 11988, new Class[]{Throwable.class}, Void.TYPE);
                            } else {
                                // A failure is printed, turned into an error report from its stack
                                // trace, and submitted before the user is asked what to do.
                                throwable.printStackTrace();
                                ErrorLogService service = AccountManager.getErrorLogService();
                                service.report(ErrorReporter.fromStackTrace(ThrowableUtils.getStackTraceString(throwable)));
                                service.submit(0);
                                // The dialog emits a Boolean. true restarts phase 1 with a fresh
                                // import subscription, and false closes the activity.
                                DialogHelper.showInitErrorDialog((Context) InitActivity.this, throwable.getMessage()).subscribe(new SimpleSubscriber2() {
                                    public static ChangeQuickRedirect patchRedirect;
                                    @Override public void onNext(Object o) {
                                        handleConfirm((Boolean) o);
                                    }

                                    void handleConfirm(Boolean confirmed) {
                                        if (PatchProxy.isSupport(new Object[]{confirmed}, this, patchRedirect, false, 11989, new Class[]{Boolean.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{confirmed}, this, patchRedirect, false, 11989, new Class[]{Boolean.class}, Void.TYPE);
                                        } else if (confirmed) {
                                            InitActivity.this.runInitPhase(1);
                                        } else {
                                            InitActivity.this.finish();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    return;
                // Data-upgrade phase: the screen switches to the upgrading view before the upgrade
                // observable is subscribed.
                case 50:
                    this.screen.showUpgrading();
                    ProgressDialogSubscriber varInitUpgradeSubscriber = new ProgressDialogSubscriber() {

                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onNext(Object o) {
                            showProgress((Integer) o);
                        }

                        public void showProgress(Integer varInt) {
                            if (PatchProxy.isSupport(new Object[]{varInt}, this, patchRedirect, false, 11990, new Class[]{Integer.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{varInt}, this, patchRedirect, false, 11990, new Class[]{Integer.class}, Void.TYPE);
                            } else {
                                screen.showUpgradeProgress(varInt);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11991, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11991, new Class[0], Void.TYPE);
                            } else {
                                runInitPhase(100);
                            }
                        }

                        @Override public void onFailure(Throwable throwable) {
                            if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, 11992, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, 11992, new Class[]{Throwable.class}, Void.TYPE);
                            } else {
                                // A failed upgrade still moves on to phase 100, so an upgrade
                                // error never stops init from finishing.
                                runInitPhase(100);
                            }
                        }
                    };
                    this.presenter.upgradeData().observeOn(AndroidSchedulers.mainThread()).subscribe(varInitUpgradeSubscriber);
                    return;
                case 100:
                    // The first-import timer is closed before finishInit, so it is reported even
                    // if finishInit leaves this screen.
                    reportImportDuration();
                    this.presenter.finishInit();
                    return;
                default:
                    // Any other code, for example 2, throws, and the presenter already holds that
                    // code from setPhase.
                    throw new IllegalStateException("unknown init phase: " + i);
            }
        }
    }

    final void reportZsetUpdate(Long zsetUpdate, Long zsetUpdateTime, Integer zsetUpdateCount) {
        // The count is unboxed, so it must not be null. A zero count skips the cloud timer event,
        // but the debug line is still logged.
        if (zsetUpdateCount != 0) {
            reportCloudMediaDuration(zsetUpdateCount);
        }
        Logger2.debug(TAG, "zset_update_time:" + zsetUpdateTime + "ms , zetCount:" + zsetUpdateCount);
    }

    final void reportImportMedia(Long importMediaTime, Integer importMediaCount) {
        // Same rule as reportZsetUpdate: a zero count sends no local-import event, and the timing
        // is only logged.
        if (importMediaCount != 0) {
            reportLocalMediaDuration(importMediaCount);
        }
        Logger2.debug(TAG, "import_media_time:" + importMediaTime + "ms , import media num:" + importMediaCount);

    }

    private void reportImportDuration() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11976, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11976, new Class[0], Void.TYPE);
        } else {
            // The media count comes from the shared Analytics.mediaCount, not from a parameter.
            Map<String, Object> fields = new HashMap();
            fields.put("media_count", Analytics.mediaCount);
            Analytics.endDuration(Analytics.AnalyticsEvent.USER_FEEL_FIRST_IMPORT_MEDIA_DURATION, "-1", fields);
        }
    }


    //导入媒体数不为0时，上报本地导入耗时
    private void reportLocalMediaDuration(Integer importMediaCount) {
        if (PatchProxy.isSupport(new Object[]{importMediaCount}, this, patchRedirect, false, 11977, new Class[]{Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{importMediaCount}, this, patchRedirect, false, 11977, new Class[]{Integer.class}, Void.TYPE);
        } else {
            Map<String, Object> fields = new HashMap();
            fields.put("media_count", importMediaCount);
            // Unlike the cloud event, the local event also records whether the user is logged in.
            fields.put("is_login", AccountManager.getInstance().isLoggedIn());
            Analytics.endDuration(Analytics.AnalyticsEvent.FIRST_IMPORT_LOCAL_MEDIA_DURATION, "-1", fields);
        }
    }

    //zsetCount不为0时，上报云端数据耗时
    private void reportCloudMediaDuration(Integer zsetCount) {
        if (PatchProxy.isSupport(new Object[]{zsetCount}, this, patchRedirect, false, 11978, new Class[]{Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{zsetCount}, this, patchRedirect, false, 11978, new Class[]{Integer.class}, Void.TYPE);
        } else {
            Map<String, Object> fields = new HashMap();
            fields.put("media_count", zsetCount);
            // Closes the cloud-media timer under the shared "-1" key with only the count attached.
            Analytics.endDuration(Analytics.AnalyticsEvent.FIRST_IMPORT_CLOUD_MEDIA_DURATION, "-1", fields);
        }
    }

}
