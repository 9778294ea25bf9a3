/*
 * A settings activity whose behavior comes entirely from the BackupDirSettingController delegate
 * it creates.
 */
package lorriren.ui.feature.settings;

import lorriren.presentation.ActivityDelegate;
import lorriren.ui.base.BaseAppCompatActivity;

public class BackupDirSettingActivity extends BaseAppCompatActivity {
    @Override
    public ActivityDelegate createDelegate() {
        return new BackupDirSettingController(this);
    }
}
