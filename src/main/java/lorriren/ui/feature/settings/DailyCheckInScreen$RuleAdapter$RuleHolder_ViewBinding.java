/*
 * Connects a rule row holder to the day number and reward text views in its item layout, and later
 * lets them go. ButterKnife.bind in the holder reaches this constructor, which fills the holder's
 * fields. unbind empties those fields again, so it must follow the constructor and may run only
 * once.
 */
package lorriren.ui.feature.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class DailyCheckInScreen$RuleAdapter$RuleHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DailyCheckInScreen.RuleAdapter.RuleHolder target;

    /**
     * Each lookup fails at once if the id is missing or the view is not a TextView, so a layout
     * without either id breaks holder creation.
     */
    public DailyCheckInScreen$RuleAdapter$RuleHolder_ViewBinding(DailyCheckInScreen.RuleAdapter.RuleHolder ruleHolder, View view) {
        this.target = ruleHolder;
        ruleHolder.dayNo = Utils.findRequiredViewAsType(view, R.id.item_day_no, "field 'dayNo'", TextView.class);
        ruleHolder.rewardInfo = Utils.findRequiredViewAsType(view, R.id.item_reward_info, "field 'rewardInfo'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // When a Robust patch is loaded for this method, the patch body runs instead and the
        // clearing below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14468, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14468, new Class[0], Void.TYPE);
            return;
        }
        DailyCheckInScreen.RuleAdapter.RuleHolder ruleHolder = this.target;
        // A null target shows that unbind already ran.
        if (ruleHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        ruleHolder.dayNo = null;
        ruleHolder.rewardInfo = null;
    }
}
