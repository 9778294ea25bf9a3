/*
 * Shows a full-screen splash whose work is driven by VideoSplashPresenter, either while the app
 * model's ShowVideoSplash flag is set or whenever it is launched with the "force" extra. go builds
 * the launching intent, and shouldShow reads the same flag. onCreate either starts the presenter
 * in immersive mode or calls splashDone at once, and pressing back also calls splashDone.
 * onDestroy clears the flag, so once this screen is destroyed, later launches skip the splash
 * unless forced.
 */
package lorriren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.ui.presenter.VideoSplashPresenter;
import lorriren.util.BaseActivity;

import tc.lorriren.R;

public class VideoSplashActivity extends BaseActivity {

    private VideoSplashPresenter presenter;
    private AppModel appModel;

    public static void go(Context context, boolean force) {
        Intent intent = new Intent(context, VideoSplashActivity.class);
        intent.putExtra("force", force);
        // A non-Activity context, such as the application or a service, has no task to join, so
        // starting an activity from it needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean shouldShow(AppModel appModel) {
        return appModel.getBooleanProperty(AppModel.Property.ShowVideoSplash);
    }

    @Override public void onBackPressed() {
        // Skipping the splash still tells the presenter it is done before the activity closes.
        presenter.splashDone();
        finish();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_splash);

        appModel = (AppModel) App.getInstance().getBean("app_model");
        presenter = new VideoSplashPresenter(this);

        if (appModel.getBooleanProperty(AppModel.Property.ShowVideoSplash) || getIntent().getBooleanExtra("force", false)) {
            // These system UI flags need API 16; on older versions the splash runs with the normal
            // bars showing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int flags;
                // IMMERSIVE_STICKY exists only from API 19; it keeps the bars hidden again after a
                // swipe briefly reveals them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }

            presenter.start();
        } else {
            presenter.splashDone();
        }
    }

    @Override protected void onDestroy() {
        appModel.setBooleanProperty(AppModel.Property.ShowVideoSplash, false);
        super.onDestroy();
    }
}
