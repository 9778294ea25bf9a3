/*
 * A section header row holder that binds its title, detail text, expand arrow and a checkbox view,
 * and implements CheckableItem on top of that checkbox. The checked state lives in the view
 * itself. If the bound view is a Checkable, its own state is used; otherwise the view's selected
 * flag stands in, so both kinds of layout answer the same calls.
 */
package lorriren.ui.widget.mosaic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.CheckableItem;

public class MosaicSectionViewHolder extends BaseViewHolder implements CheckableItem {
  @BindView(R.id.section_item) public LinearLayout sectionItem;
  @BindView(R.id.section) public TextView section;
  /**
   * Typed as plain View so a layout may supply either a Checkable widget or any view that carries
   * the state in its selected flag.
   */
  @BindView(R.id.checkbox) public View checkbox;
  @BindView(R.id.section_detail) public TextView sectionDetail;
  @BindView(R.id.arrow) public ImageView expand;

  public MosaicSectionViewHolder(ViewGroup parent, int layoutId) {
    super(parent, layoutId);
    ButterKnife.bind(this, itemView);
  }

  /**
   * Hiding uses GONE so the checkbox frees its space, and it leaves the checked state as it was.
   */
  public void setCheckboxVisible(boolean enable) {
    if (enable) {
      checkbox.setVisibility(View.VISIBLE);
    } else {
      checkbox.setVisibility(View.GONE);
    }
  }

  @Override public boolean isChecked() {
    if (checkbox instanceof Checkable) {
      return ((Checkable) checkbox).isChecked();
    } else {
      return checkbox.isSelected();
    }
  }

  @Override public void setChecked(boolean checked) {
    if (checkbox instanceof Checkable) {
      ((Checkable) checkbox).setChecked(checked);
    } else {
      checkbox.setSelected(checked);
    }
  }

  @Override public void toggle() {
    if (checkbox instanceof Checkable) {
      ((Checkable) checkbox).toggle();
    } else {
      // Flips the selected flag, for example false becomes true, mirroring what Checkable.toggle
      // does on the other branch.
      checkbox.setSelected(!checkbox.isSelected());
    }
  }
}
