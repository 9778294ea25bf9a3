/*
 * Startup screen for guest users: it shows a slowly growing image and a progress text while
 * GuestInitPresenter reports initialization progress. When the progress stream ends or fails, the
 * activity finishes and opens the guest main screen. The activity logs where it was started from
 * and whether it was recreated. It also needs a second back press within two seconds before it
 * leaves.
 */
package lorriren.ui.feature.init;

import android.os.Build;
import android.os.Bundle;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import lorriren.App;
import lorriren.R;
import lorriren.Navigator;
import lorriren.SimpleSubscriber2;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.PerfTrace;
import lorriren.common.util.ToastUtils;
import lorriren.WindowUtils;

public class GuestInitActivity extends BaseActivity2<GuestInitPresenter, GuestInitScreen> {
    private long lastBackPressTime;
    private ViewPropertyAnimator initAnimator;

    public GuestInitActivity() {
        // Starting two seconds in the past keeps the first back press from reaching the system; it
        // only shows the quit hint.
        lastBackPressTime = System.currentTimeMillis() - 2000;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        App.getInstance().trace("GuestInitActivity onCreate start");
        super.onCreate(savedInstanceState);

        WindowUtils.setTranslucentStatus(getWindow(), false);
        WindowUtils.setTranslucentNavigation(getWindow(), false);

        // The flag is OR-ed into the existing visibility bits so that flags set earlier stay in
        // place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }

        PerfTrace.begin("GuestInitActivity onCreate");
        setContentView(R.layout.activity_guest_init);

        String from = getIntent().getStringExtra("from");
        // A missing or empty extra is logged as "unknown".
        from = TextUtils.isEmpty(from) ? "unknown" : from;

        ServiceLocator.getInstance().log("start GuestInitActivity from = " + from);

        // the flag stays on the intent, so seeing it set means the activity was recreated
        boolean dead = getIntent().getBooleanExtra("Dead", false);
        getIntent().putExtra("Dead", true);
        if (dead) {
            ServiceLocator.getInstance().log(" GuestInitActivity wasdead");
        }

        presenter = new GuestInitPresenter();
        // Must come after setContentView, because the screen looks up its views in the decor view
        // and fails if they are not there yet.
        screen = new GuestInitScreen(getWindow().getDecorView());
        // Scales the image to 130% over 15 seconds; onPause cancels it when the activity finishes.
        initAnimator = screen.ivInit.animate().scaleX(1.3f).scaleY(1.3f).setInterpolator(new FastOutSlowInInterpolator()).setDuration(15000);
        initAnimator.start();

        // Results are moved to the main thread because onNext updates a TextView.
        presenter.initProgress().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
            @Override
            public void onNext(Object o) {
                showProgress((Integer) o);
            }

            @Override
            public void onCompleted() {
                // Completion and error both lead to the guest main screen, so initialization
                // cannot leave the user stuck here.
                finish();
                Navigator.startGuestMain(GuestInitActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                finish();
                Navigator.startGuestMain(GuestInitActivity.this);
            }

            public void showProgress(Integer progress) {
                // Zero or negative progress leaves the text as it is; progress 40 shows the
                // initializing text followed by " 40".
                if (progress > 0) {
                    String str = getString(R.string.init_status_isInitializing);
                    GuestInitActivity.this.screen.tvInit.setText(String.format("%s %s", str, String.valueOf(progress)));
                }
            }
        });
        PerfTrace.end("GuestInitActivity onCreate");
    }

    @Override
    protected void onPause() {
        // Cancelling only when finishing lets the animation carry on through a pause that is not a
        // finish.
        if (isFinishing() && initAnimator != null) {
            initAnimator.cancel();
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // first back press within two seconds only shows a hint
                long curTime = System.currentTimeMillis();
                // With lastBackPressTime at 5000 and a press at 10000, the gap of 5000 shows the
                // hint and stores 10000. A press at 11500 has a gap of 1500, so it breaks out and
                // the default back handling runs.
                if (curTime - lastBackPressTime > 2000) {
                    lastBackPressTime = curTime;
                    ToastUtils.show(this, getString(R.string.android_toast_willQuit));
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
