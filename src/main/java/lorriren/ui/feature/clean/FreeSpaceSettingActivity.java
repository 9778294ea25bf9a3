/*
 * Settings page with a single switch that turns the fifteen-day save option on or off. onCreate
 * inflates the layout, binds the switch field and fetches the SessionModel. It then calls
 * setupViews, which shows the stored value and attaches the listener. Each toggle is logged as an
 * analytics event and written straight back to the session model. sessionModel must be set before
 * setupViews runs, because setupViews reads it.
 */
package lorriren.ui.feature.clean;

import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.PreloadManager;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.model.SessionModel;
import lorriren.presentation.ui.BaseActivity;
import lorriren.ui.widget.SwitchItemLayout;

public class FreeSpaceSettingActivity extends BaseActivity {

   
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by ButterKnife.bind in onCreate, and null before that call.
     */
    @BindView(R.id.alter_item_fifteen_days_save_switch)
    SwitchItemLayout fifteenDaysSwitchBtn;

    /**
     * Looked up from ServiceLocator in onCreate and dereferenced by setupViews and
     * onFifteenDaysChanged.
     */
    private SessionModel sessionModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11382, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11382, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freespace_setting);
        // Runs after setContentView, so the root view it gets already holds the inflated layout.
        PreloadManager.getInstance().preload(this, getWindow().getDecorView().getRootView());
        // Binding must follow setContentView so the switch id can be found in the view tree.
        ButterKnife.bind(this);
        // The cast expects the bean under this key to be a SessionModel; any other type throws
        // ClassCastException.
        sessionModel = (SessionModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_MODEL);
        setupViews();
        Analytics2.trackOptimizerEvent("enterSetting");
    }

    public void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11383, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11383, new Class[0], Void.TYPE);
            return;
        }
        setToolbar(true, R.string.optimizer_navBar_settingsView_title);

        // The stored value is set before the listener is attached, so showing it does not log a
        // click or write the value back.
        fifteenDaysSwitchBtn.setChecked(sessionModel.isFifteenDaysSaveEnabled());
        fifteenDaysSwitchBtn.setOnCheckedChangeListener(new SwitchCheckListener(this));
    }

    // Called by SwitchCheckListener when the fifteen-days switch is toggled
    final void onFifteenDaysChanged(CompoundButton compoundButton, boolean isChecked) {
        // The event name follows the new state: checked sends "click_15_days_on", unchecked sends
        // "click_15_days_off".
        Analytics2.trackOptimizerEvent(isChecked ? "click_15_days_on" : "click_15_days_off");
        // The choice is saved on every toggle, with no separate confirm step.
        sessionModel.setFifteenDaysSaveEnabled(isChecked);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11384, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

}
