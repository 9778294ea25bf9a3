/*
 * Builds a compound row by inflating a layout into this LinearLayout, then lets ButterKnife fill
 * the public divisionText and divisionLine fields through DivisionInputItem_ViewBinding.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class DivisionInputItem extends LinearLayout {
    public static ChangeQuickRedirect redirect;
    @BindView(R.id.division_show_text)
    public TextView divisionText;
    @BindView(R.id.division_show_line)
    public View divisionLine;

    public DivisionInputItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation has to finish before binding, because the bound views come from the inflated
        // layout.
        inflateView();
    }

    private void inflateView() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15614, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15614, new Class[0], Void.TYPE);
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.item_input_divesion, this);
        // Binds against this view, so both ids must be found in the layout just inflated.
        ButterKnife.bind(this);
    }
}
