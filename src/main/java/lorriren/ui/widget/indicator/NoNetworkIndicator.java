/*
 * Shows a no-network placeholder on top of BaseIndicator. onCreateView inflates the layout, binds
 * emptyView and presets its icon, title and action text. After that, show, hide and isShowing
 * switch the root view's visibility, and the setters forward to emptyView. Calls that touch
 * emptyView need onCreateView to have run first, because the bind there fills the field.
 */
package lorriren.ui.widget.indicator;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.widget.EmptyView;

public class NoNetworkIndicator extends BaseIndicator {
  @BindView(R.id.empty) public EmptyView emptyView;

  public NoNetworkIndicator(Activity activity) {
    super(activity);
  }

  public NoNetworkIndicator(Fragment fragment) {
    super(fragment);
  }

  @Override public void show() {
    getView().setVisibility(View.VISIBLE);
  }

  @Override public void hide() {
    // GONE rather than INVISIBLE, so the hidden indicator frees its layout space.
    getView().setVisibility(View.GONE);
  }

  public boolean isShowing() {
    return getView().getVisibility() == View.VISIBLE;
  }

  @Override public void setClickListener(View.OnClickListener listener) {
    emptyView.setActionListener(listener);
  }

  public void setTitle(CharSequence title) {
    emptyView.setTitle(title.toString());
  }

  public void setDescription(CharSequence description) {
    // The description becomes the empty view's action text, and a null argument throws on
    // toString.
    emptyView.setActionText(description.toString());
  }

  public void setBackgroundColor2(int c) {
    getView().setBackgroundColor(c);
  }

  @Override protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    View view = inflater.inflate(R.layout.indicator_no_network, container, false);
    ButterKnife.bind(this, view);

    int drawable = R.drawable.blank_nonetwork_white;
    emptyView
        .setIndicatorResource(drawable)
        .setTitleRes(R.string.network_indicator_check_network)
        .setActionRes(R.string.network_indicator_click_refreseh);

    return view;
  }
}
