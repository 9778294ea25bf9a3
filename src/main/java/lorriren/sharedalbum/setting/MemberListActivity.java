/*
 * Lists the members of the stream named by the "stream_id" extra and lets the user select and
 * delete them. onCreate builds a StreamPresenter and the adapter; onResume fetches members afresh,
 * replacing any running fetch, and onPause cancels it. The adapter's checkedSubject enables or
 * disables the delete menu item as the selection changes. The delete action shows a confirm
 * dialog, removes the selected members through the presenter and drops the returned members from
 * the adapter, turning a declined dialog into an error with its own toast.
 */
package lorriren.sharedalbum.setting;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator2;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.AlbumMember;
import lorriren.model.data.Stream;
import lorriren.presentation.module.proxy.SharedAlbumProxy;
import lorriren.presentation.ui.BaseActivity;
import lorriren.sharedalbum.R;

import java.util.List;

public class MemberListActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_member_list)
    RecyclerView rvMemberList;

    /**
     * Created once in loadMembers; each refresh only replaces its data.
     */
    private MemberSettingListAdapter memberAdapter;
    private long streamId;
    /**
     * Fetches the stream, holds the member list read by onMemberInfoLoaded, and performs the
     * removals.
     */
    private StreamPresenter memberPresenter;
    /**
     * The current fetch, cancelled before a new one starts and on pause.
     */
    private Subscription memberSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8836, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8836, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        ButterKnife.bind(this);

        // Defaults to -1 when the extra is absent and is passed unchanged to the presenter and
        // adapter.
        streamId = getIntent().getLongExtra("stream_id", -1);
        memberPresenter = new StreamPresenter(streamId);

        setToolbar(true, "删除成员");
        loadMembers();
    }

    private void loadMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8837, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8837, new Class[0], Void.TYPE);
            return;
        }
        // Sets up the list once; data arrives later from refreshMembers in onResume.
        memberAdapter = new MemberSettingListAdapter(MemberSettingListAdapter.ViewMode.LIST);
        rvMemberList.setLayoutManager(new LinearLayoutManager(MemberListActivity.this, LinearLayoutManager.VERTICAL, false));
        rvMemberList.setItemAnimator(new DefaultItemAnimator());
        rvMemberList.setAdapter(memberAdapter);
        // Every selection-state emission toggles the delete item; this subscription is not stored,
        // so it is not cancelled on pause.
        memberAdapter.checkedSubject.subscribe(this::updateDeleteMenuState,
                throwable -> Log.e("MemberListActivity", throwable.getMessage()),
                () -> {
                });
    }

    private void updateDeleteMenuState(Boolean value) {
        // Needs the options menu to be inflated already, since findItem looks up action_delete in
        // the toolbar's menu.
        toolbar.getMenu().findItem(R.id.action_delete).setEnabled(value);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8838, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        refreshMembers();
    }

    private void refreshMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8839, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8839, new Class[0], Void.TYPE);
            return;
        }
        // Cancelling the earlier fetch keeps two loads from both writing to the adapter when
        // onResume runs again.
        if (memberSubscription != null) {
            memberSubscription.unsubscribe();
        }
        // Results are moved to the main thread before they touch the adapter; errors are only
        // logged.
        memberSubscription = memberPresenter.fetchMembers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMemberInfoLoaded,
                        throwable -> Log.e("MemberListActivity", String.valueOf(throwable.getMessage()), throwable),
                        () -> {
                        });
    }

    @Override
    public void onPause() {
        // Nulling the field after cancelling lets refreshMembers skip the unsubscribe on the next
        // resume.
        if (memberSubscription != null) {
            memberSubscription.unsubscribe();
            memberSubscription = null;
        }
        super.onPause();
    }

    private void onMemberInfoLoaded(Stream stream) {
        // The list passed is read from the presenter, not from the emission, so it holds whatever
        // the presenter stored when the stream arrived.
        memberAdapter.setData(streamId, stream, memberPresenter.getMembers());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, 8840, new Class[]{Menu.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, 8840, new Class[]{Menu.class}, Boolean.TYPE);
        }
        getMenuInflater().inflate(R.menu.member_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 8841, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 8841, new Class[]{MenuItem.class}, Boolean.TYPE);
        }
        if (item.getItemId() == R.id.action_delete) {
            // The dialog's Boolean feeds confirmDeleteMembers; the removed members arrive in
            // onNext, errors and cancellation in showDeleteError, and completion in
            // showDeleteSuccess.
            ServiceLocator2.get(SharedAlbumProxy.class).showDeleteMemberDialog(this, "提示", "确定要删除？")
                    .flatMap(this::confirmDeleteMembers)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(members -> showMembers((List) members),
                            this::showDeleteError,
                            this::showDeleteSuccess);

        }
        // The result of the super call is returned even after the delete item was handled here.
        return super.onOptionsItemSelected(item);
    }

    private Observable<List<AlbumMember>> confirmDeleteMembers(Boolean confirm) {
        // A declined dialog becomes an error whose message is exactly "取消删除", which
        // showDeleteError matches to tell it apart from real failures.
        return confirm ? memberPresenter.removeMembers(memberAdapter.getSelectedMembers()) : Observable.error(new IllegalStateException("取消删除"));
    }

    private void showMembers(List members) {
        // Only the members returned by the removal are taken out of the list.
        memberAdapter.removeMembers(members);
    }

    private void showDeleteError(Throwable throwable) {
        // A cancellation shows its own message; every other error shows the network-check string
        // resource.
        String errorMsg = TextUtils.equals(throwable.getMessage(), "取消删除") ? throwable.getMessage() : getString(R.string.network_toast_checkNetwork);
        ToastUtils.showText(this, errorMsg);
    }

    private void showDeleteSuccess() {
        // Runs on completion, after the removed members have been taken out in onNext.
        ToastUtils.showText(this, "删除成功");
    }
}
