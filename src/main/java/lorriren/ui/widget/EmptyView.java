/*
 * Shows a placeholder made of an optional icon, a title and an action button, all hidden until a
 * setter gives them content. Each setter returns this so calls can be chained. clear() hides all
 * three parts, blanks their text and removes click listeners. initView keeps the background from
 * the layout when it runs clear().
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.presentation.R;

public class EmptyView extends RelativeLayout {
    @BindView(R.id.iv_indicator) ImageView indicator;
    @BindView(R.id.btn_action) TextView action;
    @BindView(R.id.tv_title) TextView title;

    public EmptyView(Context context) {
        super(context);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With attachToRoot true, inflate returns this view, so binding searches its new children.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.view_empty, this, true));
        // clear() drops the background, so the one that the layout gave is put back.
        Drawable background = getBackground();
        clear();
        setBackground(background);
    }

    /**
     * Resets to an empty state: the three parts are hidden and blanked, both listeners are removed
     * and the view's own background is dropped.
     */
    public EmptyView clear() {
        indicator.setImageDrawable(null);
        indicator.setVisibility(GONE);

        title.setText("");
        title.setVisibility(GONE);

        action.setText("");
        action.setOnClickListener(null);
        action.setVisibility(GONE);

        setOnClickListener(null);
        setBackgroundResource(0);
        return this;
    }

    /**
     * The icon is made visible along with setting the image, as the title and action setters also
     * do.
     */
    public EmptyView setIndicatorResource(@DrawableRes int resId) {
        indicator.setVisibility(VISIBLE);
        indicator.setImageResource(resId);
        return this;
    }

    /** The colour of the title and the action's text. */
    public EmptyView setTextColorRes(int colorRes) {
        int color = androidx.core.content.ContextCompat.getColor(getContext(), colorRes);
        title.setTextColor(color);
        action.setTextColor(color);
        return this;
    }

    public EmptyView setTitleRes(@StringRes int resId) {
        title.setText(resId);
        title.setVisibility(VISIBLE);
        return this;
    }

    public EmptyView setTitle(String text) {
        title.setText(text);
        title.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Only sets the listener; the action stays hidden until setActionRes or setActionText shows
     * it.
     */
    public EmptyView setActionListener(View.OnClickListener listener) {
        action.setOnClickListener(listener);
        return this;
    }

    public EmptyView setActionRes(@StringRes int resId) {
        action.setVisibility(VISIBLE);
        action.setText(resId);
        return this;
    }

    public EmptyView setActionText(String text) {
        action.setVisibility(VISIBLE);
        action.setText(text);
        return this;
    }

    /**
     * Only hides the button, leaving its text and listener in place for a later show.
     */
    public EmptyView hideAction() {
        action.setVisibility(GONE);
        return this;
    }
}
