/*
 * Binds TipDialog's five view fields from the given source by resource id and clears them on
 * unbind. TipDialog's constructor reaches bind through ButterKnife.bind, right after its layout is
 * set.
 */
package lorriren.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class TipDialog$$ViewBinder<T extends TipDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent; castView
        // converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_description1, "field 'tvDescription1'");
        target.tvDescription1 = finder.castView(view, R.id.tv_description1, "field 'tvDescription1'");
        view = finder.findRequiredView(source, R.id.tv_description2, "field 'tvDescription2'");
        target.tvDescription2 = finder.castView(view, R.id.tv_description2, "field 'tvDescription2'");
        view = finder.findRequiredView(source, R.id.btn_positive, "field 'btnPositive'");
        target.btnPositive = finder.castView(view, R.id.btn_positive, "field 'btnPositive'");
    }

    /**
     * Nulling the fields drops the view references, so the dialog must not use them after unbind.
     */
    @Override public void unbind(T target) {
        target.ivImage = null;
        target.tvTitle = null;
        target.tvDescription1 = null;
        target.tvDescription2 = null;
        target.btnPositive = null;
    }
}
