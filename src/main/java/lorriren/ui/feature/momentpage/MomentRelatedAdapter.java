/*
 * Shows the moments of a MomentEventGroup as a RecyclerView list of cover cards, and opens the
 * moment page when a card is tapped. setMoments replaces items with the values of the group's
 * momentMap. onCreateViewHolder builds one MomentViewHolder per row. onBindViewHolder fills the
 * row from items and sets a click handler that logs the tap and launches MomentPageActivity. The
 * Context and MediaLoader set in the constructor reach every holder through the inner class. Most
 * methods first let a patch on patchRedirect take over the call.
 */
package lorriren.ui.feature.momentpage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.R;
import lorriren.presentation.media.MediaLoader;
import lorriren.model.media.MediaUtils;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.feature.momentpage.MomentEventGroup.Moment;
import lorriren.ui.widget.RatioRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MomentRelatedAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Public and mutable, so other code can swap or edit it. Its order is the iteration order of
     * momentMap's values as copied in setMoments.
     */
    public List<Moment> items = new ArrayList<>();

    private MediaLoader mediaLoader;
    private Context context;

    public MomentRelatedAdapter(Context context) {
        this.context = context;
        mediaLoader = new MediaLoader(context);
        // A showMoments event is logged each time an adapter is built, whether or not any moments
        // are set later.
        Analytics2.logMomentEvent("showMoments");
    }

    public void setMoments(MomentEventGroup mGroup) {
        if (PatchProxy.isSupport(new Object[]{mGroup}, this, patchRedirect, false, 12791, new Class[]{MomentEventGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mGroup}, this, patchRedirect, false, 12791, new Class[]{MomentEventGroup.class}, Void.TYPE);
            return;
        }
        // Clearing first makes this a replace rather than an append, so an empty momentMap leaves
        // an empty list. mGroup must not be null.
        items.clear();
        ArrayList<Moment> observablePhoto = new ArrayList<>(mGroup.momentMap.values());
        items.addAll(observablePhoto);
        // A full refresh is used because every position may now hold a different moment.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 12792, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 12792, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) : new MomentViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 12793, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 12793, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only MomentViewHolder rows are filled; any other holder type is left as it is.
        if (holder instanceof MomentViewHolder) {
            Moment moment = items.get(position);
            MomentViewHolder momentHolder = (MomentViewHolder) holder;
            momentHolder.bindMoment(moment);
            // The listener captures this moment and position as of this bind and is replaced on
            // every rebind of the row.
            holder.itemView.setOnClickListener(v -> onItemClick(moment, holder, position, v));
        }
    }

    /**
     * Logs the tap with the cover's key, the text the row actually shows, a 1-based position (row
     * 0 logs 1), the moment type, the current time and the raw title and description, then opens
     * the moment page. The shown text differs from the raw fields when the title is empty, because
     * bindMoment moves the description up into the title view.
     */
    final void onItemClick(Moment moment, RecyclerView.ViewHolder holder, int position, View v) {
        Analytics2.logMomentEvent("clickMoments",
                     MediaUtils.getKey(moment.cover),
                     toStringOrNull(((MomentViewHolder) holder).title.getText()),
                     toStringOrNull(((MomentViewHolder) holder).description.getText()),
                     position + 1,
                     moment.type,
                     System.currentTimeMillis(),
                     moment.title,
                     moment.description);
        // Reads items again at the captured position instead of using the captured moment. Both
        // refer to the same item as long as the list has not changed since the row was bound.
        MomentPageActivity.launchForMoment(context, items.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns 0 when items is null, which can only happen if the public field is reassigned.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12794, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12794, new Class[0], Integer.TYPE)).intValue() : items != null ? items.size() : 0;
    }

    private static String toStringOrNull(CharSequence c) {
        // Keeps null as null instead of turning it into the text "null" in the log.
        return PatchProxy.isSupport(new Object[]{c}, null, patchRedirect, true, 12795, new Class[]{CharSequence.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{c}, null, patchRedirect, true, 12795, new Class[]{CharSequence.class}, String.class) : c == null ? null : c.toString();
    }

    /**
     * Inner, not static, so bindMoment can reach the adapter's mediaLoader and context.
     */
    class MomentViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.album_img)
        RatioRoundedImageView albumCover;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_description)
        TextView description;

        MomentViewHolder(ViewGroup parent) {
            super(parent, R.layout.view_moment_related_album_item);
            // Fills the three @BindView fields from the inflated row; they are null until this
            // runs.
            ButterKnife.bind(this, this.itemView);
        }

        public void bindMoment(Moment moment) {
            if (PatchProxy.isSupport(new Object[]{moment}, this, patchRedirect, false, 12797, new Class[]{Moment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{moment}, this, patchRedirect, false, 12797, new Class[]{Moment.class}, Void.TYPE);
                return;
            }
            // The cover goes through the adapter's shared loader, and then a color drawable from
            // the resources is laid over it as a foreground.
            mediaLoader.load(moment.cover, albumCover);
            albumCover.setForeground(new ColorDrawable(MomentRelatedAdapter.this.context.getResources().getColor(R.color.musk_foreground)));
            // without a title the description takes the title line
            if (!TextUtils.isEmpty(moment.title)) {
                title.setText(moment.title);
                description.setText(moment.description);
            } else {
                title.setText(moment.description);
                // The description view is cleared explicitly because recycled holders may still
                // show text from an earlier moment.
                description.setText(null);
            }
        }
    }
}
