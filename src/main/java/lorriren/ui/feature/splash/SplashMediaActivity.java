/*
 * Shows a splash screen for at most 1.5 seconds, then closes itself. onCreate shows a media splash
 * (image and title from SplashMediaModel) when AppModel enables it and the media is ready, and the
 * logo layout otherwise. It also starts a SessionTask when a session exists. The timer, a back
 * press and a null media pair each end through finishSplash, which posts 13 on SplashEventBus
 * before finishing.
 */
package lorriren.ui.feature.splash;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import lorriren.App;
import lorriren.AccountManager;
import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.presentation.BeanManager;
import lorriren.presentation.task.SessionTask;
import lorriren.ui.bean.SplashMediaModel;
import lorriren.util.BaseActivity;
import lorriren.util.SplashEventBus;

import solid.rx.EmptySubscriber;
import solid.util.Logger;
import solid.util.Tracer;

public class SplashMediaActivity extends BaseActivity {
    private Handler handler;
    private Runnable hideRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Logs the milliseconds since App.launchTime; for example, 820 means this point was
        // reached 820 ms after launch.
        Logger.info("TimeLogger", "SplashMediaActivity onCreate start" + (System.currentTimeMillis() - App.getInstance().launchTime));

        super.onCreate(savedInstanceState);
        Tracer.begin("SplashMediaActivity onCreate");

        AppModel model = AccountManager.getAppModel();
        // Both checks must pass; if media is enabled but not ready, the logo layout is shown.
        if (model.getBoolean(AppModel.Key.ShowSplashMedia) && model.isSplashMediaReady()) {
            showMediaSplash();
        } else {
            showLogoSplash();
        }


        SessionModel user = BeanManager.getInstance().getSessionModel();
        if (user != null) {
            SessionTask.create(user).b(new EmptySubscriber());
        }

        // The runnable is kept in a field so onDestroy can remove the same instance; 1500 ms is
        // the splash length unless back or a null media pair ends it sooner.
        handler = new Handler();
        hideRunnable = this::finishSplash;
        handler.postDelayed(hideRunnable, 1500);

        Tracer.end("SplashMediaActivity onCreate");
    }

    private void showMediaSplash() {
        setContentView(R.layout.activity_splash_media);

        ImageView imageView = (ImageView) findViewById(R.id.iv_image);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        // The cast assumes the bean stored under this key is a SplashMediaModel.
        SplashMediaModel model = (SplashMediaModel) BeanManager.getInstance().get("splash_media_model");
        model.loadSplashMedia()
                .a(g.a.b.a_2.a())
                .c(pair -> showMedia(imageView, tvTitle, pair));
    }


    /**
     * A null pair ends the splash at once; otherwise pair.second is the bitmap and pair.first the
     * title text.
     */
    final void showMedia(ImageView imageView, TextView tvTitle, Pair<String, Bitmap> pair) {
        if (pair == null) {
            finishSplash();
        } else {
            imageView.setImageBitmap(pair.second);
            tvTitle.setText(pair.first);
        }
    }

    private void showLogoSplash() {
        setContentView(R.layout.activity_splash_logo);
    }

    @Override
    protected void onResume() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending callback keeps finishSplash from posting again after an earlier
        // exit, for example a back press at 600 ms.
        handler.removeCallbacks(hideRunnable);
        super.onDestroy();
        Logger.info("TimeLogger", "SplashMediaActivity onDestroy: " + (System.currentTimeMillis() - App.getInstance().launchTime));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; finishSplash still runs so the event
        // is posted on this path too.
        super.onBackPressed();
        finishSplash();
    }

    final void finishSplash() {
        SplashEventBus.getInstance().post(13);
        finish();
    }
}
