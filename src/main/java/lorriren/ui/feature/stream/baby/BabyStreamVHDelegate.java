/*
 * Supplies the baby-stream form of a mosaic media list: it creates and binds the header row and
 * the section rows, and adds the grid spacing around them. A MosaicAdapter calls the create and
 * bind methods. Section binding reads the adapter's mode, its selection config and its
 * MosaicSelection. A click on a section checkbox writes back into that selection and into the
 * adapter's checked range, then emits on the adapter's subjects. The header holder turns a baby
 * stream's birthday into an age text through formatBabyAge and also shows the pending-upload
 * count.
 */
package lorriren.ui.feature.stream.baby;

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

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.util.DateUtils;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.MosaicMode;
import lorriren.presentation.widget.SelectableViewHolder;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicSectionHeader;
import lorriren.presentation.widget.mosaic.MosaicSelection;
import lorriren.presentation.widget.mosaic.MosaicSpanLookup;
import lorriren.ui.feature.stream.StreamVHDelegate;
import lorriren.ui.widget.BabyStreamTimeLineLinearLayout;
import lorriren.ui.widget.notify.InlineCard;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class BabyStreamVHDelegate extends StreamVHDelegate {

    @Override
    public Class getHeaderClass() {
        return StreamHeaderViewHolder.class;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new StreamHeaderViewHolder(parent);
    }

    @Override
    public Class getSectionClass(int layoutId) {
        // layoutId is ignored: every section row maps to BabyMosaicSectionViewHolder.
        return BabyMosaicSectionViewHolder.class;
    }

    @Override
    public RecyclerView.ViewHolder createSectionViewHolder(ViewGroup parent, int layoutId) {
        // The requested layoutId is not used; sections always inflate the baby stream section
        // layout.
        return new BabyMosaicSectionViewHolder(parent, R.layout.item_media_section_baby_stream);
    }

    @Override
    public void bindSectionViewHolder(MosaicAdapter adapter, RecyclerView.ViewHolder holder, MosaicAdapter.MosaicItem item) {
        BabyMosaicSectionViewHolder sectionHolder = (BabyMosaicSectionViewHolder) holder;
        MosaicSection mosaicSection = item.section;
        // Only the section directly after the header gets the BOTTOM timeline size, e.g. header at
        // position 0 and this item at index 1; every other section gets FULL. Both layouts are set
        // in each branch because holders are recycled.
        if (adapter.getHeaderPosition() + 1 == adapter.items.indexOf(item)) { // first section below the header
            sectionHolder.babyAgeTitleLayout.setSize(BabyStreamTimeLineLinearLayout.Size.BOTTOM);
            sectionHolder.dateTitleLayout.setSize(BabyStreamTimeLineLinearLayout.Size.BOTTOM);
        } else {
            sectionHolder.babyAgeTitleLayout.setSize(BabyStreamTimeLineLinearLayout.Size.FULL);
            sectionHolder.dateTitleLayout.setSize(BabyStreamTimeLineLinearLayout.Size.FULL);

        }
        MosaicSectionHeader header = mosaicSection.header;
        // Only BabyAgeItem headers update the titles. An age-title header shows the icon row and
        // hides the date row; any other BabyAgeItem shows the date row, with a detail line only
        // when the section has one.
        if (header instanceof BabyStreamItem.BabyAgeItem) {
            BabyStreamItem.BabyAgeItem babyAgeItem = (BabyStreamItem.BabyAgeItem) header;
            if (babyAgeItem.isAgeTitle()) {
                sectionHolder.babyAgeIconView.setImageResource(babyAgeItem.getIconRes());
                sectionHolder.babyAgeTitleView.setText(babyAgeItem.getTitle());
                sectionHolder.babyAgeTitleLayout.setVisibility(View.VISIBLE);
                sectionHolder.dateTitleLayout.setVisibility(View.GONE);

            } else {
                if (mosaicSection.detail != null) {
                    sectionHolder.sectionDetailTitleView.setVisibility(View.VISIBLE);
                    sectionHolder.sectionDetailTitleView.setText(mosaicSection.detail.getTitle());
                } else {
                    // The text is cleared as well as hidden so a recycled row does not keep
                    // another section's detail.
                    sectionHolder.sectionDetailTitleView.setText("");
                    sectionHolder.sectionDetailTitleView.setVisibility(View.GONE);

                }
                sectionHolder.dateSectionTitleView.setText(babyAgeItem.getTitle());
                sectionHolder.babyAgeTitleLayout.setVisibility(View.GONE);
                sectionHolder.dateTitleLayout.setVisibility(View.VISIBLE);
            }
        }
        // The checkbox is shown only when sections are selectable, section checks are not hidden
        // and the mode is Choice; in every other case it is GONE.
        if (adapter.selectionConfig.isSectionSelectable()) {
            if (adapter.isSectionCheckHidden()) {
                sectionHolder.setCheckboxVisible(false);
            } else {
                if (adapter.getMode() == MosaicMode.Choice) {
                    sectionHolder.setCheckboxVisible(true);
                    MosaicSelection s = adapter.getSelection();
                    // The checked state comes from the shared selection, keyed by the section
                    // header, not from the view, since the view may have been bound to another
                    // section before.
                    sectionHolder.setChecked(s.isSelected(mosaicSection.header));
                    sectionHolder.checkbox.setOnClickListener(
                            v -> onSectionCheckboxClicked(s, mosaicSection, sectionHolder, adapter, v));
                } else {
                    sectionHolder.checkbox.setVisibility(View.GONE);
                }
            }
        } else {
            sectionHolder.setCheckboxVisible(false);
        }

        // A click on the whole row reports the section only in View mode with sectionClickable
        // set; otherwise the listener is removed so a recycled row does not report an old section.
        if (adapter.getMode() == MosaicMode.View && adapter.sectionClickable) {
            sectionHolder.itemView.setOnClickListener(v -> onSectionClicked(mosaicSection, v));
        } else {
            sectionHolder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Flips the section header in the selection and mirrors the new state onto the holder and onto
     * the section's media rows. setRangeChecked gets the row after the section as start and start
     * plus the media count as end; e.g. a section at position 5 with 3 media gives 6 and 9.
     * selectionChanged then fires. In View mode with a non-empty selection, the section's media
     * keys are emitted as a set, where duplicate keys collapse; otherwise the whole list is
     * redrawn.
     */
    static void onSectionCheckboxClicked(MosaicSelection selection, MosaicSection mosaicSection,
            BabyMosaicSectionViewHolder holder, MosaicAdapter adapter, View v) {
        boolean wasSelected = selection.isSelected(mosaicSection.header);
        if (wasSelected) {
            selection.unselect(mosaicSection.header);
            holder.setChecked(false);
        } else {
            selection.select(mosaicSection.header);
            holder.setChecked(true);
        }
        // the section's media items follow the section row
        int start = holder.getAdapterPosition() + 1;
        adapter.setRangeChecked(start, mosaicSection.medias.size() + start, !wasSelected);
        adapter.selectionChanged.onNext(null);
        // getCount is read after the toggle, so unselecting the last selected section in View mode
        // takes the redraw branch.
        if (adapter.getMode() == MosaicMode.View && selection.getCount() > 0) {
            Set<MediaKey> keys = new HashSet<>();
            for (Media media : mosaicSection.medias) {
                keys.add(media.getKey());
            }
            adapter.mediaKeysSelected.onNext(keys);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pushes the clicked section into sectionClickEvent.
     */
    void onSectionClicked(MosaicSection mosaicSection, View v) {
        sectionClickEvent.onNext(mosaicSection);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((StreamHeaderViewHolder) holder).bindContent(holder.itemView.getContext());
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(int spacing) {
        return new SpacingItemDecoration(spacing);
    }

    private static final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        private SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        /**
         * Offsets depend on the item's adapter position and view type. The single header gets
         * spacing below it. Types with bit 0x100 set get none. Types 16, 17, 18 and 2 get spacing
         * on top and right. Type 0 gets right spacing, plus top spacing unless it sits within one
         * row after a non-zero type. Requires a GridLayoutManager with a MosaicSpanLookup and a
         * MosaicAdapter, or the casts fail.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            GridLayoutManager glm = (GridLayoutManager) parent.getLayoutManager();
            int i = parent.getLayoutManager().getPosition(view);
            MosaicAdapter adapter = (MosaicAdapter) parent.getAdapter();
            if (adapter.getHeaderCount() == 1 && adapter.getHeaderPosition() == i) {
                outRect.set(0, 0, 0, spacing);
                return;
            }

            int itemType = adapter.getItemViewType(i);

            if ((itemType & 0x100) > 0) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            if (itemType == 16
                    || itemType == 17
                    || itemType == 18
                    || itemType == 2) {
                outRect.set(0, spacing, spacing, 0);
                return;
            }

            if (itemType == 0) {
                MosaicSpanLookup spanLookup = (MosaicSpanLookup) glm.getSpanSizeLookup();
                // Example: span count 4 and span size 1 give 4 / 1 = 4 by integer division, and
                // adding 0.5 then truncating keeps 4. So for i = 10 the search covers positions 9
                // down to 6, one row's worth; a span size of 2 looks back only 2.
                int firstItemPos = i - (int) (glm.getSpanCount() / spanLookup.getSpanSize(i) + 0.5f);

                int previousItemPosition = findPreviousItemPosition(adapter, i, firstItemPos);
                // A non-zero type inside that window means this item is in the row right after it,
                // so its top spacing is dropped.
                if (previousItemPosition > -1) {
                    outRect.set(0, 0, spacing, 0);
                } else {
                    outRect.set(0, spacing, spacing, 0);
                }
            }
        }

        /**
         * Walks backwards from i - 1 and stops at firstItemPos or at 0, whichever is larger.
         * Returns the first position whose view type is not 0, or -1 if there is none.
         */
        private static int findPreviousItemPosition(MosaicAdapter adapter, int i, int firstItemPos) {
            for (int j = i - 1; j >= Math.max(0, firstItemPos); j--) {
                if (adapter.getItemViewType(j) != 0) {
                    return j;
                }
            }
            return -1;
        }

    }

    /**
     * Builds the age text from day numbers and calendar fields. The same day number gives the
     * first literal alone. A future birthday gives a day countdown, or just the prefix when
     * ceil(days / 30) exceeds 10, i.e. more than 300 days ahead. Otherwise it subtracts days,
     * months and years like written subtraction, borrowing when the current field is smaller. Both
     * calendars are mutated, and the only caller passes fresh instances.
     */
    private static String formatBabyAge(Calendar calendar, Calendar nowCal, long birthday, long now) {

        calendar.setTimeInMillis(birthday);
        nowCal.setTimeInMillis(now);

        String ageDesc;

        int nowDate = DateUtils.toDayNumber(now);
        int birthDate = DateUtils.toDayNumber(birthday);
        if (nowDate == birthDate) {
            ageDesc = "\u51fa\u751f";
        } else if (nowDate < birthDate) {
            // e.g. 45 days ahead gives ceil(1.5) = 2, not over 10, so the text carries the count
            // 45.
            double times = Math.ceil((birthDate - nowDate) / 30.0);
            if (times > 10) {
                ageDesc = "\u51fa\u751f\u524d";
            } else {
                ageDesc = "\u51fa\u751f\u524d" + (birthDate - nowDate) + "\u5929";
            }


        } else {

            int monthDays;
            int preMouth, month;

            int dayOfMonthCurrent = nowCal.get(Calendar.DATE);
            int dayOfMonthBirth = calendar.get(Calendar.DATE);

            // Example: current day 10, birth day 20 and a 30-day previous month give monthDays =
            // 10 + 30 - 20 = 20.
            if (dayOfMonthCurrent >= dayOfMonthBirth) {
                monthDays = dayOfMonthCurrent - dayOfMonthBirth;
            } else {
                // borrows a month: nowCal is moved back to the previous month
                monthDays = dayOfMonthCurrent + getDaysInPreviousMonth(nowCal) - dayOfMonthBirth;
            }

            // Read after the day borrow, so a borrowed month is already subtracted: month index 5
            // becomes 4, and with birth month index 2 that gives preMouth = 2.
            int monthOfYearCurrent = nowCal.get(Calendar.MONTH);
            int monthOfYearBirth = calendar.get(Calendar.MONTH);

            if (monthOfYearCurrent >= monthOfYearBirth) {
                preMouth = monthOfYearCurrent - monthOfYearBirth;
            } else {
                // e.g. current month index 1 and birth month index 4 give 13 - 4 = 9 months, and
                // the year moves back one so the year difference below leaves out this partial
                // year.
                month = monthOfYearCurrent + 12;
                preMouth = month - monthOfYearBirth;

                int yearOfNowCal = nowCal.get(Calendar.YEAR);
                nowCal.set(Calendar.YEAR, yearOfNowCal - 1);

            }

            int year15 = nowCal.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);

            StringBuilder ageDescBuilder = new StringBuilder();
            // Parts are appended in year, month, day order, and a zero part is left out, so an age
            // of exact whole months has no day part.
            if (year15 > 0) {
                ageDescBuilder.append(year15).append("\u5c81");
            }
            if (preMouth > 0) {
                ageDescBuilder.append(preMouth).append("\u4e2a\u6708");
            }

            if (monthDays > 0) {
                // With no years and no months, the day count gets an extra leading literal instead
                // of the bare form.
                if (year15 == 0 && preMouth == 0) {
                    ageDescBuilder.append("\u7b2c").append(monthDays).append("\u5929");
                } else {
                    ageDescBuilder.append(monthDays).append("\u5929");
                }
            }

            ageDesc = ageDescBuilder.toString();
        }

        return ageDesc;
    }

    /**
     * Moves nowCal to the previous month, wrapping month index 0 to index 11 of the previous year,
     * and returns that month's length. The move is kept on purpose, because formatBabyAge reads
     * MONTH and YEAR from nowCal afterwards.
     */
    private static int getDaysInPreviousMonth(Calendar nowCal) {
        int monthOfNowCal = nowCal.get(Calendar.MONTH);
        if (monthOfNowCal > 0) {
            nowCal.set(Calendar.MONTH, monthOfNowCal - 1);
            return nowCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else {
            int yearOfNowCal = nowCal.get(Calendar.YEAR);
            nowCal.set(Calendar.YEAR, yearOfNowCal - 1);
            nowCal.set(Calendar.MONTH, 11);
            return nowCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
    }

    final class StreamHeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.local_state_layout)
        View localStateLayout;

        @BindView(R.id.state_content)
        TextView localStateTextView;

        @BindView(R.id.inline_card)
        InlineCard inlineCard;

        @BindView(R.id.baby_age_layout)
        View babyAgeLayout;

        @BindView(R.id.baby_age)
        TextView babyAgeView;


        private StreamHeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_header);

            ButterKnife.bind(this, itemView);

            if (parent instanceof RecyclerView) { // offset the list's right padding
                itemView.setPadding(0, 0, -parent.getPaddingRight(), 0);
            }

        }

        /**
         * When streamDetails is null the age layout and inline card keep their earlier visibility;
         * the upload state below is updated in every case.
         */
        public void bindContent(Context c) {
            if (streamDetails != null) {
                inlineCard.setVisibility(View.GONE);
                if (streamDetails.isBabyStream()) {
                    long now = System.currentTimeMillis();
                    // A birthday still in the future hides the age row instead of showing a
                    // countdown.
                    if (now >= streamDetails.baby.birthday) {
                        babyAgeLayout.setVisibility(View.VISIBLE);

                        Calendar calendar = Calendar.getInstance();
                        Calendar nowCal = Calendar.getInstance();

                        String ageDesc = formatBabyAge(calendar, nowCal, streamDetails.baby.birthday, now);

                        // The computed age is placed between two fixed literals.
                        babyAgeView.setText("\u4eca\u5929\u5b9d\u5b9d" + ageDesc + "\u4e86");
                    } else {
                        babyAgeLayout.setVisibility(View.GONE);
                    }
                } else {
                    babyAgeLayout.setVisibility(View.GONE);
                }
            }

            // Shows how many media wait to upload through a formatted string resource; an empty
            // list hides the row.
            if (waitingUploadMedias.size() > 0) {
                localStateTextView.setText(c.getString(R.string.stream_state_wait_uploading, waitingUploadMedias.size()));
                localStateLayout.setVisibility(View.VISIBLE);
            } else {
                localStateLayout.setVisibility(View.GONE);
            }
        }
    }


    final class BabyMosaicSectionViewHolder extends BaseViewHolder implements SelectableViewHolder {
        @BindView(R.id.section_item)
        LinearLayout sectionItem;

        @BindView(R.id.checkbox)
        public View checkbox;

        @BindView(R.id.ll_section_two)
        BabyStreamTimeLineLinearLayout dateTitleLayout;

        @BindView(R.id.section)
        TextView dateSectionTitleView;

        @BindView(R.id.section_detail)
        TextView sectionDetailTitleView;

        @BindView(R.id.ll_baby_age_title_layout)
        BabyStreamTimeLineLinearLayout babyAgeTitleLayout;

        @BindView(R.id.baby_age_icon)
        ImageView babyAgeIconView;

        @BindView(R.id.baby_age_title)
        TextView babyAgeTitleView;

        private BabyMosaicSectionViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            ButterKnife.bind(this, itemView);
        }

        /**
         * GONE rather than INVISIBLE, so a hidden checkbox takes no space in the row.
         */
        public void setCheckboxVisible(boolean visible) {
            if (visible) {
                this.checkbox.setVisibility(View.VISIBLE);
            } else {
                this.checkbox.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean isChecked() {
            // A Checkable checkbox reports its own checked state, and any other view uses its
            // selected state; setChecked and toggle follow the same split so the three stay
            // consistent.
            if (this.checkbox instanceof Checkable) {
                return ((Checkable) this.checkbox).isChecked();
            }
            return this.checkbox.isSelected();
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checkbox instanceof Checkable) {
                ((Checkable) this.checkbox).setChecked(checked);
            } else {
                this.checkbox.setSelected(checked);
            }

        }

        @Override
        public void toggle() {
            if (this.checkbox instanceof Checkable) {
                ((Checkable) this.checkbox).toggle();
            } else {
                this.checkbox.setSelected(!this.checkbox.isSelected());
            }
        }
    }
}
