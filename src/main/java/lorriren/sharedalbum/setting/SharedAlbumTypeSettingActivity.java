/*
 * Shows whether a shared album is a normal or a baby (parent-child) album and lets the user switch
 * between the two. onCreate reads stream_id, builds a StreamPresenter and wires the views. Every
 * onResume reloads the stream, stores its subType in streamType, and redraws the label, baby list
 * and add button on the main thread. Choosing the baby type or tapping add opens
 * EditBabyInfoActivity with origin 1, and tapping a listed baby opens it with origin 2. Choosing
 * normal on a baby album asks for confirmation, then reverts through the presenter and reloads.
 * The click handlers read streamType, so they act on the last completed load.
 */
package lorriren.sharedalbum.setting;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator2;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.Stream;
import lorriren.presentation.module.proxy.SharedAlbumProxy;
import lorriren.presentation.ui.BaseActivity;
import lorriren.sharedalbum.R;

import java.util.Collections;

public class SharedAlbumTypeSettingActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;
    // Stream type; 10 marks a baby album.
    private int streamType;
    @BindView(2131493154)
    Button btnAddBaby;
    private long streamId;
    private StreamPresenter streamPresenter;
    private BabyInfoListAdapter memberAdapter;
    @BindView(2131494132)
    RelativeLayout rlTypeSetting;
    @BindView(2131494146)
    RecyclerView rvBabyList;
    @BindView(2131494352)
    Toolbar toolbar;
    @BindView(2131494435)
    TextView tvTypeSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 8955, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 8955, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shared_album_type_setting);
        ButterKnife.bind(this);
        // A missing extra gives -1, which is passed unchanged to the presenter and to
        // EditBabyInfoActivity.
        this.streamId = this.getIntent().getLongExtra("stream_id", -1L);
        this.streamPresenter = new StreamPresenter(this.streamId);
        this.setToolbar(true, "相册类型设置");
        this.setupViews();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8956, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Reloading on every resume refreshes the screen after EditBabyInfoActivity closes,
        // because that activity is started without asking for a result.
        this.loadStreamInfo();
    }

    private void loadStreamInfo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8957, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8957, new Class[0], Void.TYPE);
            return;
        }
        // doOnNext runs before observeOn, so streamType is stored on whatever thread loadStream
        // emits from, and only the view update moves to the main thread. A load error becomes a
        // toast showing the exception message.
        this.streamPresenter.loadStream().doOnNext(this::saveStreamType).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onStreamInfoLoaded, this::showError, SharedAlbumTypeSettingActivity::noOp);
    }

    final void saveStreamType(Stream stream) {
        // Until the first load finishes, streamType keeps its default of 0. In that state the type
        // dialog preselects normal and showRevertToNormalDialog does nothing.
        this.streamType = stream.subType;
    }

    final void onStreamInfoLoaded(Stream stream) {
        this.showStreamType(stream);
    }

    final void showError(Throwable err) {
        ToastUtils.show(this, err.getMessage());
    }

    static void noOp() {
    }

    private void showStreamType(Stream stream) {
        if (PatchProxy.isSupport(new Object[]{stream}, this, patchRedirect, false, 8958, new Class[]{Stream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stream}, this, patchRedirect, false, 8958, new Class[]{Stream.class}, Void.TYPE);
            return;
        }
        // The baby branch shows a one-element list holding stream.babyInfo and hides the add
        // button. The normal branch hides the list and shows the button instead.
        if (stream.isBaby()) {
            this.tvTypeSetting.setText("亲子相册");
            this.memberAdapter.setBabyInfos(Collections.singletonList(stream.babyInfo));
            this.rvBabyList.setVisibility(View.VISIBLE);
            this.btnAddBaby.setVisibility(View.GONE);
        } else {
            this.tvTypeSetting.setText("普通相册");
            this.rvBabyList.setVisibility(View.GONE);
            this.btnAddBaby.setVisibility(View.VISIBLE);
        }
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8959, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8959, new Class[0], Void.TYPE);
            return;
        }
        this.memberAdapter = new BabyInfoListAdapter();
        this.rvBabyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.rvBabyList.setAdapter(this.memberAdapter);
        // Tapping the type row opens the chooser. Each click emitted by the adapter's clickSubject
        // opens the editor with origin 2, and errors from that subject are ignored.
        this.rlTypeSetting.setOnClickListener(this::onTypeSettingClicked);
        this.memberAdapter.clickSubject.subscribe(this::onEditBabyConfirmed, SharedAlbumTypeSettingActivity::logLoadError, SharedAlbumTypeSettingActivity::noOpCallback);
    }

    final void onTypeSettingClicked(View view) {
        String[] choose = new String[]{"普通相册", "亲子相册"};
        // Choice index 0 is normal and 1 is baby. The dialog preselects 1 only when streamType is
        // 10; for example, streamType 0 preselects normal.
        ServiceLocator2.get(SharedAlbumProxy.class).showChooseTypeDialog(this, "选择相册类型", choose, this.streamType == 10 ? 1 : 0).subscribe(this::onTypeChosen, SharedAlbumTypeSettingActivity::onDialogError, SharedAlbumTypeSettingActivity::noOpAction);
    }

    /**
     * Only a real change does anything. Picking baby on a normal album opens the editor with
     * origin 1, and picking baby on a baby album is ignored. Any other index goes to
     * showRevertToNormalDialog, which itself acts only on a baby album.
     */
    final void onTypeChosen(Integer type) {
        if (type == 1) {
            if (this.streamType == 10) {
            } else {
                this.openEditBabyInfo(1);
            }
        } else {
            this.showRevertToNormalDialog();
        }
    }

    static void noOpAction() {
    }

    static void logLoadError(Throwable err) {
    }

    static void noOpCallback() {
    }

    static void onDialogError(Throwable err) {
    }

    final void onEditBabyConfirmed(Void ignored) {
        this.openEditBabyInfo(2);
    }

    private void showRevertToNormalDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8960, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8960, new Class[0], Void.TYPE);
            return;
        }
        // Because of this guard, picking normal on an album that is already normal shows no
        // dialog. The dialog warns that all baby info is lost while the photos stay.
        if (this.streamType == 10) {
            ServiceLocator2.get(SharedAlbumProxy.class).showRevertBabyToNormalDialog(this, "确认要修改为普通相册吗？", "修改为普通相册后，将丢失所有的宝宝信息，相册内的照片不受影响").subscribe(this::onTypeSetConfirmed, SharedAlbumTypeSettingActivity::onUpdateError, SharedAlbumTypeSettingActivity::noOpCompletion);
        }
    }

    final void onTypeSetConfirmed(Boolean confirmed) {
        // A declined dialog emits false and changes nothing. Only a confirmation logs clickSetType
        // and asks the presenter to revert.
        if (confirmed) {
            Analytics2.trackEvent("clickSetType", "1");
            this.updateStreamType();
        }
    }

    static void onUpdateError(Throwable err) {
    }

    static void noOpCompletion() {
    }

    private void updateStreamType() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8961, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8961, new Class[0], Void.TYPE);
            return;
        }
        // showUpdateResult toasts success or failure from the emitted Boolean. reloadStreamInfo
        // runs only when the stream completes, so the label and streamType refresh only after a
        // run with no error. An error shows a network toast and leaves the screen as it was.
        this.streamPresenter.revertToNormal().observeOn(AndroidSchedulers.mainThread()).subscribe(this::showUpdateResult, this::showNetworkError, this::reloadStreamInfo);
    }

    final void showUpdateResult(Boolean result) {
        if (result) {
            ToastUtils.show(this, "修改成功");
        } else {
            ToastUtils.show(this, "修改失败！");
        }
    }

    final void reloadStreamInfo() {
        this.loadStreamInfo();
    }

    final void showNetworkError(Throwable err) {
        ToastUtils.show(this, "网络异常，请检查您的网络后重试");
    }

    /**
     * from tells EditBabyInfoActivity where the edit began: 1 from the type dialog or the add
     * button, 2 from a tap on a listed baby.
     */
    private void openEditBabyInfo(int from) {
        if (PatchProxy.isSupport(new Object[]{from}, this, patchRedirect, false, 8962, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{from}, this, patchRedirect, false, 8962, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(this, EditBabyInfoActivity.class);
        intent.putExtra("stream_id", this.streamId);
        intent.putExtra("stream_baby_edit_from", from);
        this.startActivity(intent);
    }

    /**
     * The binding class also wires btn_add_baby to this method through a debounced listener.
     */
    @OnClick({2131493154})
    public void onAddBabyClicked() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8963, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8963, new Class[0], Void.TYPE);
            return;
        }
        this.openEditBabyInfo(1);
    }
}
