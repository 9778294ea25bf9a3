/*
 * Hosts the guest-mode main screen and its pager. It re-creates the guest models if any is
 * missing, and shows the join prompt once when the guest-first flag is set. Back must be pressed
 * twice to leave. The pager's current page is resumed and paused with the activity.
 */
package lorriren.guest.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import lorriren.App;
import lorriren.R;
import lorriren.common.action.GuestActions;
import lorriren.guest.presenter.GuestMainPresenter;
import lorriren.guest.screen.GuestMainScreen;
import lorriren.model.AppModel;
import lorriren.ui.PresenterActivity;

import lorriren.presentation.ServiceLocator;
import solid.util.ToastUtils;

public class GuestMainActivity extends PresenterActivity<GuestMainPresenter, GuestMainScreen> {
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(ServiceLocator.getInstance().peek("guest_lib_model") == null
                || ServiceLocator.getInstance().peek("guest_device_media_model") == null
                || ServiceLocator.getInstance().peek("guest_tag_model") == null) {
            App.getInstance().initGuestModels();
        }

        setContentView(R.layout.activity_main);


        presenter = new GuestMainPresenter();

        screen = new GuestMainScreen(getWindow().getDecorView(), this);

        AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
        // The join prompt needs both the GuestModeFirst flag and shouldShowJoin; clearing
        // shouldShowJoin right after keeps it from showing again.
        if(appModel.checkFlag(AppModel.Flag.GuestModeFirst) && appModel.shouldShowJoin()) {
            GuestActions.joinAction(this, 0, R.string.join_title, 0, "splash").call(null);
            appModel.setShowJoin(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only shows a toast and records the time; another within 2000 ms
        // goes to the default handling, so presses at 10000 and 11500 ms pass while 10000 and
        // 12500 ms toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 2000) {
                lastBackPressTime = now;
                ToastUtils.show(this, getString(R.string.toast_back_key));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity's resume and pause to whichever pager page is current.
        screen.pagerAdapter.resumeCurrent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        screen.pagerAdapter.pauseCurrent();
    }

}
