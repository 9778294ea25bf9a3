/*
 * Connects a MembersHeaderView to an inflated layout. The constructor looks up each required view
 * by id, stores it in the target's fields, and attaches debounced click listeners that call the
 * target's handlers. unbind reverses this. The binding keeps the clicked views itself, so unbind
 * can still detach their listeners after it has cleared the target's fields.
 */
package lorriren.ui.feature.stream.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;

public class MembersHeaderView_ViewBinding<T extends MembersHeaderView> implements Unbinder {
  protected T target;

  private View llPortraitsView;

  private View ivAddView;

  public MembersHeaderView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.shareGuide = Utils.findRequiredViewAsType(source, R.id.share_guide, "field 'shareGuide'", RelativeLayout.class);
    // The portraits row is both a bound field and a click source, so it is looked up once, cast
    // for the field, and kept in llPortraitsView for unbind.
    view = Utils.findRequiredView(source, R.id.ll_portraits, "field 'llPortraits' and method 'onLlPortraitsClicked'");
    target.llPortraits = Utils.castView(view, R.id.ll_portraits, "field 'llPortraits'", LinearLayout.class);
    llPortraitsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlPortraitsClicked();
      }
    });
    target.localStateLayout = Utils.findRequiredView(source, R.id.local_state_layout, "field 'localStateLayout'");
    target.localStateTextView = Utils.findRequiredViewAsType(source, R.id.state_content, "field 'localStateTextView'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    // The add icon has no field on the target, so only this binding holds a reference to it, for
    // its listener.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onIvAddClicked'");
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvAddClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shareGuide = null;
    target.llPortraits = null;
    target.localStateLayout = null;
    target.localStateTextView = null;
    target.close = null;

    llPortraitsView.setOnClickListener(null);
    llPortraitsView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;

    this.target = null;
  }
}
