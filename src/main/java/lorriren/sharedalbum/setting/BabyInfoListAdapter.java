/*
 * Shows BabyInfo entries in a RecyclerView, one row each with a name, an age sentence, a gender
 * icon and a fixed avatar. The framework's create and bind callbacks forward to newViewHolder and
 * bindViewHolder, and each holder fills its row in bindBabyInfo. All holders share the adapter's
 * clickSubject, which receives null whenever any row is tapped. formatAge builds the age text by
 * splitting the time since birth into years, months and days, borrowing from the month and year
 * fields of a Calendar.
 */
package lorriren.sharedalbum.setting;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.util.DateHelper;
import rx.subjects.PublishSubject;
import lorriren.model.data.BabyInfo;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.sharedalbum.R;
import lorriren.ui.widget.CircleAvatarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BabyInfoListAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * setBabyInfos replaces this list with the caller's own list rather than a copy; getItemCount
     * treats null as empty.
     */
    private List<BabyInfo> babyInfos = new ArrayList<>();

    /**
     * Shared by every holder. It emits null on each click and carries no row or entry, so
     * subscribers learn only that some row was tapped.
     */
    public PublishSubject<Void> clickSubject = PublishSubject.create();

    public void bindViewHolder(BabyInfoViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, 8801, new Class[]{BabyInfoViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, 8801, new Class[]{BabyInfoViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        viewHolder.bindBabyInfo(babyInfos.get(position));
    }

    public BabyInfoViewHolder newViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 8800, new Class[]{ViewGroup.class, Integer.TYPE}, BabyInfoViewHolder.class)) {
            return (BabyInfoViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 8800, new Class[]{ViewGroup.class, Integer.TYPE}, BabyInfoViewHolder.class);
        }
        return new BabyInfoViewHolder(parent, clickSubject);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BabyInfoViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8802, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8802, new Class[0], Integer.TYPE)).intValue();
        }
        return babyInfos == null ? 0 : babyInfos.size();
    }

    public void setBabyInfos(List<BabyInfo> babyInfos) {
        if (PatchProxy.isSupport(new Object[]{babyInfos}, this, patchRedirect, false, 8799, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{babyInfos}, this, patchRedirect, false, 8799, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.babyInfos = babyInfos;
        // Rebinds every visible row, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    static class BabyInfoViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;

        private final PublishSubject<Void> clickSubject;

        @BindView(R.id.cav_baby_head)
        CircleAvatarView cavBabyHead;
        @BindView(R.id.tv_baby_name)
        TextView tvBabyName;
        @BindView(R.id.iv_gender)
        ImageView ivGender;
        @BindView(R.id.tv_age)
        TextView tvAge;

        public BabyInfoViewHolder(ViewGroup parent, PublishSubject<Void> clickSubject) {
            super(parent, R.layout.item_baby_info);
            ButterKnife.bind(this, itemView);
            this.clickSubject = clickSubject;
        }

        public void bindBabyInfo(BabyInfo babyInfo) {
            if (PatchProxy.isSupport(new Object[]{babyInfo}, this, patchRedirect, false, 8803, new Class[]{BabyInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{babyInfo}, this, patchRedirect, false, 8803, new Class[]{BabyInfo.class}, Void.TYPE);
                return;
            }

            // A null or empty name shows the fixed fallback "宝宝" (baby).
            tvBabyName.setText(TextUtils.isEmpty(babyInfo.name) ? "宝宝" : babyInfo.name);

            // A birthday of 0 is replaced by now, so formatAge sees the same day and the row reads
            // "今天宝宝出生了" (born today).
            long birthday = babyInfo.birthday == 0 ? System.currentTimeMillis() : babyInfo.birthday;

            // Fresh Calendars on each call, because formatAge overwrites and then shifts them.
            String age = formatAge(Calendar.getInstance(), Calendar.getInstance(), birthday, System.currentTimeMillis());
            tvAge.setText(age);
            // Gender 0 hides the icon; 1 shows the male icon, and any other value shows the female
            // one.
            if (babyInfo.gender == 0) {
                ivGender.setVisibility(View.GONE);
            } else {
                int genderResId = babyInfo.gender == 1 ? R.drawable.icon_male : R.drawable.icon_female;
                ivGender.setImageDrawable(itemView.getContext().getResources().getDrawable(genderResId));
                ivGender.setVisibility(View.VISIBLE);
            }
            cavBabyHead.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.baby_header));
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            clickSubject.onNext(null);
        }

        /**
         * Julian days settle the born-today and not-yet-born cases first; after that, days, months
         * and years are found by field subtraction with borrow. Example: born on day 20 of month
         * index 2, and now it is day 10 of month index 4 a year later. Because 10 < 20, month
         * index 3 (30 days) is borrowed: days = 10 + 30 - 20 = 20. nowCal now sits in month 3, so
         * months = 3 - 2 = 1 and years = 1, which gives "今天宝宝1岁1个月了".
         */
        private static String formatAge(Calendar birthdayCal, Calendar nowCal, long birthdayMillis, long nowMillis) {
            if (PatchProxy.isSupport(new Object[]{birthdayCal, nowCal, new Long(birthdayMillis), new Long(nowMillis)}, null, patchRedirect, true, 8804, new Class[]{Calendar.class, Calendar.class, Long.TYPE, Long.TYPE}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{birthdayCal, nowCal, new Long(birthdayMillis), new Long(nowMillis)}, null, patchRedirect, true, 8804, new Class[]{Calendar.class, Calendar.class, Long.TYPE, Long.TYPE}, String.class);
            }
            birthdayCal.setTimeInMillis(birthdayMillis);
            nowCal.setTimeInMillis(nowMillis);

            int nowJulianDay = DateHelper.getJulianDay(nowMillis);
            int birthdayJulianDay = DateHelper.getJulianDay(birthdayMillis);
            if (nowJulianDay == birthdayJulianDay) {
                return "今天宝宝出生了";
            } else if (nowJulianDay < birthdayJulianDay) {
                return "宝宝还未出生";
            }

            int days;
            int nowDayOfMonth = nowCal.get(Calendar.DAY_OF_MONTH);
            int birthdayDayOfMonth = birthdayCal.get(Calendar.DAY_OF_MONTH);
            if (nowDayOfMonth >= birthdayDayOfMonth) {
                days = nowDayOfMonth - birthdayDayOfMonth;
            } else {
                // 获取前一个月
                days = nowDayOfMonth + daysInPreviousMonth(nowCal) - birthdayDayOfMonth;
            }

            int months;
            int birthdayMonth = birthdayCal.get(Calendar.MONTH);
            // Read after daysInPreviousMonth may have moved nowCal back one month, and from
            // January one year as well; that shift is the borrow for the day subtraction.
            int nowMonth = nowCal.get(Calendar.MONTH);
            if (nowMonth >= birthdayMonth) {
                months = nowMonth - birthdayMonth;
            } else {
                // Twelve months are borrowed from the year, so the year of nowCal drops by one
                // before years is computed.
                nowMonth += 12;
                months = nowMonth - birthdayMonth;
                nowCal.set(Calendar.YEAR, nowCal.get(Calendar.YEAR) - 1);
            }

            int years = nowCal.get(Calendar.YEAR) - birthdayCal.get(Calendar.YEAR);

            StringBuilder stringBuilder = new StringBuilder();
            if (years > 0) {
                stringBuilder.append(years).append("岁");
            }
            if (months > 0) {
                stringBuilder.append(months).append("个月");
            }
            // Days appear only under one year. With no whole months they take the "第" (Nth day)
            // form, so 5 days gives "今天宝宝第5天了"; 2 months and 5 days gives "今天宝宝2个月5天了".
            if ((years == 0) && (days > 0)) {
                if (months == 0) {
                    stringBuilder.append("第").append(days).append("天");
                } else {
                    stringBuilder.append(days).append("天");
                }
            }
            return "今天宝宝" + stringBuilder.toString() + "了";
        }

        private static int daysInPreviousMonth(Calendar cal) {
            if (PatchProxy.isSupport(new Object[]{cal}, null, patchRedirect, true, 8805, new Class[]{Calendar.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{cal}, null, patchRedirect, true, 8805, new Class[]{Calendar.class}, Integer.TYPE)).intValue();
            }
            int month = cal.get(Calendar.MONTH);
            // The day is set to 1 before the month moves back; otherwise a day such as 31 moved
            // into a 30-day month would make the lenient Calendar roll into the next month and
            // report that month's length.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            if (month > 0) {
                cal.set(Calendar.MONTH, month - 1);
                return cal.getActualMaximum(Calendar.DATE);
            } else {
                // From January the previous month is December of the year before, which has 31
                // days.
                cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
                cal.set(Calendar.MONTH, Calendar.DECEMBER);
                return cal.getActualMaximum(Calendar.DATE);
            }
        }
    }
}
