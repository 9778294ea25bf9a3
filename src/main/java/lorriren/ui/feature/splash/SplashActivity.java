/*
 * Splash screen that starts startup timers and styles the window, then either sends a logged-out
 * user to login and closes, or waits on StageBus for the splash stage to finish. onCreate chooses
 * the path. subscribeToStage narrows the event stream to the splash stage's DONE event, and
 * openMain hands the activity to SplashRouter on the main thread. The subscription is the only
 * state shared between calls: subscribeToStage creates it and onDestroy releases it.
 */
package lorriren.ui.feature.splash;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.Navigator2;
import lorriren.PermissionChecker;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.StatusBarUtils;
import rx.Subscription;
import lorriren.WindowUtils;
import lorriren.common.monitor.ActivityMonitor;
import lorriren.common.util.Logger2;
import lorriren.commonutil.Analytics;
import lorriren.commonutil.TraceLog;
import lorriren.framework.StageBus;

/**
 * 闪屏Activity
 * 等待启动阶段完成后，交由 SplashRouter 进行跳转
 */
public final class SplashActivity extends FragmentActivity {

    /**
     * Robust patch hook. When PatchProxy.isSupport finds a patch for a method, accessDispatch runs
     * the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only by subscribeToStage, so it stays null on the logged-out path, which finishes
     * without subscribing.
     */
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 15276, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 15276, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The timers start before super.onCreate and layout inflation, so the measured durations
        // include that work.
        Analytics.start(Analytics.AnalyticsEvent.APP_START_DURATION);
        Analytics.start(Analytics.AnalyticsEvent.APP_START_TO_ENABLE_DURATION);
        Analytics.start(Analytics.AnalyticsEvent.LOAD_MEDIA_LIST_QUICK_DURATION, "-1");

        TraceLog.begin("SplashActivity onCreate");
        Analytics.flush();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // From Android M on, the window is made translucent with a light status bar. The sticky
        // immersive flag is OR-ed into the existing UI visibility, so flags already set are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowUtils.setTranslucent(getWindow());
            StatusBarUtils.setLightMode(getWindow());
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // Without permissions, the login check and setInitialized are skipped and the activity
        // only waits for the splash stage.
        if (!PermissionChecker.hasPermissions(this)) {
            subscribeToStage();
            return;
        }
        if (!App.getInstance().isLoggedIn()) {
            ActivityMonitor activityMonitor = (ActivityMonitor) ServiceLocator.getInstance().find(BeanKeys.BEAN_ACTIVITY_MONITOR);
            if (activityMonitor != null) {
                // When a monitor is registered, login opens only if its status is not 3. When none
                // is registered, login always opens. The activity finishes in both cases.
                if (activityMonitor.getStatus() != 3) {
                    Navigator2.openLogin(this);
                }
            } else {
                Navigator2.openLogin(this);
            }
            Logger2.info("EP_SplashActivity", "QQ finish");

            finish();
            return;
        }

        App.getInstance().setInitialized(false);

        App.getInstance().log("SplashActivity onCreate start");

        ButterKnife.bind(this);

        subscribeToStage();

        TraceLog.end("SplashActivity onCreate");
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15277, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15277, new Class[0], Void.TYPE);
            return;
        }
        // Any Throwable from super.onPause is printed and swallowed, so pausing cannot crash the
        // splash screen.
        try {
            super.onPause();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    public void subscribeToStage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15278, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15278, new Class[0], Void.TYPE);
            return;
        }
        // Delivery moves to the main thread before SplashRouter runs. The stream stays open until
        // onDestroy, so each later matching event routes again.
        subscription = StageBus.getInstance().events()
                .filter(SplashActivity::isSplashDone)//是否是启动的Stage
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openMain);
    }

    /**
     * True only for an event named exactly "stage splash" whose state is DONE. An event with a
     * null name would throw here.
     */
    static final boolean isSplashDone(StageBus.StageEvent e) throws Exception {
        return e.name.equals("stage splash") && e.state == StageBus.StageEvent.StageState.DONE;
    }

    final void openMain(StageBus.StageEvent e) throws Exception {
        SplashRouter.getInstance().route(this);
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15279, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15279, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The null check covers the logged-out and early paths that return before subscribing or
        // fail to reach it.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15280, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15280, new Class[0], Void.TYPE);
            return;
        }
        TraceLog.begin("splash.onresume");
        // The app log bean is prepared before super.onResume, inside the trace span.
        ServiceLocator.getInstance().prepare(BeanKeys.BEAN_APP_LOG);
        super.onResume();
        TraceLog.end("splash.onresume");
    }

}
