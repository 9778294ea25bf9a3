/*
 * Connects each view field of BabyMosaicSectionViewHolder to its view in the holder's item view,
 * and releases those references again. ButterKnife.bind on the holder reaches the constructor,
 * which fills all eight fields from the source view by resource id. unbind later nulls the same
 * eight fields and drops the target. The ids and field types here must match the holder's
 * @BindView annotations, or the two fall out of step.
 */
package lorriren.stream.baby;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;
import lorriren.ui.widget.BabyStreamTimeLineLinearLayout;

public final class BabyStreamVHDelegate$BabyMosaicSectionViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private BabyStreamVHDelegate.BabyMosaicSectionViewHolder target;

    /**
     * Each lookup throws IllegalStateException naming the quoted field when the id is absent from
     * source. The AsType variants also cast to the given class, so checkbox alone stays a plain
     * View.
     */
    public BabyStreamVHDelegate$BabyMosaicSectionViewHolder_ViewBinding(BabyStreamVHDelegate.BabyMosaicSectionViewHolder target, View source) {
        this.target = target;
        target.sectionItem = Utils.findRequiredViewAsType(source, R.id.section_item, "field 'sectionItem'", LinearLayout.class);
        target.checkbox = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
        target.dateTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_section_two, "field 'dateTitleLayout'", BabyStreamTimeLineLinearLayout.class);
        target.dateSectionTitleView = Utils.findRequiredViewAsType(source, R.id.section, "field 'dateSectionTitleView'", TextView.class);
        target.sectionDetailTitleView = Utils.findRequiredViewAsType(source, R.id.section_detail, "field 'sectionDetailTitleView'", TextView.class);
        target.babyAgeTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_baby_age_title_layout, "field 'babyAgeTitleLayout'", BabyStreamTimeLineLinearLayout.class);
        target.babyAgeIconView = Utils.findRequiredViewAsType(source, R.id.baby_age_icon, "field 'babyAgeIconView'", ImageView.class);
        target.babyAgeTitleView = Utils.findRequiredViewAsType(source, R.id.baby_age_title, "field 'babyAgeTitleView'", TextView.class);
    }

    @Override
    public void unbind() {
        // When PatchProxy reports a replacement for this method, the call goes there and none of
        // the fields below are cleared.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9708, new Class[0], Void.TYPE);
        } else if (this.target != null) {
            BabyStreamVHDelegate.BabyMosaicSectionViewHolder target = this.target;
            // target is cleared before the fields, so a second unbind reaches the else branch and
            // throws instead of nulling the fields twice.
            this.target = null;
            target.sectionItem = null;
            target.checkbox = null;
            target.dateTitleLayout = null;
            target.dateSectionTitleView = null;
            target.sectionDetailTitleView = null;
            target.babyAgeTitleLayout = null;
            target.babyAgeIconView = null;
            target.babyAgeTitleView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
