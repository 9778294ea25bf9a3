/*
 * Flattens a list of year sections into one row list for a RecyclerView, then creates and binds a
 * holder for each row by its type. The rows are an optional spacer at index 0, a header row per
 * year, and a row per month showing its label and a grid of its media. setSectionList rebuilds the
 * rows, while showPlaceholder and hidePlaceholder insert or remove the spacer and keep the
 * placeholder flag in step, so a rebuild keeps it. Each single-finger press on a year or month row
 * publishes its position and cell index on one shared subject. A month row also keeps the press
 * point, so onItemClick can send the pressed media's time to the relay given to setTimeRelay.
 * getPositionForTime maps a time back to a month row.
 */
package lorriren.ui.widget.mosaic.month;

import androidx.core.util.Pair;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import rx.Observable;
import rx.subjects.PublishSubject;
import lorriren.model.data.Media;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.feature.main.photos.HeaderInfo;
import lorriren.ui.feature.main.photos.PhotoHeaderViewHolder;
import lorriren.ui.widget.GridMediaImageView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.RequestManager;
import lorriren.ui.widget.mosaic.MediaSection;

public class MonthMosaicAdapter extends RecyclerView.Adapter {

    /**
     * Read by every PatchProxy check in this class; when a check succeeds, the call is handed to
     * PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Row types stored in MosaicItem.type and returned as view types; onCreateViewHolder throws
     * for any other value.
     */
    public static final int YEAR = 1;
    public static final int MONTH = 2;
    public static final int SPACER = 3;
    public static final int PHOTO_HEADER = 4;
    /**
     * Handed, together with headerBinder, to a photo header holder on every bind.
     */
    public PublishSubject<Integer> positionSubject;
    private HeaderInfo headerBinder;
    /**
     * Rows in display order, so adapter position i is items.get(i); setSectionList replaces the
     * list and the placeholder methods edit it in place.
     */
    private List<MosaicItem> items = new ArrayList<>();
    /**
     * Created once and shared by every holder; it emits (layout position, cell index) pairs and is
     * exposed through getVisiblePositionChanges.
     */
    private PublishSubject<Pair<Integer, Integer>> touchSubject = PublishSubject.create();
    /**
     * Null until setTimeRelay is called; while it is null, month clicks send nothing.
     */
    private PublishSubject<Time> timeSubject;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 16442,
                new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this,
                    patchRedirect, false, 16442, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        switch (viewType) {
            case MONTH:
                return new MonthViewHolder(parent);
            case YEAR:
                return new YearViewHolder(parent);
            case SPACER:
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, parent.getResources().getDimensionPixelSize(R.dimen.grid)));
                return new SpacerViewHolder(v);
            case PHOTO_HEADER:
                return new PhotoHeaderViewHolder(parent.getContext(), parent);
            default:
                throw new IllegalStateException();
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 16443,
                new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 16443,
                    new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        MosaicItem item = items.get(position);

        // The type comes from the same item through getItemViewType, so each cast matches the
        // holder that onCreateViewHolder made for that type.
        switch (getItemViewType(position)) {
            case MONTH:
                ((MonthViewHolder) holder).bind(item);
                break;
            case YEAR:
                ((YearViewHolder) holder).bind(item);
                break;
            case SPACER:
                SpacerViewHolder vh = (SpacerViewHolder) holder;
                // A reused spacer view gets its size set again, full width and one grid dimension
                // tall, the same as when onCreateViewHolder built it.
                ViewGroup.LayoutParams lp = vh.itemView.getLayoutParams();
                lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
                lp.height = holder.itemView.getResources().getDimensionPixelSize(R.dimen.grid);
                holder.itemView.setLayoutParams(lp);
                break;
            case PHOTO_HEADER:
                ((PhotoHeaderViewHolder) holder).bindState(headerBinder, positionSubject);
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16444, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16444, new Class[0],
                    Integer.TYPE)).intValue();
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 16445,
                new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false,
                    16445, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Each MosaicItem carries its own view type.
        return items.get(position).type;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, patchRedirect, false, 16451,
                new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, patchRedirect, false, 16451,
                    new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }

        if (holder instanceof MonthViewHolder) {
            MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
            // Only month holders have a media grid; it is flagged through setRecycled(true) when
            // RecyclerView recycles the holder.
            monthViewHolder.gridMediaImageView.setRecycled(true);
        }
    }

    private RequestManager requestManager;
    /** Whether a spacer row stands first, under the library's filter bar. */
    private boolean placeholder;

    public MonthMosaicAdapter() {
    }

    public MonthMosaicAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** One year row for each year, followed by a month row for each of its months. */
    public void setSectionList(List<YearMediaSection> sectionList) {
        List<MosaicItem> rows = new ArrayList<>();
        // The spacer is added again on every rebuild while the flag is set, so it survives a new
        // section list and always sits at index 0.
        if (placeholder) {
            rows.add(row(SPACER));
        }
        for (YearMediaSection year : sectionList) {
            MosaicItem yearRow = row(YEAR);
            yearRow.yearText = year.header.getName();
            rows.add(yearRow);
            for (MediaSection month : year.items) {
                MosaicItem monthRow = row(MONTH);
                monthRow.monthText = month.header.getName();
                // The month's media list is stored by reference; the grid and getPositionForTime
                // read this same list.
                monthRow.mediaList = month.items;
                rows.add(monthRow);
            }
        }
        // Example: two years, with three months and one month, and the flag set give 1 + 2 + 4 = 7
        // rows: spacer, year, three months, year, month. The whole list is swapped and every row
        // is rebound.
        items = rows;
        notifyDataSetChanged();
    }

    public void showPlaceholder() {
        // Repeated calls add only one spacer; the flag and the row at index 0 change together,
        // which lets hidePlaceholder remove index 0.
        if (!placeholder) {
            placeholder = true;
            items.add(0, row(SPACER));
            notifyItemInserted(0);
        }
    }

    public void hidePlaceholder() {
        if (placeholder) {
            placeholder = false;
            // Index 0 is removed on the flag alone; the spacer is there because showPlaceholder
            // and setSectionList put it there whenever the flag is set.
            items.remove(0);
            notifyItemRemoved(0);
        }
    }

    private MosaicItem row(int type) {
        MosaicItem item = new MosaicItem();
        item.type = type;
        return item;
    }

    /** (row position, cell index) of each press on a year or month row. */
    public Observable<Pair<Integer, Integer>> getVisiblePositionChanges() {
        return touchSubject;
    }

    /** Where a click on a month's cell reports the time of the media there. */
    public void setTimeRelay(PublishSubject<Time> timeSubject) {
        this.timeSubject = timeSubject;
    }

    public MosaicItem getItem(int position) {
        return items.get(position);
    }

    /** The first month row whose media are of the time's month; 0 when there is none. */
    public int getPositionForTime(Time time) {
        // One Time object is reused for every month checked; set fills its year and month fields
        // from the media's generatedAt.
        Time at = new Time();
        for (int i = 0; i < items.size(); i++) {
            MosaicItem item = items.get(i);
            // Only the first media of each month row is compared, and empty months are skipped.
            // Example: rows spacer, year, month A, month B, with the time falling in month B's
            // month, give 3. The 0 returned on no match looks the same as a match at row 0.
            if (item.type == MONTH && !item.mediaList.isEmpty()) {
                at.set(item.mediaList.get(0).generatedAt);
                if (at.year == time.year && at.month == time.month) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Data for one row; type decides which fields are filled: yearText for YEAR, monthText and
     * mediaList for MONTH, none for SPACER.
     */
    public class MosaicItem {
        public int type;
        public String yearText;
        public String monthText;
        public List<Media> mediaList;
    }

    class YearViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;

        @BindView(R.id.text)
        TextView year;

        /**
         * The top padding given to the year row at adapter position 1.
         */
        private final int gridSize;

        public YearViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_mosaic_year);
            ButterKnife.bind(this, itemView);

            gridSize = parent.getContext().getResources().getDimensionPixelSize(R.dimen.grid);

            itemView.setOnTouchListener(new YearTouchListener(this));
        }

        final boolean handleTouch(View view, MotionEvent event) {
            // Only a single-finger press emits; a year row has no grid, so it always reports cell
            // 0.
            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
                touchSubject.onNext(Pair.create(getLayoutPosition(), 0));
            }
            return false;
        }

        public void bind(MosaicItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 16457,
                    new Class[]{MosaicItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 16457,
                        new Class[]{MosaicItem.class}, Void.TYPE);
                return;
            }

            // Position 1 is the first year row when the spacer holds position 0; it gets
            // grid-sized top padding and every other year row gets none, which also resets padding
            // left by an earlier bind of a reused holder.
            if (getAdapterPosition() == 1) {
                year.setPadding(year.getPaddingLeft(), gridSize, year.getPaddingRight(), year.getPaddingBottom());
            } else {
                year.setPadding(year.getPaddingLeft(), 0, year.getPaddingRight(), year.getPaddingBottom());
            }

            year.setText(item.yearText);
        }
    }

    class MonthViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;

        @BindView(R.id.text)
        TextView month;

        @BindView(R.id.grid_image_view)
        GridMediaImageView gridMediaImageView;

        /**
         * The last single-finger press point in the row's coordinates, read later by onItemClick;
         * both start at 0, which positionAt maps to cell 0.
         */
        private int touchX = 0;
        private int touchY = 0;

        public MonthViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_mosaic_month);
            ButterKnife.bind(this, itemView);
            itemView.setOnTouchListener(new MonthTouchListener(this));
        }

        final boolean handleTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
                // The point is stored before emitting, so a click after this press picks the same
                // cell.
                touchX = (int) MotionEventCompat.getX(event, 0);
                touchY = (int) MotionEventCompat.getY(event, 0);

                touchSubject.onNext(Pair.create(getLayoutPosition(), positionAt(touchX, touchY)));
            }

            return false;
        }

        public void bind(MosaicItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 16452,
                    new Class[]{MosaicItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 16452,
                        new Class[]{MosaicItem.class}, Void.TYPE);
                return;
            }
            month.setText(item.monthText);
            gridMediaImageView.setMediaList(item.mediaList);
            // Each bind makes a new listener that carries this item, so a reused holder's click
            // goes to the row it now shows.
            itemView.setOnClickListener(new MonthClickListener(this, item));
        }

        final void onItemClick(MosaicItem item, View view) {
            if (timeSubject == null) {
                return;
            }

            if (item.mediaList.size() > 0) {
                Time time = new Time();
                // The cell index can run past the end of the list when the press lands on an empty
                // cell, so it is clamped to the last media. Example: five media and cell 7 give
                // index 4.
                int pos = Math.min(item.mediaList.size() - 1, positionAt(touchX, touchY));
                time.set(item.mediaList.get(pos).generatedAt);
                timeSubject.onNext(time);
            }
        }

        private int positionAt(int x, int y) {
            if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, patchRedirect, false, 16453,
                    new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this,
                        patchRedirect, false, 16453, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
            }
            // x is measured from the grid's left edge by taking off the label's measured width.
            // Example: label 100, cell 50, 4 columns, press at (260, 70): x is 160, row 1, column
            // 3, cell 7. A press at (40, 20) on the label gives row 0 and column -1, and max turns
            // -1 into 0.
            x -= month.getMeasuredWidth();
            int w = gridMediaImageView.getCellSize();
            int row = y / w;
            int column = x / w;
            return Math.max(0, row * gridMediaImageView.getColumn() + column);
        }
    }

    class SpacerViewHolder extends RecyclerView.ViewHolder {

        public SpacerViewHolder(View v) {
            super(v);
        }
    }
}
