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

    public BabyStreamVHDelegate$BabyMosaicSectionViewHolder_ViewBinding(BabyStreamVHDelegate.BabyMosaicSectionViewHolder target2, View source) {
        this.target = target2;
        // Each lookup throws if the id is missing from the layout or if a typed lookup finds a
        // view of another type.
        target2.sectionItem = Utils.findRequiredViewAsType(source, R.id.section_item, "field 'sectionItem'", LinearLayout.class);
        target2.checkbox = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
        target2.dateTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_section_two, "field 'dateTitleLayout'", BabyStreamTimeLineLinearLayout.class);
        target2.dateSectionTitleView = Utils.findRequiredViewAsType(source, R.id.section, "field 'dateSectionTitleView'", TextView.class);
        target2.sectionDetailTitleView = Utils.findRequiredViewAsType(source, R.id.section_detail, "field 'sectionDetailTitleView'", TextView.class);
        target2.babyAgeTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_baby_age_title_layout, "field 'babyAgeTitleLayout'", BabyStreamTimeLineLinearLayout.class);
        target2.babyAgeIconView = Utils.findRequiredViewAsType(source, R.id.baby_age_icon, "field 'babyAgeIconView'", ImageView.class);
        target2.babyAgeTitleView = Utils.findRequiredViewAsType(source, R.id.baby_age_title, "field 'babyAgeTitleView'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9708, new Class[0], Void.TYPE);
        } else if (this.target != null) {
            BabyStreamVHDelegate.BabyMosaicSectionViewHolder target2 = this.target;
            this.target = null;
            target2.sectionItem = null;
            target2.checkbox = null;
            target2.dateTitleLayout = null;
            target2.dateSectionTitleView = null;
            target2.sectionDetailTitleView = null;
            target2.babyAgeTitleLayout = null;
            target2.babyAgeIconView = null;
            target2.babyAgeTitleView = null;
        } else {
            // A second unbind finds target already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
