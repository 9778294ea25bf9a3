/*
 * Copies views from an inflated layout into the check-in screen's fields and later clears them.
 * The constructor looks up each view by id in the source view and assigns it to the matching
 * field. unbind then drops every one of those references, and it can succeed only once per binding
 * object.
 */
package lorriren.ui.feature.settings;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bilibili.magicasakura.widgets.TintSwitchCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class DailyCheckInScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private DailyCheckInScreen target;

    /**
     * Each lookup throws if the id is missing or the view has another type, so a layout change
     * without a matching field change fails here at bind time; the quoted text names the field in
     * that error.
     */
    public DailyCheckInScreen_ViewBinding(DailyCheckInScreen target, View source) {
        this.target = target;

        target.topInfoBtn = Utils.findRequiredViewAsType(source, R.id.daily_check_in_top_info, "field 'topInfoBtn'", Button.class);
        target.titleUpper = Utils.findRequiredViewAsType(source, R.id.daily_check_in_title_upper, "field 'titleUpper'", TextView.class);
        target.subTitleUpper = Utils.findRequiredViewAsType(source, R.id.daily_check_in_subtitle, "field 'subTitleUpper'", TextView.class);
        target.ruleRecyclerView = Utils.findRequiredViewAsType(source, R.id.rule_recycler_view, "field 'ruleRecyclerView'", RecyclerView.class);
        target.titleLower = Utils.findRequiredViewAsType(source, R.id.daily_check_in_title_lower, "field 'titleLower'", TextView.class);
        target.vipRecyclerView = Utils.findRequiredViewAsType(source, R.id.vip_recycler_view, "field 'vipRecyclerView'", RecyclerView.class);
        target.mb_got_so_far = Utils.findRequiredViewAsType(source, R.id.mb_got_so_far, "field 'mb_got_so_far'", TextView.class);
        target.days_in_a_row = Utils.findRequiredViewAsType(source, R.id.days_in_a_row, "field 'days_in_a_row'", TextView.class);

        target.popUpCheckInResult = Utils.findRequiredViewAsType(source, R.id.pop_up_check_in_result, "field 'popUpCheckInResult'", RelativeLayout.class);
        target.popUpSubtitle = Utils.findRequiredViewAsType(source, R.id.pop_up_subtitle, "field 'popUpSubtitle'", TextView.class);
        target.popUpTitle = Utils.findRequiredViewAsType(source, R.id.pop_up_title, "field 'popUpTitle'", TextView.class);

        target.checkinThumb = Utils.findRequiredViewAsType(source, R.id.checkin_thumb, "field 'checkinThumb'", TintSwitchCompat.class);
    }

    @Override
    public void unbind() {
        // When a patch is registered for this method, the patched code runs in place of the body
        // below, which is then skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14475, new Class[0], Void.TYPE);
            return;
        }
        DailyCheckInScreen target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means a second unbind call finds null and throws
        // instead of running again.
        this.target = null;

        // Keep this list in step with the constructor: a field bound there but not nulled here
        // keeps its view reachable from the screen after unbind.
        target.topInfoBtn = null;
        target.titleUpper = null;
        target.subTitleUpper = null;
        target.ruleRecyclerView = null;
        target.titleLower = null;
        target.vipRecyclerView = null;
        target.mb_got_so_far = null;
        target.days_in_a_row = null;
        target.popUpCheckInResult = null;
        target.popUpSubtitle = null;
        target.popUpTitle = null;
        target.checkinThumb = null;
    }
}
