package lorriren.ui.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import lorriren.R;

public final class BrandView extends LinearLayout {
    @BindView(R.id.brand_icon)
    ImageView brandImageView;
    @BindView(R.id.brand_text)
    TextView brandTextView;

    protected BrandView() {
        super(null);
    }

    /**
     * text is a string resource id. brandTextView is set only once ButterKnife has bound this
     * view.
     */
    public void setText(int text) {
        brandTextView.setText(text);
    }
}
