/*
 * Lists the people already set up for smart photo adding in one album stream. The list is reloaded
 * through the presenter on an io thread on every resume, so changes made on the screens it opens
 * show up on return; results are applied on the main thread. Tapping a row opens the settings
 * screen tagged "from_smart_add_photo", which never triggers the photo-suggestion dialog, and the
 * add button opens people selection with the people already listed. An analytics event with totals
 * per mode is sent on the first non-empty load.
 */
package lorriren.sharedalbum.smartaddphoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.Analytics2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.Logger2;
import lorriren.model.data.Person;
import lorriren.presentation.ui.BaseActivity;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.R;
import lorriren.ui.widget.EmptyView;

import rx.subscriptions.Subscriptions;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class SmartAddPhotoActivity extends BaseActivity {
    @BindView(R.id.rv_people_list)
    RecyclerView rvPeopleList;
    @BindView(R.id.btn_add_people)
    Button btnAddPeople;
    @BindView(R.id.empty)
    EmptyView empty;
    private PeopleListAdapter peopleAdapter;
    private PeopleSelectPresenter presenter;
    /**
     * Set to -1 when the intent lacks "stream_id"; it is shared by the presenter, the adapter and
     * the add-people intent.
     */
    private long streamId;
    // the enter event is reported only for the first non-empty load
    private boolean hasLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_add_photo);
        ButterKnife.bind(this);
        streamId = getIntent().getLongExtra("stream_id", -1);
        presenter = new PeopleSelectPresenter(streamId
        );
        setToolbar(true, "智能添加照片");
        initRecyclerView();
    }

    private void initRecyclerView() {
        peopleAdapter = new PeopleListAdapter(streamId,PeopleListAdapter.ViewType.LIST);
        rvPeopleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPeopleList.setAdapter(peopleAdapter);
        btnAddPeople.setOnClickListener(this::onAddPeopleClick);
        // Each click emits a Pair whose first value becomes the stream id extra and whose second
        // the person, both read in openPeopleSetting.
        disposable.add(peopleAdapter.itemClickSubject.subscribe(this::openPeopleSetting, throwable -> {
        }, () -> {
        }));
    }

    private void onAddPeopleClick(final View view) {
        Intent intent = new Intent(this, PeopleSelectActivity.class);
        intent.putExtra("stream_id", streamId);
        intent.putParcelableArrayListExtra("added_people_id_list", peopleAdapter.getPeople());
        startActivity(intent);
    }

    private void openPeopleSetting(Pair pair) {
        Intent intent = new Intent(this, PeopleSettingActivity.class);
        // The receiver reads this with getLongExtra, so a value stored under another type is not
        // found and the settings screen falls back to -1.
        intent.putExtra("stream_id", (Serializable) pair.first);
        intent.putExtra("added_people", (Parcelable) pair.second);
        intent.putExtra("from", "from_smart_add_photo");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new load and subscription are added on every resume; all are held in the shared
        // disposable.
        Disposable subscribe = presenter.loadPeople().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onPeopleLoaded,
                throwable -> Logger2.d("SmartAddPhotoActivity", throwable.getMessage()), () -> {
                });
        disposable.add(Subscriptions.create(subscribe::dispose));
    }

    private void onPeopleLoaded(final List people) throws Exception {
        // The empty list still goes to the adapter so rows from an earlier load are cleared before
        // the list is hidden.
        if (people.size() == 0) {
            empty.setIndicatorResource(R.drawable.blank_gallery);
            empty.setTitle("还没有创建智能添加的人物");
            peopleAdapter.setPeople(people);
            rvPeopleList.setVisibility(View.GONE);
        } else {
            empty.clear();
            peopleAdapter.setPeople(people);
            rvPeopleList.setVisibility(View.VISIBLE);
            // hasLoaded is only set in this branch, so an empty first load does not use up the
            // one-time event.
            if (!hasLoaded) {
                androidx.core.util.Pair<Integer, Integer> counts = countAddTypes(people);
                // Sends the total, the smart count and the tip count; for modes [0, 1, 2, 0] that
                // is 4, 2, 1.
                Analytics2.logEvent("enterSmartPhotos", CollectionUtils.isEmpty(people)?0:people.size(),counts.first,counts.second);
            }
            hasLoaded = true;
        }
    }

    private androidx.core.util.Pair<Integer,Integer> countAddTypes(Collection<Person> peopleList) {
        int smartCount = 0, tipCount = 0;
        if (!CollectionUtils.isEmpty(peopleList)) {
            for (Person person : peopleList) {
                // Null entries and modes other than 0 and 1 are left out of both counts.
                if (person == null) continue;
                if (person.addType == 0) {
                    smartCount++;
                } else if (person.addType == 1) {
                    tipCount++;
                }
            }
        }
        return androidx.core.util.Pair.create(smartCount, tipCount);
    }
}
