/*
 * Supplies the presenter for this screen, a BackupSettingController built with this activity as
 * its only argument.
 */
package lorriren.activity;

import lorriren.presentation.Presenter;
import lorriren.ui.BaseAppCompatActivity;
import lorriren.ui.controller.BackupSettingController;

public class BackupSettingActivity extends BaseAppCompatActivity {
    @Override
    protected Presenter createPresenter() {
        return new BackupSettingController(this);
    }
}
