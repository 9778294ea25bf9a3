/*
 * Binds the pick screen's views to fields of PickActivity. The constructor looks up each required
 * view under source by id and expected type and stores it on the activity, and unbind clears the
 * same six fields and drops the activity reference.
 */
package cn.lorriren.presentation.ui.pick;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.res2.ViewIds;

public class PickActivity_ViewBinding implements Unbinder {
    public PickActivity activity;

    /**
     * Utils.findRequiredView and findRequiredViewAsType throw when a view is missing or has the
     * wrong type, naming the field in the message, so a layout without one of these ids fails here
     * rather than later.
     */
    public PickActivity_ViewBinding(PickActivity activity, View source) {
        this.activity = activity;
        activity.title = Utils.findRequiredViewAsType(source, ViewIds.title, "field 'title'", TextView.class);
        activity.arrow = Utils.findRequiredViewAsType(source, ViewIds.iv_arrow, "field 'arrow'", ImageView.class);
        activity.pickInfo = Utils.findRequiredViewAsType(source, ViewIds.pick_info, "field 'pickInfo'", TextView.class);
        activity.finish = Utils.findRequiredViewAsType(source, ViewIds.pick_finish, "field 'finish'", TextView.class);
        activity.pickArea = Utils.findRequiredView(source, ViewIds.pick_area, "field 'pickArea'");
        activity.pickMenuStub = Utils.findRequiredViewAsType(source, ViewIds.pickMenuStub, "field 'pickMenuStub'", ViewStub.class);
    }

    public void unbind() {
        // The activity is read into a local before the field is nulled, so its view fields can
        // still be cleared afterwards.
        PickActivity bindingActivity = this.activity;
        this.activity = null;
        bindingActivity.title = null;
        bindingActivity.arrow = null;
        bindingActivity.pickInfo = null;
        bindingActivity.finish = null;
        bindingActivity.pickArea = null;
        bindingActivity.pickMenuStub = null;
    }
}
