/*
 * Looks up the title, subtitle, title button and footer views that every flexible-actions holder
 * shares, stores them in the holder's fields, and nulls them again on unbind. Subclasses call this
 * constructor first and then bind their own extra views.
 */
package lorriren.ui.feature.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

@SuppressWarnings("unchecked")
public class FeedAdapter$AbsFlexibleActionsViewHolder_ViewBinding<T extends FeedAdapter.AbsFlexibleActionsViewHolder> implements Unbinder {
  protected T target;

  public FeedAdapter$AbsFlexibleActionsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleView'", TextView.class);
    target.titleBtn = Utils.findRequiredViewAsType(source, R.id.title_btn, "field 'titleBtn'", ImageView.class);
    target.footerView = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footerView'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a second unbind fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.subtitleView = null;
    target.titleBtn = null;
    target.footerView = null;

    this.target = null;
  }
}
