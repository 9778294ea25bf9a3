/*
 * Shows the moments of one month, given as the month_date argument, which also becomes the
 * activity title. Once the activity exists, it loads all moments from the ToggleViewModel storage
 * on a background executor and keeps those whose start date formats to that year-month. It then
 * sorts them by newest content first, builds section items and hands them to a MomentListAdapter
 * on the main thread. The subscription is added to disposables. momentsView is bound in
 * onViewCreated, which runs before onActivityCreated uses it.
 */
package cn.lorriren.lite.ui.moment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.lifecycle.ViewModelProvider;
import app.util2.z_2;

import app.analytics2.PageStay;
import app.analytics2.StayTrigger;
import app.core.data.moment.entity.MomentDate;
import app.moment.importer.MomentEntry;
import app.moment.ui2.MomentItemsHelper;
import app.moment.ui2.ToggleViewModel;
import app.space.ui2.AbsFragment;
import app.util.executor.ExecutorHolder;
import app.util3.Logger2;

import tc.lorriren.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MonthMomentsFragment extends AbsFragment {
    public ToggleViewModel viewModel;
    public MomentListAdapter adapter;
    @BindView(R.id.moments_container)
    public RecyclerView momentsView;

    @Override
    public PageStay createSceneConfig() {
        // Page-stay tracking under the name month_moments, triggered on destroy.
        return new PageStay(StayTrigger.ON_DESTROY, "month_moments");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments or a month there is nothing to filter by, so z_2.a is called twice and
        // the method returns before any view model or adapter is created.
        if (arguments == null) {
            z_2.a(getContext(), "数据错误");
            z_2.a(getChildFragmentManager());
            return;
        }

        String monthDate = arguments.getString("month_date", "");
        if (TextUtils.isEmpty(monthDate)) {
            z_2.a(getContext(), "数据错误");
            z_2.a(getChildFragmentManager());
            return;
        }

        // Runs after the activity is created, so getActivity() is present here.
        getActivity().setTitle(monthDate);

        viewModel = new ViewModelProvider(this, getSpaceStore()).get(ToggleViewModel.class);
        // The fragment itself serves as the SpaceContextWrapperApi that the holders use for the
        // moment manager, the reporters and navigation.
        adapter = new MomentListAdapter(this, MomentItemsHelper.MomentSection.Inside);

        momentsView.setAdapter(adapter);
        // No item animator, since each load replaces the whole list with notifyDataSetChanged.
        momentsView.setItemAnimator(null);

        // Entries without a date are dropped. An entry is kept only when formatYearMonth of its
        // start equals monthDate exactly, so a moment starting in any other month is skipped.
        Disposable disposable = viewModel.storage.loadMoments().map(momentEntries -> {
            ArrayList momentList = new ArrayList<>(momentEntries.size());
            for (MomentEntry next : momentEntries) {
                MomentDate date = next.date;
                if (date == null) {
                    continue;
                }

                String yearMonth = MomentItemsHelper.formatYearMonth(date.start);
                if (next.date != null && monthDate.equals(yearMonth)) {
                    momentList.add(next);
                }
            }
            return momentList;
        }).doOnNext(momentEntries -> {
            // Sorts in place, newest first, because m2 is compared to m1. For example,
            // lastedContentTime values 100, 300, 200 come out as 300, 200, 100.
            Collections.sort((List<MomentEntry>) momentEntries, (m1, m2) -> Long.compare(m2.moment.lastedContentTime, m1.moment.lastedContentTime));
        }).map(momentEntries -> {
            // The section mode is read from the adapter, which was created with Inside.
            MomentItemsHelper.MomentSection momentSection = adapter.mode;

            return MomentItemsHelper.buildSectionItems(momentSection, (List<MomentEntry>) momentEntries);
        }).subscribeOn(ExecutorHolder.getExecutor()).observeOn(AndroidSchedulers.mainThread()).doOnNext(momentItemList -> {
            adapter.items = momentItemList;
            Logger2.debug("MomentListAdapter", momentItemList.toString());
            adapter.notifyDataSetChanged();
        }).subscribe((Consumer<List>) momentEntries -> {
        }, (Consumer<Throwable>) throwable -> {
            throwable.printStackTrace();
        });
        disposables.add(disposable);
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // Binds momentsView here, because onActivityCreated runs afterwards and sets the adapter
        // on it.
        ButterKnife.bind(this, contentView);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.month_moments_fragment;
    }
}
