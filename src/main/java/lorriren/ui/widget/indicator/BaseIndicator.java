package lorriren.ui.widget.indicator;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The indicator base of the lorriren.ui screens: the presentation one, whose view its subclasses
 * make in onCreateView and whose retry action they take through setClickListener.
 */
public abstract class BaseIndicator extends lorriren.presentation.widget.indicator.BaseIndicator {

    public BaseIndicator(Activity activity) {
        super(activity);
    }

    public BaseIndicator(Fragment fragment) {
        super(fragment);
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public abstract void setClickListener(View.OnClickListener listener);

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return onCreateView(inflater, parent);
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        setClickListener(listener);
    }
}
