/*
 * Binds the section headers and image cells of a media grid whose rows come from MosaicAdapter.
 * For a section header without a note, it builds a detail line by merging the valid locations of
 * that section's assets, then fills in the title, the detail and the check box. Entering or
 * leaving edit mode slides the header content sideways by the check box width and shows or hides
 * the box, animated when animateCheck is on; SectionAnimationListener reveals the box after the
 * slide. Image cells come from createGridHolder and are bound by AssetViewHolder itself, and this
 * adapter creates no header or footer rows.
 */
package app.asset.query;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.anim.AnimatorBuilder;
import app.anim.BounceInterpolator2;
import app.space.SpaceContext;
import app.domain.usecase.LocationUseCase;
import app.res2.LayoutIds;
import app.space.di.ServiceLocator;
import app.ui.Detachable;
import app.ui.section.SectionHeader;
import app.util3.Logger2;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.Location;
import cn.lorriren.domain.core.entity.MergeableLocation;
import cn.lorriren.standard.ui.widget.CheckableImageView;

import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseMediaAdapter {
    public final SpaceContext activity;
    public final LocationUseCase locationService;
    /**
     * Read at each bind; when false, edit-mode and selection changes take effect without
     * animation.
     */
    public boolean animateCheck = true;

    public SectionAdapter(SpaceContext activity, MosaicContext mosaicContext) {
        this.locationService = ServiceLocator.forSpace(activity).locationUseCase();
        this.activity = activity;
    }

    /**
     * A null activity falls back to SpaceContext.mySpace(); a null locationService is allowed and
     * leaves section details empty.
     */
    public SectionAdapter(SpaceContext activity, LocationUseCase locationService,
                          MosaicContext mosaicContext) {
        if (activity == null) {
            activity = SpaceContext.mySpace();
        }

        this.activity = activity;
        this.locationService = locationService;
    }

    public void bindSectionItem(MosaicAdapter adapter, SectionViewHolder holder, MosaicAdapter.Item item, int position) {
        if (item instanceof MosaicAdapter.SectionItem) {
            SectionHeader section = ((MosaicAdapter.SectionItem) item).section;
            // Only sections without a note get a computed detail; a section that has a note keeps
            // whatever detail it already had.
            if (section != null && TextUtils.isEmpty(section.getNote())) {
                // Assets are looked up by the section item itself; a section with no entry keeps
                // its old detail.
                List<MosaicAdapter.AssetItem> assetItems = adapter.getSectionAssets().get(item);
                if (assetItems != null) {
                    List<AssetEntry> assetEntries = new ArrayList<>(assetItems.size());

                    for (MosaicAdapter.AssetItem si : assetItems) {
                        assetEntries.add(si.asset);
                    }

                    String detail = "";
                    if (locationService != null) {
                        Location location = null;

                        for (AssetEntry entry : assetEntries) {
                            // l.isValid() is called on each result, so getLocation must return a
                            // non-null Location for every asset's location id.
                            Location l = locationService.getLocation(entry.asset.getLocationId());
                            if (l.isValid()) {
                                // Locations merge pairwise starting from null, so the first valid
                                // one seeds the result; invalid ones are skipped.
                                location = MergeableLocation.Companion.mergeWithTopLevelLocation(location, l);
                            }
                        }

                        // If no asset had a valid location, the detail is set to the empty string,
                        // which clears any older one.
                        if (location != null) {
                            detail = location.formatString();
                        }
                    }

                    section.setDetail(detail);
                }
            }

            // Selection is looked up by this row's bind position, and edit mode comes from the
            // adapter's editing flag.
            boolean isSelected = adapter.selection.containsSelected(position);
            boolean showCheck = adapter.editing;

            // The position is read when the box is clicked rather than at bind time, so the row
            // still selects its own section after rows above it move.
            CheckableImageView.OnCheckListener checkListener = isChecked -> adapter.selectSection(isChecked, holder.getAdapterPosition());
            boolean animate = this.animateCheck;

            if (section != null) {
                holder.animateEnabled = animate;
                // The check box is measured once, at the exact size from its layout params, while
                // it is not yet laid out; measuredWidth plus the right margin is the slide
                // distance used below.
                if (holder.checkBox.getWidth() == 0) {
                    ViewGroup.LayoutParams lp = holder.checkBox.getLayoutParams();

                    holder.checkBox.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
                    holder.measuredWidth = holder.checkBox.getMeasuredWidth();
                }

                holder.titleView.setText(section.getName());
                CharSequence detail = section.getDetail();
                CharSequence note = section.getNote();
                StringBuilder sb = new StringBuilder();
                // Example: detail "Paris" and note "trip" give "Paris trip"; an empty detail
                // leaves just the note, and a null note leaves the detail followed by a space.
                if (!TextUtils.isEmpty(detail)) {
                    sb.append(detail);
                    sb.append(" ");
                }

                if (note != null) {
                    sb.append(note);
                }

                holder.detailView.setText(sb);
                // Only VISIBLE counts as editing; GONE and INVISIBLE both count as not editing.
                boolean currentEditing = holder.checkBox.getVisibility() == View.VISIBLE;
                // With no mode change the box is forced to VISIBLE or GONE, which also turns the
                // INVISIBLE left after leaving edit mode into GONE on the next bind.
                if (currentEditing == showCheck) {
                    holder.checkBox.setVisibility(showCheck ? View.VISIBLE : View.GONE);
                } else if (showCheck) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.checkBox.getLayoutParams();
                    if (!holder.animateEnabled) {
                        holder.itemContainer.setTranslationX((float) (holder.measuredWidth + lp.rightMargin));
                        holder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        AnimatorBuilder builder = AnimatorBuilder.of(holder.itemContainer);
                        builder.translationX(0.0F, (float) (holder.measuredWidth + lp.rightMargin));
                        builder.endListener = new SectionAnimationListener(holder);
                        builder.start();
                    }
                } else {
                    int fromVisibility = holder.checkBox.getVisibility();
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.checkBox.getLayoutParams();
                    if (!holder.animateEnabled) {
                        holder.itemContainer.setTranslationX(0.0F);
                    } else {
                        AnimatorBuilder builder = AnimatorBuilder.of(holder.itemContainer);
                        builder.translationX((float) (holder.measuredWidth + lp.rightMargin), 0.0F);
                        builder.start();
                    }

                    holder.checkBox.setVisibility(View.INVISIBLE);
                }

                // The bounce plays only on a box already shown whose checked state differs from
                // the new selection, that is, when this row's selection changed; a box still
                // waiting for its slide-in is not VISIBLE and skips it.
                if (holder.animateEnabled && holder.checkBox.getVisibility() == View.VISIBLE
                        && holder.checkBox.isChecked() != isSelected) {
                    Logger2.debug("SectionViewHolder", "check animation " + holder.getAdapterPosition());
                    AnimatorBuilder builder = AnimatorBuilder.scale(holder.checkBox, 0.8F, 1.0F);
                    builder.interpolator = new BounceInterpolator2();
                    builder.duration = 700;
                    builder.start();
                }

                // Set only after the comparison above, because that comparison needs the old
                // checked state.
                holder.checkBox.setChecked(isSelected);
                // The click listener is replaced on every bind, so it always uses this bind's
                // checkListener.
                holder.checkBox.setOnClickListener(view -> holder.onCheckClick(checkListener, view));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createFooter(ViewGroup parent) {
        // Returns null because this adapter makes no footer rows; bindFooter does nothing for the
        // same reason.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createHeader(ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createMedia(ViewGroup view, ViewPreloadSizeProvider requests) {
        // Media cells always come from createGridHolder, which bindMedia relies on when it casts
        // to AssetViewHolder.
        return createGridHolder(view, requests);
    }

    public AssetViewHolder createGridHolder(ViewGroup view, ViewPreloadSizeProvider requests) {
        return new AssetViewHolder(view, LayoutIds.grid_item_image, requests);
    }

    @Override
    public SectionViewHolder createSection(ViewGroup parent) {
        return new SectionViewHolder(parent, LayoutIds.item_media_section);
    }

    public void bindGridItem(MosaicAdapter adapter, EditInfo editInfo,
                             MosaicAdapter.Item item, MosaicAdapter.ItemClickListener l, AssetViewHolder holder, int position) {
        // Rows that are not assets, and asset rows without an asset, are left unbound.
        if (item instanceof MosaicAdapter.AssetItem && ((MosaicAdapter.AssetItem) item).asset != null) {
            holder.bind(editInfo, item, l, position, animateCheck);
        }
    }

    @Override
    public void bindFooter(MosaicAdapter adapter, MosaicAdapter.Item item, RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void bindHeader(MosaicAdapter adapter, MosaicAdapter.Item item, RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void bindMedia(MosaicAdapter adapter, EditInfo editInfo, MosaicAdapter.Item item,
                             MosaicAdapter.ItemClickListener l, RecyclerView.ViewHolder
                                     holder,
                             int position) {
        this.bindGridItem(adapter, editInfo, item, l, (
                AssetViewHolder) holder, position);
    }


    @Override
    public void release() {

    }

    @Override
    public void bindSection(MosaicAdapter
                                    adapter, RecyclerView.ViewHolder holder, MosaicAdapter.Item item, int position) {
        this.bindSectionItem(adapter, ((SectionViewHolder) holder), item, position);
    }

    @Override
    public void onViewAttached(RecyclerView.ViewHolder holder, boolean resetInfo) {
        // Holders implementing Detachable get onDetach here; for SectionViewHolder that only logs.
        if(holder instanceof Detachable){
            ((Detachable) holder).onDetach(resetInfo);
        }
    }



}
