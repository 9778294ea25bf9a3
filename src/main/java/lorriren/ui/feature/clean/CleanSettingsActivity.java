/*
 * Settings screen with one switch that mirrors and edits the clean-check flag of the shared
 * session model. createPresenter gives the activity a BackupSettingController, which supplies the
 * layout id; once its view exists, onViewCreated binds the switch, sets the title, copies the
 * stored flag into the switch and then writes each later toggle back to the model.
 */
package lorriren.ui.feature.clean;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.SessionModel;
import lorriren.presentation.BaseController;
import lorriren.presentation.Presenter;
import lorriren.presentation.ControllerContext;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.BaseAppCompatActivity;
import lorriren.ui.widget.SwitchItemLayout;

public class CleanSettingsActivity extends BaseAppCompatActivity {
    @Override
    protected Presenter createPresenter() {
        return new BackupSettingController(this);
    }

    public class BackupSettingController extends BaseController {

        @Bind(R.id.clean_check_item)
        SwitchItemLayout cleanCheck;
        /**
         * Looked up once per controller from the service locator under the key "session_model" and
         * cast; the switch both reads and writes through this reference.
         */
        SessionModel sessionModel = (SessionModel) ServiceLocator.getInstance().get("session_model");

        public BackupSettingController(ControllerContext host) {
            super(host);
        }

        @Override
        public int getLayoutId(Uri uri, Bundle args, Bundle state) {
            return R.layout.activity_clean_settings;
        }

        @Override
        public void onViewCreated(View view) {
            ButterKnife.bind(this, view);
            getControllerContext().setTitle(R.string.clean_settings_title);
            // The stored state is applied before the listener is attached, so loading it does not
            // echo back into setCleanCheckEnabled.
            cleanCheck.setChecked(sessionModel.isCleanCheckEnabled());
            cleanCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    sessionModel.setCleanCheckEnabled(isChecked);
                }
            });
        }

    }
}
