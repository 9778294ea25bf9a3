/*
 * Shows the people of one stream in a three-column grid and opens PeopleSettingActivity for the
 * person the user taps. onCreate reads the stream id and the already-added people from the intent,
 * builds a PeopleSelectPresenter for that id, and subscribes to the adapter's click subject.
 * onResume asks the presenter for people, given the added list, and shows either the grid or a
 * message in EmptyView. Both subscriptions are added to the inherited disposable container.
 */
package lorriren.sharedalbum.smartaddphoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import lorriren.model.data.Person;
import lorriren.presentation.ui.BaseActivity;
import lorriren.sharedalbum.R;
import lorriren.ui.widget.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PeopleSelectActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PeopleListAdapter adapter;
    @BindView(2131493448)
    EmptyView empty;
    @BindView(2131494149)
    RecyclerView rvPeopleList;
    private long streamId;
    /**
     * The empty initial list is replaced in onCreate by the intent extra, which is null when that
     * extra is absent. The value is passed unchanged to loadPeople.
     */
    private ArrayList<Person> addedPeopleIds = new ArrayList<>();
    private PeopleSelectPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8997, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8997, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_select);
        ButterKnife.bind(this);
        // -1 is the value used when the intent carries no stream id.
        this.streamId = getIntent().getLongExtra("stream_id", -1);
        this.addedPeopleIds = getIntent().getParcelableArrayListExtra("added_people_id_list");
        this.presenter = new PeopleSelectPresenter(this.streamId);
        setToolbar(true, "请选择人物");
        setupList();
    }

    private void setupList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8998, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8998, new Class[0], Void.TYPE);
            return;
        }
        this.adapter = new PeopleListAdapter(this.streamId, PeopleListAdapter.ViewType.GRID);
        this.rvPeopleList.setLayoutManager(new GridLayoutManager(this, 3));
        this.rvPeopleList.setAdapter(this.adapter);
        // Clicks arrive on the main thread, so onPersonSelected can start an activity directly.
        // Errors and completion go to the two empty handlers below.
        this.disposable.add(this.adapter.itemClickSubject.subscribe(this::onPersonSelected, PeopleSelectActivity::ignoreError, PeopleSelectActivity::onItemClickComplete));
    }

    /**
     * Passes the clicked pair's stream id and person on, marks the request as coming from this
     * screen, and then leaves this screen with onBackPressed.
     */
    final void onPersonSelected(Pair pair) {
        Intent intent = new Intent(this, PeopleSettingActivity.class);
        intent.putExtra("stream_id", (Serializable) pair.first);
        intent.putExtra("added_people", (Parcelable) pair.second);
        intent.putExtra("from", "from_people_select");
        startActivity(intent);
        onBackPressed();
    }

    static final void ignoreError(Throwable throwable) {
    }

    static final void onItemClickComplete() {
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8999, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8999, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Runs on every resume, so the list is reloaded each time the screen returns to the
        // foreground. Results are moved to the main thread because the handlers change views.
        this.disposable.add(this.presenter.loadPeople(this.addedPeopleIds).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onPeopleLoaded, this::onLoadError, PeopleSelectActivity::onLoadComplete));
    }

    final void onPeopleLoaded(List people) {
        // An empty result hides the grid and shows the empty indicator with a message. The adapter
        // keeps whatever list it already had.
        if (people.size() == 0) {
            this.empty.setIndicatorResource(R.drawable.blank_gallery);
            this.empty.setTitle("还没有人物，已备份的照片会自动按人物分类");
            this.rvPeopleList.setVisibility(View.GONE);
            return;
        }
        // Clears the empty or error state left by an earlier load before the grid is shown again.
        this.empty.clear();
        this.adapter.setPeople(people);
        this.rvPeopleList.setVisibility(View.VISIBLE);
    }

    /**
     * A failed load shows the same indicator with a retry message and hides the grid.
     */
    private void onLoadError(Throwable throwable) {
        this.empty.setIndicatorResource(R.drawable.blank_gallery);
        this.empty.setTitle("加载失败，请稍后重试");
        this.rvPeopleList.setVisibility(View.GONE);
    }

    static final void onLoadComplete() {
    }
}
