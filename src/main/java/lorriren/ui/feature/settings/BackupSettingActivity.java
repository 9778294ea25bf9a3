/*
 * An activity whose behaviour comes from the BackupSettingController that createDelegate builds
 * for it.
 */
package lorriren.ui.feature.settings;

import lorriren.presentation.ActivityDelegate;
import lorriren.ui.base.BaseAppCompatActivity;

//备份设置
public class BackupSettingActivity extends BaseAppCompatActivity {

    @Override
    public ActivityDelegate createDelegate() {
        return new BackupSettingController(this);
    }
}
