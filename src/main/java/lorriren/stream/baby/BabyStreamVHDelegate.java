/*
 * Supplies the baby stream's header row, section title rows and item spacing to a mosaic list
 * adapter through the StreamVHDelegate hooks. The adapter asks for holder classes, creates holders
 * and then binds them. Section binding reads the adapter's select mode and SelectionSet, and
 * checkbox clicks write back to that set, to the adapter's range check state and to its subjects.
 * The header shows an age sentence built from the stream's birthday and a count of syncing items,
 * both read from shared delegate fields. SpacingItemDecoration derives each cell's offsets from
 * the adapter's view type and the grid's span lookup, and most methods first offer the call to
 * PatchProxy, running their own body only when no replacement is reported.
 */
package lorriren.stream.baby;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.util.DateUtils;
import lorriren.common.util.CollectionUtils;
import lorriren.model.SessionModel;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.Checkable2;
import lorriren.presentation.widget.SelectMode;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.SelectionSet;
import lorriren.presentation.widget.mosaic.MosaicSpanLookup;
import lorriren.presentation.widget.mosaic.MosaicSection2;
import lorriren.stream.R;
import lorriren.stream.StreamVHDelegate;
import lorriren.stream.baby.section.BabyAgeSection;
import lorriren.ui.widget.BabyStreamTimeLineLinearLayout;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Extends StreamVHDelegate, whose fields streamInfo, syncingIds and sectionClicks are read and
 * written here without being declared in this class.
 */
public class BabyStreamVHDelegate extends StreamVHDelegate {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Class getHeaderViewHolderClass() {
        return StreamHeaderViewHolder.class;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        // If PatchProxy reports a replacement, its result is returned; otherwise a new
        // StreamHeaderViewHolder is built on parent, which binds its views and adjusts its
        // padding.
        return PatchProxy.isSupport(new Object[]{parent}, this, patchRedirect, false, 9695, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, patchRedirect, false, 9695, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class) : new StreamHeaderViewHolder(parent);
    }

    /**
     * Every viewType maps to the one section holder class, matching createSectionViewHolder, which
     * also ignores viewType.
     */
    @Override
    public Class getSectionViewHolderClass(int viewType) {
        return BabyMosaicSectionViewHolder.class;
    }

    @Override
    public RecyclerView.ViewHolder createSectionViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 9696, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 9696, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // All section rows share one layout, and its views must carry the ids that
        // BabyMosaicSectionViewHolder binds, or binding throws.
        return new BabyMosaicSectionViewHolder(parent, R.layout.item_media_section_baby_stream);
    }

    /**
     * Binds one section title row: timeline size by position, which of the two titles shows,
     * checkbox visibility and state, and the row click listener, which is set or cleared on each
     * bind because holders are reused across sections.
     */
    @Override
    public void bindSectionViewHolder(final MosaicAdapter adapter, RecyclerView.ViewHolder holder, MosaicAdapter.MosaicItem item) {
        if (PatchProxy.isSupport(new Object[]{adapter, holder, item}, this, patchRedirect, false, 9697, new Class[]{MosaicAdapter.class, RecyclerView.ViewHolder.class, MosaicAdapter.MosaicItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter, holder, item}, this, patchRedirect, false, 9697, new Class[]{MosaicAdapter.class, RecyclerView.ViewHolder.class, MosaicAdapter.MosaicItem.class}, Void.TYPE);
            return;
        }
        final BabyMosaicSectionViewHolder sectionHolder = (BabyMosaicSectionViewHolder) holder;
        final MosaicSection section = item.section;
        // Only the section right after the header row gets Size.BOTTOM on both layouts, and every
        // other section gets Size.FULL. With the header at position 0, the section at index 1 of
        // adapter.items is the one that matches.
        if (adapter.getHeaderPosition() + 1 == adapter.items.indexOf(item)) {
            sectionHolder.babyAgeTitleLayout.setSize(BabyStreamTimeLineLinearLayout.Size.BOTTOM);
            sectionHolder.dateTitleLayout.setSize(BabyStreamTimeLineLinearLayout.Size.BOTTOM);
        } else {
            sectionHolder.babyAgeTitleLayout.setSize(BabyStreamTimeLineLinearLayout.Size.FULL);
            sectionHolder.dateTitleLayout.setSize(BabyStreamTimeLineLinearLayout.Size.FULL);
        }
        MosaicSection2 sectionInfo = section.header;
        // Headers of any other type leave the icon, the title texts and the layout visibility as
        // the previous bind set them.
        if (sectionInfo instanceof BabyAgeSection) {
            BabyAgeSection babyAgeSection = (BabyAgeSection) sectionInfo;
            if (babyAgeSection.isAgeTitle()) {
                sectionHolder.babyAgeIconView.setImageResource(babyAgeSection.getIconResId());
                sectionHolder.babyAgeTitleView.setText(babyAgeSection.getTitle());
                // Exactly one of the two title layouts is shown.
                sectionHolder.babyAgeTitleLayout.setVisibility(View.VISIBLE);
                sectionHolder.dateTitleLayout.setVisibility(View.GONE);
            } else {
                // The detail line is cleared as well as hidden when absent, so a recycled holder
                // shows no leftover text from another section.
                if (section.detail != null) {
                    sectionHolder.sectionDetailTitleView.setVisibility(View.VISIBLE);
                    sectionHolder.sectionDetailTitleView.setText(section.detail.getText());
                } else {
                    sectionHolder.sectionDetailTitleView.setText("");
                    sectionHolder.sectionDetailTitleView.setVisibility(View.GONE);
                }
                sectionHolder.dateSectionTitleView.setText(babyAgeSection.getTitle());
                sectionHolder.babyAgeTitleLayout.setVisibility(View.GONE);
                sectionHolder.dateTitleLayout.setVisibility(View.VISIBLE);
            }
        }
        // The checkbox is hidden when the section is not selectable or the adapter hides
        // checkboxes. It is shown and wired only in SelectMode.Choice, and it is hidden for any
        // other mode.
        if (adapter.isSectionSelectable()) {
            if (adapter.isCheckboxHidden()) {
                sectionHolder.setCheckboxVisible(false);
            } else if (adapter.getSelectMode() == SelectMode.Choice) {
                sectionHolder.setCheckboxVisible(true);
                SelectionSet selectionSet = adapter.getSelectionSet();
                // The checked state comes from whether section.header is in the SelectionSet, so
                // the set, not the view, carries selection across rebinds.
                sectionHolder.setChecked(selectionSet.contains(section.header));
                // The lambda captures this bind's selectionSet, section and holder; a later rebind
                // replaces the listener with one for the new section.
                sectionHolder.checkbox.setOnClickListener(v -> toggleSectionSelection(selectionSet, section, sectionHolder, adapter, v));
            } else {
                sectionHolder.checkbox.setVisibility(View.GONE);
            }
        } else {
            sectionHolder.setCheckboxVisible(false);
        }
        // Row clicks emit the section only in SelectMode.View with sectionClickable set; otherwise
        // the listener is cleared so a recycled row does not fire for a previous section.
        if (adapter.getSelectMode() == SelectMode.View && adapter.sectionClickable) {
            sectionHolder.itemView.setOnClickListener(v -> onSectionClicked(section, v));
        } else {
            sectionHolder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Flips the section's membership in the SelectionSet and the checkbox together, then applies
     * the same new state to the rows after this one and notifies the adapter's subjects.
     */
    static final void toggleSectionSelection(SelectionSet selectionSet, MosaicSection section, BabyMosaicSectionViewHolder holder, MosaicAdapter adapter, View v) {
        // selected is the state before the toggle; the media rows below receive its inverse.
        boolean selected = selectionSet.contains(section.header);
        if (selected) {
            selectionSet.remove(section.header);
            holder.setChecked(false);
        } else {
            selectionSet.add(section.header);
            holder.setChecked(true);
        }
        // The range starts one past this row's adapter position and spans mediaList.size() rows,
        // so the section's media must directly follow its title row. Example: a title at 5 with 3
        // media passes 6 and 9 to setRangeChecked.
        int sectionHeaderPosition = holder.getAdapterPosition() + 1;
        adapter.setRangeChecked(sectionHeaderPosition, sectionHeaderPosition + section.mediaList.size(), !selected);
        // selectionChangeSubject receives onNext(null) on every toggle, before either refresh path
        // below.
        adapter.selectionChangeSubject.onNext(null);
        // In SelectMode.View with a nonempty set, the keys of all of this section's media are
        // emitted whether the section was just added or removed, and no full refresh is requested.
        // Any other case redraws every row with notifyDataSetChanged.
        if (adapter.getSelectMode() == SelectMode.View && selectionSet.size() > 0) {
            Set<MediaKey> keys = new HashSet<>();
            for (Media media : section.mediaList) {
                keys.add(media.getKey());
            }
            adapter.selectedMediaKeys.onNext(keys);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Emits the section on the inherited sectionClicks; v is not used.
     */
    final void onSectionClicked(MosaicSection section, View v) {
        this.sectionClicks.onNext(section);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, patchRedirect, false, 9698, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, patchRedirect, false, 9698, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        // The cast requires the holder built by createHeaderViewHolder, and the context comes from
        // that holder's own item view.
        StreamHeaderViewHolder sh = (StreamHeaderViewHolder) holder;
        sh.refreshState(holder.itemView.getContext());
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(int spacing) {
        return PatchProxy.isSupport(new Object[]{new Integer(spacing)}, this, patchRedirect, false, 9699, new Class[]{Integer.TYPE}, RecyclerView.ItemDecoration.class) ? (RecyclerView.ItemDecoration) PatchProxy.accessDispatch(new Object[]{new Integer(spacing)}, this, patchRedirect, false, 9699, new Class[]{Integer.TYPE}, RecyclerView.ItemDecoration.class) : new SpacingItemDecoration(spacing);
    }

    /**
     * Sets per-item offsets from the adapter's view types. It needs a GridLayoutManager, a
     * MosaicAdapter and, for view type 0, a MosaicSpanLookup, because each is cast without a check
     * and any other class throws ClassCastException.
     */
    private static final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect patchRedirect;
        private int spacing;

        private SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 9711, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 9711, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                return;
            }
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int pos = parent.getLayoutManager().getPosition(view);
            MosaicAdapter adapter = (MosaicAdapter) parent.getAdapter();
            // The single header row gets only bottom spacing. With a header count other than 1
            // this branch is skipped and the header position falls through to the type checks.
            if (adapter.getHeaderCount() == 1 && adapter.getHeaderPosition() == pos) {
                outRect.set(0, 0, 0, this.spacing);
                return;
            }
            // A type value that matches no branch below leaves outRect as RecyclerView passed it,
            // which RecyclerView zeroes before each decoration call.
            int type = adapter.getItemViewType(pos);
            // Any view type with bit 256 set gets zero offsets on all sides, and this is checked
            // before the exact values below.
            if ((type & 256) > 0) {
                outRect.set(0, 0, 0, 0);
            } else if (type == 16 || type == 17 || type == 18 || type == 2) {
                outRect.set(0, this.spacing, this.spacing, 0);
            } else if (type == 0) {
                // getSpanCount() / getSpanSize(pos) is integer division, so adding 0.5f and
                // casting back gives that quotient, the cells per row. Example: 4 spans and span
                // size 1 at pos 10 give columnPosition 6, so positions 9 down to 6 are searched. A
                // title row at 8 means no top spacing, and none found means top spacing.
                MosaicSpanLookup lookup = (MosaicSpanLookup) gridLayoutManager.getSpanSizeLookup();
                // items in the first row after a non-media item get a top offset as well
                if (findPreviousItemPosition(adapter, pos, pos - (int) (gridLayoutManager.getSpanCount() / lookup.getSpanSize(pos) + 0.5f)) > -1) {
                    outRect.set(0, 0, this.spacing, 0);
                } else {
                    outRect.set(0, this.spacing, this.spacing, 0);
                }
            }
        }

        /**
         * Scans backward from index - 1 to columnPosition, clamped at 0. It returns the nearest
         * position whose view type is not 0, or -1 when every scanned position is type 0 or the
         * range is empty, as at index 0.
         */
        private static int findPreviousItemPosition(MosaicAdapter adapter, int index, int columnPosition) {
            if (PatchProxy.isSupport(new Object[]{adapter, new Integer(index), new Integer(columnPosition)}, null, patchRedirect, true, 9712, new Class[]{MosaicAdapter.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{adapter, new Integer(index), new Integer(columnPosition)}, null, patchRedirect, true, 9712, new Class[]{MosaicAdapter.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
            }
            int p = index - 1;
            while (p >= Math.max(0, columnPosition)) {
                if (adapter.getItemViewType(p) != 0) {
                    return p;
                }
                p--;
            }
            return -1;
        }
    }

    /**
     * Inner, non-static holder, so refreshState reads the enclosing delegate's streamInfo and
     * syncingIds each time it runs.
     */
    final class StreamHeaderViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.baby_age_layout)
        View babyAgeLayout;
        @BindView(R.id.baby_age)
        TextView babyAgeView;
        @BindView(R.id.local_state_layout)
        View localStateLayout;
        @BindView(R.id.state_content)
        TextView localStateTextView;

        private StreamHeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_header);
            ButterKnife.bind(this, this.itemView);
            if (parent instanceof RecyclerView) {
                this.itemView.setPadding(0, 0, -parent.getPaddingRight(), 0);
            }
        }

        /**
         * Recomputes both header lines from the current delegate state. bindHeaderViewHolder calls
         * it on each header bind, so the age text follows the clock at bind time.
         */
        public void refreshState(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 9709, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 9709, new Class[]{Context.class}, Void.TYPE);
                return;
            }
            if (BabyStreamVHDelegate.this.streamInfo != null) {
                SessionModel userSettings = AccountManager.getSessionModel();
                // The stream flag is cleared once the stream holds more than 3 items and is never
                // set here, so this is a one-way change in SessionModel.
                if (userSettings.getStreamFlag(BabyStreamVHDelegate.this.streamInfo.id) && BabyStreamVHDelegate.this.streamInfo.getCount() > 3) {
                    userSettings.setStreamFlag(BabyStreamVHDelegate.this.streamInfo.id, false);
                }
                if (BabyStreamVHDelegate.this.streamInfo.babyInfo != null) {
                    // The age line shows only for a stream with babyInfo and at least one item.
                    // When streamInfo is null, the age layout keeps its previous visibility.
                    if (BabyStreamVHDelegate.this.streamInfo.getCount() > 0) {
                        // Two separate Calendar instances are required because computeBabyAgeText
                        // sets and mutates both; one shared instance would have its birthday
                        // overwritten by the current time.
                        String ageText = BabyStreamVHDelegate.computeBabyAgeText(Calendar.getInstance(), Calendar.getInstance(), BabyStreamVHDelegate.this.streamInfo.babyInfo.birthday, System.currentTimeMillis());
                        this.babyAgeView.setText(ageText);
                        this.babyAgeLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.babyAgeLayout.setVisibility(View.GONE);
                    }
                } else {
                    this.babyAgeLayout.setVisibility(View.GONE);
                }
            }
            // A nonzero syncingIds size shows the syncing string filled with that count and
            // returns early; an empty collection hides the bar.
            if (BabyStreamVHDelegate.this.syncingIds.size() > 0) {
                this.localStateTextView.setText(context.getString(R.string.streams_pinnedBar_syncing, Integer.valueOf(BabyStreamVHDelegate.this.syncingIds.size())));
                this.localStateLayout.setVisibility(View.VISIBLE);
                return;
            }
            this.localStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the age sentence from birthday and now, both in epoch milliseconds. A birthday on
     * today's date or in a later year returns a fixed sentence before any field math. Otherwise years appear
     * when at least 1 and months when nonzero. Days appear only under one year, as an ordinal day
     * when months are also 0.
     */
    private static String computeBabyAgeText(Calendar birthDate, Calendar today, long birthday, long currentTimeMillis) {
        if (PatchProxy.isSupport(new Object[]{birthDate, today, new Long(birthday), new Long(currentTimeMillis)}, null, patchRedirect, true, 9700, new Class[]{Calendar.class, Calendar.class, Long.TYPE, Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{birthDate, today, new Long(birthday), new Long(currentTimeMillis)}, null, patchRedirect, true, 9700, new Class[]{Calendar.class, Calendar.class, Long.TYPE, Long.TYPE}, String.class);
        }
        birthDate.setTimeInMillis(birthday);
        today.setTimeInMillis(currentTimeMillis);
        int todayYear = DateUtils.getYear(currentTimeMillis);
        int birthdayYear = DateUtils.getYear(birthday);
        if (todayYear == birthdayYear && today.get(Calendar.DAY_OF_YEAR) == birthDate.get(Calendar.DAY_OF_YEAR)) {
            return "今天宝宝出生了";
        }
        if (todayYear < birthdayYear) {
            return "今天宝宝还未出生";
        }
        // borrowing days moves "today" back one month, borrowing months moves it back one year
        int d1 = today.get(Calendar.DAY_OF_MONTH);
        // Day must be computed before month, because the borrow moves today back a month and month
        // and year then read that.
        // Example: born on the 15th of month index 10, today the 10th of month index 1 two
        // calendar years later. Then day = 10 + 31 - 15 = 26, today becomes month 0, month = 0 +
        // 12 - 10 = 2, and today's year drops by 1. The result is 1 year 2 months with no days.
        int d2 = birthDate.get(Calendar.DAY_OF_MONTH);
        // day borrows the length of the month before today when today's day of month is smaller.
        // Example: born the 20th of month index 2, today the 5th of month index 0 a year later.
        // getMaxDayOfPreviousMonth moves today to December of the prior year and returns 31, so
        // day = 5 + 31 - 20 = 16.
        int day = d1 >= d2 ? d1 - d2 : (d1 + getMaxDayOfPreviousMonth(today)) - d2;
        int m1 = today.get(Calendar.MONTH);
        int m2 = birthDate.get(Calendar.MONTH);
        // Continuing that example, today now reads month index 11, so month = 11 - 2 = 9 with no
        // further year drop. year is then 0, and the text holds 9 months and 16 days in the plain,
        // non-ordinal form.
        int month = m1 >= m2 ? m1 - m2 : (m1 + 12) - m2;
        if (m1 < m2) {
            today.set(Calendar.YEAR, today.get(Calendar.YEAR) - 1);
        }
        int year = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
        StringBuilder txt = new StringBuilder();
        if (year > 0) {
            txt.append(year).append("岁");
        }
        if (month > 0) {
            txt.append(month).append("个月");
        }
        // Example: born on the 5th of month index 2, today the 8th of the same month and year
        // gives day 3, month 0 and the ordinal form. Born on the 5th of month index 0 instead
        // gives 2 months and 3 days in the plain form.
        if (year == 0 && day > 0) {
            if (month == 0) {
                txt.append("第").append(day).append("天");
            } else {
                txt.append(day).append("天");
            }
        }
        return "今天宝宝" + txt.toString() + "了";
    }

    /**
     * Returns the length of the month before c's month and leaves c moved into that month,
     * crossing back to December of the prior year from month index 0. computeBabyAgeText relies on
     * that move for its month and year math.
     */
    private static int getMaxDayOfPreviousMonth(Calendar c) {
        if (PatchProxy.isSupport(new Object[]{c}, null, patchRedirect, true, 9701, new Class[]{Calendar.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{c}, null, patchRedirect, true, 9701, new Class[]{Calendar.class}, Integer.TYPE)).intValue();
        }
        int m = c.get(Calendar.MONTH);
        if (m > 0) {
            c.set(Calendar.MONTH, m - 1);
            return c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 1);
        c.set(Calendar.MONTH, Calendar.DECEMBER);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Section title holder whose checked state lives on the checkbox view. A Checkable view stores
     * it itself and any other view uses its selected flag, and isChecked, setChecked and toggle
     * all make the same choice, so they agree.
     */
    final class BabyMosaicSectionViewHolder extends BaseViewHolder implements Checkable2 {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.baby_age_icon)
        ImageView babyAgeIconView;
        @BindView(R.id.ll_baby_age_title_layout)
        BabyStreamTimeLineLinearLayout babyAgeTitleLayout;
        @BindView(R.id.baby_age_title)
        TextView babyAgeTitleView;
        @BindView(R.id.checkbox)
        public View checkbox;
        @BindView(R.id.section)
        TextView dateSectionTitleView;
        @BindView(R.id.ll_section_two)
        BabyStreamTimeLineLinearLayout dateTitleLayout;
        @BindView(R.id.section_detail)
        TextView sectionDetailTitleView;
        @BindView(R.id.section_item)
        LinearLayout sectionItem;

        private BabyMosaicSectionViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            ButterKnife.bind(this, this.itemView);
        }

        /**
         * Uses GONE rather than INVISIBLE, so a hidden checkbox takes no space in the row.
         */
        public void setCheckboxVisible(boolean visible) {
            if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, patchRedirect, false, 9704, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, patchRedirect, false, 9704, new Class[]{Boolean.TYPE}, Void.TYPE);
            } else if (visible) {
                this.checkbox.setVisibility(View.VISIBLE);
            } else {
                this.checkbox.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean isChecked() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9705, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9705, new Class[0], Boolean.TYPE)).booleanValue();
            }
            if (this.checkbox instanceof Checkable) {
                return ((Checkable) this.checkbox).isChecked();
            }
            return this.checkbox.isSelected();
        }

        @Override
        public void setChecked(boolean checked) {
            if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : 0)}, this, patchRedirect, false, 9706, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : 0)}, this, patchRedirect, false, 9706, new Class[]{Boolean.TYPE}, Void.TYPE);
            } else if (this.checkbox instanceof Checkable) {
                ((Checkable) this.checkbox).setChecked(checked);
            } else {
                this.checkbox.setSelected(checked);
            }
        }

        @Override
        public void toggle() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9707, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9707, new Class[0], Void.TYPE);
            } else if (this.checkbox instanceof Checkable) {
                ((Checkable) this.checkbox).toggle();
            } else {
                this.checkbox.setSelected(!this.checkbox.isSelected());
            }
        }
    }
}
