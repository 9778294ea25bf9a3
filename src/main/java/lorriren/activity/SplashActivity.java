/*
 * Runs the presenter's activation on every launch, then either shows the splash layout and hands
 * its root view to the presenter, or goes straight to splashDone, depending on
 * Constants.IS_STARTING_CHANNEL.
 */
package lorriren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import lorriren.ui.presenter.SplashPresenter;
import lorriren.util.Constants;

import tc.lorriren.R;

public final class SplashActivity extends Activity {
    private SplashPresenter presenter;

    /**
     * Used by Share2StreamActivity to restart from the splash when no profile is loaded.
     */
    public static void go(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new SplashPresenter(this);

        this.presenter.activation();

        if (Constants.IS_STARTING_CHANNEL) {
            this.setContentView(R.layout.activity_splash);
            this.presenter.onCreate(this.findViewById(R.id.root));
        } else {
            this.presenter.splashDone();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // The analytics pause call runs before super.onPause, mirroring onResume where it runs
        // after super.
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
