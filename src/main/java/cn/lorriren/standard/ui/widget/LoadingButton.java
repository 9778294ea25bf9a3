package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * A button that can wait on its own request: startLoading shows a spinner beside the given text and
 * takes no clicks until stopLoading puts the text it is given in place.
 */
public class LoadingButton extends AppCompatButton {
    private CircularProgressDrawable spinner;

    public LoadingButton(Context context) {
        super(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLoading(CharSequence text) {
        setText(text);
        if (spinner == null) {
            spinner = new CircularProgressDrawable(getContext());
            spinner.setStyle(CircularProgressDrawable.DEFAULT);
            spinner.setColorSchemeColors(getCurrentTextColor());
            int size = Math.round(getTextSize());
            spinner.setBounds(0, 0, size, size);
            setCompoundDrawables(spinner, null, null, null);
            spinner.start();
        }
        setClickable(false);
    }

    public void stopLoading(CharSequence text) {
        setText(text);
        if (spinner != null) {
            spinner.stop();
            spinner = null;
            setCompoundDrawables(null, null, null, null);
        }
        setClickable(true);
    }
}
