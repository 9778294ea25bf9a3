/*
 * Binds MovieShareScreen's views and wires the image, home and cancel views to its click methods
 * through debouncing listeners. The clickable views are kept so unbind can detach their listeners
 * along with clearing the fields.
 */
package lorriren.xeditor.online;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.xeditor.R;

public class MovieShareScreen_ViewBinding implements Unbinder {
  private MovieShareScreen target;

  /**
   * These references exist only so unbind can remove the click listeners.
   */
  private View playView;

  private View homeView;

  private View cancelView;

  public MovieShareScreen_ViewBinding(final MovieShareScreen target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.share_list, "field 'list'", RecyclerView.class);
    target.editToolbar = Utils.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    // The image is both a bound field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.movieImageView, "field 'movieImageView' and method 'onBtnPlayClick'");
    target.movieImageView = Utils.castView(view, R.id.movieImageView, "field 'movieImageView'", ImageView.class);
    playView = view;
    // ButterKnife's debouncing listener drops further clicks that arrive before the current one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnPlayClick();
      }
    });
    target.movieImageViewBtn = Utils.findRequiredViewAsType(source, R.id.movie_play_btn, "field 'movieImageViewBtn'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_home, "field 'homeBtn' and method 'onBtnHomeClick'");
    target.homeBtn = Utils.castView(view, R.id.btn_home, "field 'homeBtn'", TextView.class);
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnHomeClick();
      }
    });
    // The cancel button has no field; it is kept only in cancelView for its listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    MovieShareScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.editToolbar = null;
    target.movieImageView = null;
    target.movieImageViewBtn = null;
    target.titleTextView = null;
    target.homeBtn = null;

    // Removing the listeners stops clicks from reaching a screen whose fields are now null.
    playView.setOnClickListener(null);
    playView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
