/*
 * Feeds a two-column RecyclerView grid with a flat list of MomentItem rows, each carrying a view
 * type, a column span and its data. The owner sets items and calls notifyDataSetChanged.
 * getItemViewType reads each item's type, onCreateViewHolder maps it to one of five holders, and
 * onBindViewHolder passes the item to that holder through the Binder interface. Holders resolve
 * moment covers through the space's moment manager and load them with Glide. On a click they
 * report an event and open a screen through the current SpaceNavigator delegate, if one is set.
 */
package cn.lorriren.lite.ui.moment;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.standard.ui.widget.ProportionImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import app.analytics2.ServiceReporter;
import app.error.DebugException;
import app.events.Monitor;
import app.glide.asset.AssetEntryModel;
import app.glide.asset.ImageLoader2;
import app.core.data.moment.entity.MomentDate;
import app.moment.importer.MomentEntry;
import app.moment.ui2.MomentItem;
import app.moment.ui2.MomentItemsHelper;
import app.space.di.ServiceLocator;
import app.space.ui2.SpaceContextWrapperApi;
import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import app.ui.transform.MaskTransformation;
import app.util3.Logger2;

import app.res.color.util.DisplayUtils;

import tc.lorriren.R;

public class MomentListAdapter extends RecyclerView.Adapter {
    /**
     * Used for MemoryHolder click events. TimeHeaderHolder and MomentHolder each create their own
     * reporter for the same space context.
     */
    public final ServiceReporter tracker;
    /**
     * Assigned directly by the owner and may be null before the first load; getItemCount and
     * getItemViewType treat null as an empty list. Each element's type must be 1 to 5, and its
     * colSpan must fit the two-span grid.
     */
    public List<MomentItem> items;
    public SpaceContextWrapperApi spaceContextWrapper;
    /**
     * Section mode read back by the owner when it builds items. A null passed at construction
     * becomes Inside.
     */
    public MomentItemsHelper.MomentSection mode;

    public MomentListAdapter(SpaceContextWrapperApi spaceContextWrapper, MomentItemsHelper.MomentSection mode) {
        this.spaceContextWrapper = spaceContextWrapper;
        this.mode = mode == null ? MomentItemsHelper.MomentSection.Inside : mode;
        tracker = new ServiceReporter(spaceContextWrapper.getSpaceContext());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        Context context = recyclerView.getContext();
        // Two spans per row: an item with colSpan 2 fills a row, and two items with colSpan 1 sit
        // side by side.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Guards lookups made before items arrive; 1 is always a valid span size.
                if (items == null || items.isEmpty()) {
                    return 1;
                }

                return items.get(position).colSpan;
            }
        });
        // The adapter installs its own layout manager on attach, which replaces any layout manager
        // the caller set.
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(1 << 20);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View types map to holders as 4 title, 5 memory strip, 1 month header, 3 normal moment
        // and 2 big moment. Any other value, including 0, reaches the default branch and throws.
        switch (viewType) {
            default: {
                throw new IllegalStateException("unknown type!");
            }

            case 4: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_list_title_header_item, parent, false);
                viewHolder = new TitleHolder(view);
                break;
            }

            case 5: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_list_memory_item, parent, false);
                viewHolder = new MemoryHolder(view);
                break;
            }

            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_list_time_header_item, parent, false);
                viewHolder = new TimeHeaderHolder(view, spaceContextWrapper);
                break;
            }

            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_list_normal_item, parent, false);
                viewHolder = new NormalMomentHolder(view, spaceContextWrapper);
                break;
            }

            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_list_big_item, parent, false);
                viewHolder = new BigMomentHolder(view, spaceContextWrapper);
                break;
            }
        }

        return viewHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions past the end of items, and holders that do not implement Binder, are left
        // unbound. The raw Binder call is unchecked, so an item's data must match the holder
        // chosen for its type.
        if (items.size() > position &&
                holder instanceof Binder) {
            Binder binder = ((Binder) holder);
            MomentItem momentItem = items.get(position);
            binder.bind(momentItem);
        }
    }

    @Override
    public int getItemCount() {

        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The 0 returned here would throw in onCreateViewHolder, but getItemCount is also 0 when
        // items is null, so no row asks for it.
        if (items == null) {
            return 0;
        }
        MomentItem momentItem = items.get(position);
        return momentItem.type;
    }

    /**
     * Sets left and right margins, given in dp, on a view's RecyclerView.LayoutParams, creating
     * match-parent params first if the view has none. The cast assumes that any existing params
     * are RecyclerView.LayoutParams. Item views inflated with the RecyclerView as parent get
     * params of that type. Margins are written into the params object and no request to lay out
     * again is made.
     */
    public static void setMargins(View v, float leftDp, float rightDp) {
        if (v.getLayoutParams() == null) {
            RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(param);
        }
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) v.getLayoutParams();
        p.leftMargin = DisplayUtils.dpToPx(v.getContext(), leftDp);
        p.rightMargin = DisplayUtils.dpToPx(v.getContext(), rightDp);
    }

    /**
     * Bind entry used by onBindViewHolder. Each holder declares the type it expects in
     * MomentItem.data: a MomentEntry, a list of entries or a String.
     */
    public interface Binder<Data> {
        void bind(MomentItem<Data> item);
    }


    /**
     * Month header row. It shows the formatted year-month of the entry's start date and, when
     * item.hasMore is set, a see-more button that opens that month's moments.
     */
    public class TimeHeaderHolder extends RecyclerView.ViewHolder implements Binder<MomentEntry> {
        @BindView(R.id.title)
        public TextView titleView;
        @BindView(R.id.button_see_more)
        public View btnSeeMore;

        public final SpaceContextWrapperApi spaceContextWrapper;
        public final ServiceReporter tracker;

        public TimeHeaderHolder(View itemView, SpaceContextWrapperApi spaceContextWrapper1) {
            super(itemView);
            spaceContextWrapper = spaceContextWrapper1;
            tracker = new ServiceReporter(spaceContextWrapper.getSpaceContext());
            // Binding must come before setMargins and before bind(), because titleView and
            // btnSeeMore stay null until ButterKnife fills them.
            ButterKnife.bind(this, itemView);
            setMargins(itemView, 8.5F, 8.5F);
        }

        public void bind(MomentItem<MomentEntry> item) {
            // A null item is reported through DebugException and skipped, so a recycled header
            // keeps whatever it showed last.
            if (item == null) {
                DebugException.fail("item is null");
                return;
            }
            MomentEntry momentEntry = item.data;
            MomentDate date = momentEntry.date;

            // Without a date there is no month to show. The moment id and flags are logged and the
            // row is left as it was.
            if (date == null) {
                Logger2.errorMsg("MomentListAdapter",
                        "date is null, moment id :" + momentEntry.moment.id + ", type: " + momentEntry.getFlags().toString());
                return;
            }

            // The same string is the header text and the month key passed to openMonthMoments.
            // MonthMomentsFragment filters entries by comparing against this same formatYearMonth
            // output.
            String monthTitle = MomentItemsHelper.formatYearMonth(date.start);
            titleView.setText(monthTitle);
            btnSeeMore.setVisibility(item.hasMore ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind, so a recycled header opens the month it
            // currently shows. With no navigator delegate, the click is only reported.
            btnSeeMore.setOnClickListener(v -> {
                tracker.reportEvent("clickAll");
                SpaceContextWrapperApi spaceContext = spaceContextWrapper;
                SpaceNavigator navigator = SpaceNavigatorProxy.INSTANCE.getDelegate();
                if (navigator != null) {
                    navigator.openMonthMoments(spaceContext, monthTitle);
                }
            });
        }
    }

    /**
     * Horizontal strip of memory cards rebuilt by hand on every bind. Each qualifying entry gets a
     * vertical LinearLayout holding a 124 dp square cover with an optional title below it.
     */
    public class MemoryHolder extends RecyclerView.ViewHolder implements Binder<List<MomentEntry>> {
        @BindView(R.id.horizontal_memory_list)
        public ViewGroup horizontalMemoryLayout;

        public MemoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setMargins(itemView, 8.5F, 0);
        }

        public void bind(MomentItem<List<MomentEntry>> item) {
            // Cleared first because holders are recycled; without this, cards from the previously
            // bound item would remain.
            horizontalMemoryLayout.removeAllViews();
            for (MomentEntry momentEntry : item.data) {
                // Only entries for which hasFlag(14) is true get a card; the others are skipped.
                if (momentEntry.getFlags().hasFlag(14)) {
                    Context context = itemView.getContext();
                    LinearLayout itemLayout = null;
                    // A card is built only when ImageLoader2 accepts the context. Otherwise
                    // itemLayout stays null and nothing is added for this entry.
                    if (ImageLoader2.isContextValid(context)) {
                        ImageView coverView = new ProportionImageView(context);
                        AssetEntry cover = ServiceLocator.forSpace(spaceContextWrapper.getSpaceContext()).getMomentManager().findCoverEntry(momentEntry, true);

                        int imageWidth = DisplayUtils.dpToPx(context, 124);
                        itemLayout = new LinearLayout(context);
                        itemLayout.setOrientation(LinearLayout.VERTICAL);
                        itemLayout.setGravity(Gravity.LEFT);

                        coverView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
                        // Without a cover the card is set to GONE and logged. It is still added to
                        // the strip below, but it takes no space.
                        if (cover != null) {
                            AssetEntryModel assetEntryModel = new AssetEntryModel(cover, imageWidth, imageWidth);
                            // The cover view is added only if the context is still valid at this
                            // point, while the title view is added in either case.
                            if (ImageLoader2.isContextValid(context)) {

                                // The cover is center-cropped, then rounded with ImageLoader2's
                                // corner radius, and the placeholder shows while it loads.
                                RequestOptions requestOptions = ImageLoader2.with()
                                        .transform(new Transformation[]{new CenterCrop(), new RoundedCorners(ImageLoader2.getCornerRadius(context))})
                                        .placeholder(ImageLoader2.PLACEHOLDER);
                                com.bumptech.glide.RequestBuilder drawableTransitionOptions = com.bumptech.glide.Glide.with(context).asDrawable();
                                drawableTransitionOptions.load(assetEntryModel).apply(requestOptions).into(coverView);
                                itemLayout.addView(coverView);
                            }


                            TextView momentTitleView = new TextView(context);

                            // setTextAppearance(int) exists only from API 23; older devices get 14
                            // sp text in textColorPrimary instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                momentTitleView.setTextAppearance(R.style.TitleText_MemoryAlbumTitleStyle);
                            } else {
                                momentTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                momentTitleView.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
                            }

                            // The title falls back to briefTitle. If both are empty, the title
                            // view is hidden and the card shows only its cover.
                            String displayTitle = momentEntry.moment.title;
                            if (TextUtils.isEmpty(displayTitle)) {
                                displayTitle = momentEntry.moment.briefTitle;
                            }
                            if (TextUtils.isEmpty(displayTitle)) {
                                momentTitleView.setVisibility(View.GONE);
                            } else {
                                momentTitleView.setVisibility(View.VISIBLE);
                                momentTitleView.setText(displayTitle);
                            }
                            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            titleParams.topMargin = DisplayUtils.dpToPx(context, 16);
                            momentTitleView.setLayoutParams(titleParams);
                            itemLayout.addView(momentTitleView);
                            // The entry is kept as the card's tag, and the click listener also
                            // captures the same entry directly.
                            itemLayout.setTag(momentEntry);
                            // Opens the moment's assets with a null third argument. When there is
                            // no navigator, only the event is reported.
                            itemLayout.setOnClickListener(v -> {
                                tracker.reportEvent("clickMemory");
                                SpaceContextWrapperApi spaceContext = spaceContextWrapper;
                                SpaceNavigator navigator = SpaceNavigatorProxy.INSTANCE.getDelegate();
                                if (navigator != null) {
                                    navigator.openMomentAssets(spaceContext, momentEntry.moment.id, null);
                                }
                            });
                        } else {
                            itemLayout.setVisibility(View.GONE);
                            Monitor.logMonitor("MomentListAdapter", momentEntry.toString() + "cover is null");
                        }
                    }
                    if (itemLayout != null) {
                        // A 16 dp right margin separates neighbouring cards in the strip.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = DisplayUtils.dpToPx(itemView.getContext(), 16);
                        horizontalMemoryLayout.addView(itemLayout, layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Section title row whose data is the title text itself.
     */
    public class TitleHolder extends RecyclerView.ViewHolder implements Binder<String> {
        @BindView(R.id.title)
        public TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setMargins(itemView, 8.5F, 8.5F);
        }

        public void bind(MomentItem<String> item) {
            title.setText(item.data);
        }
    }

    /**
     * Moment card shared by the normal and big rows; the subclasses only set the cover proportion.
     * Because the class is static, it holds its own space context and reporter instead of reading
     * the adapter's.
     */
    public static class MomentHolder extends RecyclerView.ViewHolder implements Binder<MomentEntry> {
        @BindView(R.id.cover)
        public ProportionImageView coverView;
        @BindView(R.id.moment_title)
        public TextView momentTitleView;
        @BindView(R.id.moment_sub_title)
        public TextView momentSubTitleView;
        public SpaceContextWrapperApi spaceContextWrapper;
        public final ServiceReporter tracker;

        public MomentHolder(View itemView, SpaceContextWrapperApi spaceContextWrapper0) {
            super(itemView);
            spaceContextWrapper = spaceContextWrapper0;
            tracker = new ServiceReporter(spaceContextWrapper.getSpaceContext());
            ButterKnife.bind(this, itemView);
            setMargins(itemView, 8.5F, 8.5F);
        }

        public void bind(MomentItem<MomentEntry> item) {
            MomentEntry momentEntry = item.data;
            Context context = itemView.getContext();
            // If the context is not valid, nothing is bound: no cover, titles or click listener.
            if (ImageLoader2.isContextValid(context)) {
                AssetEntry cover = ServiceLocator.forSpace(spaceContextWrapper.getSpaceContext()).getMomentManager().findCoverEntry(momentEntry, true);

                int placeholder = ImageLoader2.PLACEHOLDER;
                if (cover != null) {
                    // The Glide model is sized from itemView's current width and height.
                    AssetEntryModel assetEntryModel = new AssetEntryModel(cover, itemView.getWidth(), itemView.getHeight());

                    com.bumptech.glide.RequestBuilder drawableTransitionOptions = com.bumptech.glide.Glide.with(context).asDrawable().load(assetEntryModel);
                    // Transformations apply in order: center-crop, then the gradient mask, then
                    // rounded corners.
                    RequestOptions requestOptions = ImageLoader2.with().transform(new CenterCrop(),
                            new MaskTransformation(context, R.drawable.foreground_gradient_30_to_0_up),
                            new RoundedCorners(ImageLoader2.getCornerRadius(context))
                    );
                    drawableTransitionOptions.apply(requestOptions)
                            .into(coverView);
                } else {
                    // With no cover, the placeholder is set directly without going through Glide.
                    coverView.setImageResource(placeholder);
                }

                String momentTitle = momentEntry.moment.title;
                // An empty title falls back to briefTitle, which may itself be empty.
                String displayTitle = TextUtils.isEmpty(momentTitle) ? momentEntry.moment.briefTitle : momentTitle;
                momentTitleView.setText(displayTitle);

                MomentDate date = momentEntry.date;
                String subTitle;
                // The end date is appended only when it is non-empty and not equal to start as a
                // string. For a start S and end E, the subtitle is formatFullDate(S) + "-" +
                // formatMonthDay(E). When there is no date, the subtitle is hidden.
                if (date != null) {
                    subTitle = MomentItemsHelper.formatFullDate(date.start);

                    // 如果开始和结束时间都在同一天，则只取开始时间，不再取结束时间
                    if (!TextUtils.isEmpty(date.end) && !date.end.equals(date.start)) {
                        subTitle += "-" + MomentItemsHelper.formatMonthDay(date.end);
                    }
                    momentSubTitleView.setVisibility(View.VISIBLE);
                    momentSubTitleView.setText(subTitle);
                } else {
                    momentSubTitleView.setVisibility(View.GONE);
                }
                // The listener is set on the whole card at each bind, so a recycled holder opens
                // the moment it currently shows.
                itemView.setOnClickListener(v -> {
                    tracker.reportEvent("clickStory");
                    SpaceContextWrapperApi spaceContext = spaceContextWrapper;
                    SpaceNavigator navigator = SpaceNavigatorProxy.INSTANCE.getDelegate();
                    if (navigator != null) {
                        navigator.openMomentAssets(spaceContext, momentEntry.moment.id, null);
                    }
                });
            }
        }
    }

    /**
     * Used for view type 3, where the cover gets proportion 1 by 1.
     */
    public static class NormalMomentHolder extends MomentHolder {
        public NormalMomentHolder(View itemView, SpaceContextWrapperApi spaceContextWrapper0) {
            super(itemView, spaceContextWrapper0);
            coverView.setProportion(1F, 1F);
        }
    }

    /**
     * Used for view type 2; it differs from NormalMomentHolder only in the proportion given to the
     * cover, 1.0 by 0.688.
     */
    public static class BigMomentHolder extends MomentHolder {
        public BigMomentHolder(View itemView, SpaceContextWrapperApi spaceContextWrapper0) {
            super(itemView, spaceContextWrapper0);
            coverView.setProportion(1.0F, 0.688F);
        }
    }

}
