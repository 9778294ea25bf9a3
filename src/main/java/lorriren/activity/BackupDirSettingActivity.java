/*
 * Supplies the presenter for this screen: a BackupDirSettingController given this activity as its
 * ControllerHost together with the controller context.
 */
package lorriren.activity;

import lorriren.presentation.Presenter;
import lorriren.presentation.host.ControllerHost;
import lorriren.ui.controller.BackupDirSettingController;
import lorriren.ui.BaseActivity;

public class BackupDirSettingActivity extends BaseActivity implements ControllerHost {
    @Override
    protected Presenter createPresenter() {
        return new BackupDirSettingController(this, getControllerContext());
    }
}
