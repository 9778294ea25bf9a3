package lorriren.presentation.widget.indicator;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A state view laid over a screen (no network, loading). It is made by createView when the
 * indicator is, so its setters work at once, and added hidden on top of the activity's content or
 * of the fragment's view (made already: the indicator is built in onViewCreated or later).
 */
public abstract class BaseIndicator {
    private final View view;

    public BaseIndicator(Activity activity) {
        this((ViewGroup) activity.findViewById(android.R.id.content));
    }

    public BaseIndicator(Fragment fragment) {
        this((ViewGroup) fragment.getView());
    }

    private BaseIndicator(ViewGroup parent) {
        view = createView(LayoutInflater.from(parent.getContext()), parent);
        view.setVisibility(View.GONE);
        parent.addView(view);
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    public abstract void show();

    public abstract void hide();

    public abstract void setRetryListener(View.OnClickListener listener);

    protected View getView() {
        return view;
    }
}
