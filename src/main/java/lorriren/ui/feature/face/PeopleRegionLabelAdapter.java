/*
 * Shows each Region2 from a list as an avatar with a check mark, and records taps in a map the
 * caller passes in. The list and the map are kept as passed, not copied, so the caller reads the
 * selections back from its own map. Each bind sets the check mark from the map, loads the avatar
 * by URL, and attaches a listener that toggles the mark and writes the new state back under
 * region.id.
 */
package lorriren.ui.feature.face;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AvatarLoader2;
import lorriren.R;
import lorriren.model.data.Region2;
import lorriren.presentation.widget.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * Grid of face regions, each with a check mark. Selection lives in checkedStates keyed by
 * region.id, not in the holders, so it survives recycling.
 */
public class PeopleRegionLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public static ChangeQuickRedirect changeRedirect;
  private List<Region2> regions;
  /**
   * A region with no entry, or a null entry, counts as unchecked.
   */
  private Map<Long, Boolean> checkedStates;
  private AvatarLoader2 avatarLoader;

  public PeopleRegionLabelAdapter(List<Region2> regions, Map<Long, Boolean> checkedStates, AvatarLoader2 avatarLoader) {
    this.regions = regions;
    this.checkedStates = checkedStates;
    this.avatarLoader = avatarLoader;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // When PatchProxy reports support, the holder is created by accessDispatch instead.
    if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeRedirect, false, 11793,
            new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
      return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)},
              this, changeRedirect, false, 11793, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
    }
    return new RegionLabelViewHolder(viewGroup);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(i)}, this, changeRedirect, false, 11794,
            new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(i)}, this, changeRedirect, false, 11794,
              new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
      return;
    }
    // Position i indexes straight into the list, which must still hold that element.
    final Region2 region = this.regions.get(i);
    RegionLabelViewHolder holder = (RegionLabelViewHolder) viewHolder;
    // The identity comparison holds for values stored by toggleChecked, because autoboxing true
    // yields Boolean.TRUE; an absent key gives null and so false.
    holder.checkbox.setSelected(checkedStates.get(region.id) == Boolean.TRUE);
    this.avatarLoader.load(region.avatarUrl, holder.avatarView, 1);
    // The listener captures this bind's holder and region, and binding the holder again replaces
    // it.
    holder.itemView.setOnClickListener(view -> toggleChecked(holder, region, view));
  }

  final void toggleChecked(RegionLabelViewHolder holder, Region2 region, View view) {
    // The new state is read from the check mark, not from the map; for example, an unchecked mark
    // becomes selected and true is stored under region.id.
    boolean s = !holder.checkbox.isSelected();
    holder.checkbox.setSelected(s);
    checkedStates.put(region.id, s);
  }

  @Override
  public int getItemCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11795, new Class[0], Integer.TYPE)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11795, new Class[0], Integer.TYPE)).intValue();
    }
    // The count is the list's size at the moment of the call.
    return regions.size();
  }

  static class RegionLabelViewHolder extends BaseViewHolder {

    @BindView(R.id.avatar)
    ImageView avatarView;
    @BindView(R.id.checkbox)
    ImageView checkbox;

    /**
     * Inflates item_region_label under the parent and binds avatarView and checkbox.
     */
    public RegionLabelViewHolder(ViewGroup parents) {
      super(parents, R.layout.item_region_label);
      ButterKnife.bind(this, this.itemView);
    }
  }
}
