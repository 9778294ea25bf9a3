/*
 * Finds each bound field of MovieShareScreen by view id and casts it to its declared type. It also
 * attaches debouncing click listeners that call onBtnPlayClick, onBtnHomeClick and
 * onBtnCancelClick. The three clicked views are kept in fields so that unbind can remove their
 * listeners after nulling the target's fields.
 */
package lorriren.ui.feature.movie;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;

public class MovieShareScreen_ViewBinding<T extends MovieShareScreen> implements Unbinder {
  protected T target;

  private View playButtonView;

  private View homeButtonView;

  private View cancelButtonView;

  public MovieShareScreen_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.share_list, "field 'list'", RecyclerView.class);
    target.editToolbar = Utils.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    // movieImageView serves as both a field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.movieImageView, "field 'movieImageView' and method 'onBtnPlayClick'");
    target.movieImageView = Utils.castView(view, R.id.movieImageView, "field 'movieImageView'", ImageView.class);
    playButtonView = view;
    // The debouncing listener stops rapid repeated taps from each reaching the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPlayClick();
      }
    });
    target.movieImageViewBtn = Utils.findRequiredViewAsType(source, R.id.movie_play_btn, "field 'movieImageViewBtn'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_home, "field 'homeBtn' and method 'onBtnHomeClick'");
    target.homeBtn = Utils.castView(view, R.id.btn_home, "field 'homeBtn'", TextView.class);
    homeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnHomeClick();
      }
    });
    // btn_cancel has no field on the screen. It is looked up only to attach the cancel listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.editToolbar = null;
    target.movieImageView = null;
    target.movieImageViewBtn = null;
    target.titleTextView = null;
    target.homeBtn = null;

    // Removing the listeners drops the views' references to the screen through the anonymous
    // classes.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;

    this.target = null;
  }
}
