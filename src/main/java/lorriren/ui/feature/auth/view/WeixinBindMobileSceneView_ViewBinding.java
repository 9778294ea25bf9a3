/*
 * Assigns each @BindView field of WeixinBindMobileSceneView from the inflated view tree and clears
 * those fields on unbind. The constructor lets the superclass bind its fields first, then looks up
 * every id as a required view. A missing id or wrong type therefore fails when binding happens,
 * not at first use. unbind reverses this and can succeed only once.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.DivisionInputView;

public final class WeixinBindMobileSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    /**
     * Set to null by unbind, which then uses the null as its already-cleared marker.
     */
    private WeixinBindMobileSceneView target;

    public WeixinBindMobileSceneView_ViewBinding(WeixinBindMobileSceneView target, View source) {
        super(target, source);

        this.target = target;

        // backBtn is bound as a plain View with no type check; every other field is checked
        // against its declared class.
        target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.requestCodeBtn = Utils.findRequiredViewAsType(source, R.id.request_code_btn, "field 'requestCodeBtn'", TextView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
        target.mobileLayoutNoDivision = Utils.findRequiredViewAsType(source, R.id.mobile_layout_no_division, "field 'mobileLayoutNoDivision'", LinearLayout.class);
        target.mobileEditNoDivision = Utils.findRequiredViewAsType(source, R.id.mobile_edit_no_division, "field 'mobileEditNoDivision'", EditText.class);
        target.mobileEditDivision = Utils.findRequiredViewAsType(source, R.id.mobile_edit_division, "field 'mobileEditDivision'", DivisionInputView.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.laterView = Utils.findRequiredViewAsType(source, R.id.tv_later, "field 'laterView'", TextView.class);
        // This is the layout's own content id, distinct from android.R.id.content, which
        // onAttachedToWindow looks up on the activity.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.content, "field 'scrollView'", ScrollView.class);
        target.mobileLabel = Utils.findRequiredViewAsType(source, R.id.mobile_label, "field 'mobileLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        WeixinBindMobileSceneView target = this.target;
        // A second unbind throws instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.backBtn = null;
        target.requestCodeBtn = null;
        target.tvCountry = null;
        target.mobileLayoutNoDivision = null;
        target.mobileEditNoDivision = null;
        target.mobileEditDivision = null;
        target.avatarView = null;
        target.nameView = null;
        target.titleView = null;
        target.laterView = null;
        target.scrollView = null;
        target.mobileLabel = null;

        // Runs last, so the superclass clears its own fields after this class has cleared its
        // fields.
        super.unbind();
    }
}
