package lorriren.ui.widget.mosaic;

import android.view.View;
import android.view.ViewGroup;

/**
 * The loading row at the end of a list that pages: the load-more progress, shown through root.
 */
public class MosaicViewHolder extends LoadMoreViewHolder {
  public final View root;

  public MosaicViewHolder(ViewGroup parent) {
    super(parent);
    root = progress;
  }
}
