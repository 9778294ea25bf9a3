/*
 * Shows a no-network notice built on BaseIndicator, attachable from an Activity or a Fragment.
 * createView inflates the layout, binds emptyView through ButterKnife and fills it with the
 * no-network image, title and refresh action. show, hide and isShowing set and read the visibility
 * of the view from getView. The message, listener and background setters forward to emptyView or
 * that view, so emptyView must already be bound by createView. Every method except
 * setBackgroundColor2 first offers the call to PatchProxy.
 */
package lorriren.presentation.widget.indicator;

import android.app.Activity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;
import lorriren.ui.widget.EmptyView;

public class NoNetworkIndicator extends BaseIndicator {

    public static ChangeQuickRedirect patchRedirect;

    public NoNetworkIndicator(Activity activity) {
        super(activity);
    }

    public NoNetworkIndicator(Fragment fragment) {
        super(fragment);
    }

    /**
     * Null until createView binds it, so setRetryListener, setMessage and setSubMessage fail
     * before that.
     */
    @BindView(R.id.empty)
    public EmptyView emptyView;

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6773, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 6773, new Class[0], Void.TYPE);
            return;
        }
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 6774, new Class[0], Void.TYPE);
            return;
        }
        getView().setVisibility(View.GONE);
    }

    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6775, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 6775, new Class[0],
                    Boolean.TYPE)).booleanValue();
        }
        // Only VISIBLE counts as showing; INVISIBLE and GONE both return false.
        return getView().getVisibility() == View.VISIBLE;
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, 6776,
                new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, 6776,
                    new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // A retry click is wired as the EmptyView action.
        emptyView.setActionListener(listener);
    }

    public void setMessage(CharSequence message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 6777, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 6777, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        // Calling toString means a null message throws NullPointerException.
        emptyView.setTitle(message.toString());
    }

    public void setSubMessage(CharSequence message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 6778, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 6778, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        // The sub-message is routed to the EmptyView action text, not to a separate subtitle.
        emptyView.setActionText(message.toString());
    }

    public void setIndicatorBackgroundColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, patchRedirect, false, 6779, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, patchRedirect, false, 6779, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Takes a resolved colour value, not a resource id; setBackgroundColor2 does the
        // resolving.
        getView().setBackgroundColor(color);
    }

    /** The notice's background, from a colour resource. */
    public void setBackgroundColor2(int colorRes) {
        // Resolves the resource through the view's context, then goes through the patch-guarded
        // setter above.
        setIndicatorBackgroundColor(ContextCompat.getColor(getView().getContext(), colorRes));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{inflater, parent}, this, patchRedirect, false, 6780,
                new Class[]{LayoutInflater.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, parent}, this, patchRedirect, false, 6780, new Class[]{LayoutInflater.class, ViewGroup.class}, View.class);
        }
        // Inflated without attaching, so parent only supplies layout parameters.
        View view = inflater.inflate(R.layout.indicator_no_network, parent, false);
        // Binding has to come before the emptyView chain below, which would otherwise hit a null
        // field.
        ButterKnife.bind(this, view);
        // The setters are chained, so each one returns the EmptyView for the next call.
        emptyView
                .setIndicatorResource(R.drawable.blank_nonetwork_white)
                .setTitleRes(R.string.network_toast_checkNetworkDueToNoData)
                .setActionRes(R.string.network_action_refresh);
        return view;
    }
}
