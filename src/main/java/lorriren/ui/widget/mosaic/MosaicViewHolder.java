package lorriren.ui.widget.mosaic;

import android.view.View;
import android.view.ViewGroup;

/**
 * The loading row at the end of a list that pages: the load-more progress, shown through root (its
 * lists' adapters name it root or contentView).
 */
public class MosaicViewHolder extends LoadMoreViewHolder {
  public final View root;
  public final View contentView;

  public MosaicViewHolder(ViewGroup parent) {
    super(parent);
    root = progress;
    contentView = progress;
  }
}
