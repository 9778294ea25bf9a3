/*
 * Hosts the authentication flow as a backstack of screens driven by the flow library and drawn by
 * a Stage view. onCreate either closes at once when AccountManager asks to add an account while
 * already logged in, or builds a presenter whose initial screen seeds a backstack restored from
 * saved state. Flow reports each move through go, which hands the current screen to the stage.
 * Back presses and activity results are offered to the stage first, and the backstack is written
 * to the saved bundle so it survives recreation.
 */
package lorriren.activity;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.ShareBucket;
import lorriren.ui.presenter.AuthPresenter;
import lorriren.ui.stage.AuthStage$ManualResetPasswordScreen;
import lorriren.ui.stage.auth.view.WeixinAuthSceneView;

import flow.Backstack;
import flow.Flow.Callback;
import flow.Flow.Direction;
import flow.Flow.Listener;

import solid.app.CustomizeViewFactoryAppCompatActivity;
import solid.ui.flow.DefaultParcer;
import solid.ui.flow.FlowBundlerState;
import solid.ui.flow.Screen;
import solid.ui.flow.Stage;
import solid.ui.flow.Stages;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class AuthActivity extends CustomizeViewFactoryAppCompatActivity implements Listener {
    private Stages flows;
    private FlowBundlerState flowBundler;
    private Stage stage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
        // The authenticator-response extra marks a request from Android's AccountManager; if the
        // app is already logged in, the activity shows a toast and stops here without building any
        // flow.
        if (getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE) != null
                && appModel.hasLoggedIn()) {
            ToastUtils.show(this, "帐号已存在");
            finish();
            return;
        }

        AuthStage$ManualResetPasswordScreen screen = null;
        Intent intent = getIntent();
        // The presenter gets null unless the caller set reset_password, in which case the manual
        // reset screen is passed in.
        if (intent.getBooleanExtra("reset_password", false)) {
            screen = new AuthStage$ManualResetPasswordScreen();
        }
        AuthPresenter presenter = new AuthPresenter(screen);

        // flows is assigned before setContentView so that any view asking for the flow service
        // through getSystemService while inflating receives it rather than null.
        flowBundler = new FlowBundlerState(presenter.getInitialScreen(), this, new DefaultParcer());
        flows = flowBundler.restore(savedInstanceState);

        setContentView(presenter.getLayout());
        stage = (Stage) findViewById(R.id.path_container_view);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first scene is loaded here, after onCreate has set the content view and found the
        // stage.
        Stages.loadInitialScene(this);
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        if (Stages.isAppFlowSystemService(name)) {
            return flows;
        }
        return super.getSystemService(name);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is the state that restore reads back in onCreate after the activity is recreated.
        flowBundler.save(outState);
    }

    @Override
    public void onBackPressed() {
        // The stage gets the first chance; only when it reports the press unhandled does the
        // activity fall back to normal back handling.
        if (!stage.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Only a WeixinAuthSceneView is forwarded the resume; other scenes get no callback.
        ViewGroup sceneView = stage.getSceneView();
        if (sceneView instanceof WeixinAuthSceneView) {
            ((WeixinAuthSceneView)sceneView).onResume();
        }
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As with back presses, results the stage does not claim go to the default handling.
        if (!stage.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void go(Backstack backstack, Direction direction, Callback callback) {
        // The current backstack entry is cast to solid's Screen, and the callback is passed on to
        // the stage.
        Screen screen = (Screen) backstack.current().getScreen();
        stage.go(screen, direction, callback);
    }

    @Override
    protected boolean shouldInstallViewFactory() {
        // Returning false keeps the superclass from installing its custom view factory for this
        // activity.
        return false;
    }

    @Override
    protected void onDestroy() {
        // The sticky share.region_code entry is removed on destroy so it does not outlive this
        // authentication session.
        ShareBucket bucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        bucket.removeSticky("share.region_code");
        super.onDestroy();
    }
}
