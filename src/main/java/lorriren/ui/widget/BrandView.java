/*
 * A linear layout showing a brand icon and a brand text, whose child views ButterKnife binds once
 * inflation finishes.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;

public final class BrandView extends LinearLayout {
    @BindView(R.id.brand_icon)
    ImageView brandImageView;
    @BindView(R.id.brand_text)
    TextView brandTextView;

    protected BrandView() {
        super(null);
    }

    public BrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Takes a string resource id. The text view is null until onFinishInflate has bound it, so
     * calling this earlier throws a NullPointerException.
     */
    public void setText(int text) {
        brandTextView.setText(text);
    }
}
