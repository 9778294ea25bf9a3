/*
 * Holds the views of the shared album settings page and hands them to the activity as plain
 * setters and Rx observables. Views are bound from the activity's content in the constructor, so
 * the activity must set its layout first. Clicks are not handled here: @OnClick pushes each
 * clicked row into clickSubject, and the activity decides what to do with it. setStreamInfo fills
 * the page from a loaded stream, and the dialog methods get their proxies from ServiceLocator2 and
 * return observables for the caller to subscribe.
 */
package lorriren.sharedalbum.setting;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.NicknameFormatter;
import rx.Observable;
import lorriren.ServiceLocator2;
import rx.subjects.PublishSubject;
import lorriren.model.data.AlbumMember;
import lorriren.model.data.Stream;
import lorriren.presentation.module.proxy.SharedAlbumProxy;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.ui.BaseScreen;

import java.util.List;

public class SharedAlbumSettingScreen extends BaseScreen {

    public static ChangeQuickRedirect patchRedirect2;
    /**
     * Created in setupMemberList during construction; setStreamInfo relies on it being there.
     */
    private MemberSettingListAdapter memberAdapter;
    /**
     * Album id passed to the member adapter with every data update.
     */
    private final long streamId;
    private FragmentActivity activity;
    @BindView(2131494431)
    TextView tvStreamNameValue;
    @BindView(2131494436)
    TextView tvTypeSettingValue;
    @BindView(2131494423)
    TextView tvPermissionSettingValue;
    @BindView(2131494421)
    TextView tvPeopleNumber;
    @BindView(2131494020)
    SwitchCompat pinSwitch;
    @BindView(2131493921)
    SwitchCompat notificationSwitch;
    @BindView(2131494416)
    TextView tvNickname;
    @BindView(2131494131)
    RelativeLayout rlStreamName;
    @BindView(2131494130)
    RelativeLayout rlStreamCover;
    @BindView(2131494132)
    RelativeLayout rlTypeSetting;
    @BindView(2131494126)
    RelativeLayout rlPermissionSetting;
    @BindView(2131494120)
    RelativeLayout rlExit;
    @BindView(2131494127)
    RelativeLayout rlPin;
    @BindView(2131494124)
    RelativeLayout rlNotification;
    @BindView(2131494129)
    RelativeLayout rlSmartAddPhoto;
    @BindView(2131494128)
    RelativeLayout rlSetNickname;
    @BindView(2131494148)
    RecyclerView rvMemberList;
    @BindView(2131493794)
    View line2;
    /**
     * Emits each clicked settings row view; the activity subscribes to it.
     */
    public PublishSubject<View> clickSubject;

    public SharedAlbumSettingScreen(FragmentActivity activity, long streamId) {
        // The subject exists before binding, and setupMemberList runs last because it needs both
        // the bound RecyclerView and the activity.
        this.clickSubject = PublishSubject.create();
        this.streamId = streamId;
        this.activity = activity;
        ButterKnife.bind(this, this.activity);
        this.setupMemberList();
    }

    private void setupMemberList() {
        if(!PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, 8936, new Class[0], void.class)) {
            this.memberAdapter = new MemberSettingListAdapter(MemberSettingListAdapter.ViewMode.GRID);
            // Members are laid out as a five-column grid; nested scrolling and the horizontal
            // scrollbar are turned off.
            this.rvMemberList.setLayoutManager(new GridLayoutManager(this.activity, 5));
            this.rvMemberList.setItemAnimator(new DefaultItemAnimator());
            this.rvMemberList.setAdapter(this.memberAdapter);
            this.rvMemberList.setNestedScrollingEnabled(false);
            this.rvMemberList.setHorizontalScrollBarEnabled(false);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect2, false, 8936, new Class[0], void.class);
        }

    }

    @OnClick({2131494131, 2131494130, 2131494132, 2131494126, 2131494127, 2131494124, 2131494120, 2131494129, 2131494128})
    public void onViewClicked(View it) {
        if(!PatchProxy.isSupport(new Object[]{it}, this, patchRedirect2, false, 8937, new Class[]{View.class}, void.class)) {
            // Passes the view along unchanged, so the activity can route it by getId().
            this.clickSubject.onNext(it);
        } else {
            PatchProxy.accessDispatch(new Object[]{it}, this, patchRedirect2, false, 8937, new Class[]{View.class}, void.class);
        }

    }

    public void setStreamInfo(Stream stream, List<AlbumMember> members) {
        if(!PatchProxy.isSupport(new Object[]{stream, members}, this, patchRedirect2, false, 8938, new Class[]{Stream.class, List.class}, void.class)) {
            // A null stream leaves every view unchanged.
            if(stream != null) {
                this.memberAdapter.setData(this.streamId, stream, members);
                this.tvStreamNameValue.setText(stream.name);

                // Only the owner of the album may change its type and cover.
                if(stream.owner == AccountManager.getInstance().getUserId()) {
                    // Only the owner sees the type label, built from stream.isBaby() through
                    // typeName.
                    this.tvTypeSettingValue.setText(this.typeName(stream.isBaby()));
                    this.rlTypeSetting.setVisibility(View.VISIBLE);
                    // The permission row is hidden in both branches, so no user ever sees it.
                    this.rlPermissionSetting.setVisibility(View.GONE);
                    this.rlStreamCover.setVisibility(View.VISIBLE);
                    this.line2.setVisibility(View.VISIBLE);
                } else {
                    this.rlTypeSetting.setVisibility(View.GONE);
                    this.rlPermissionSetting.setVisibility(View.GONE);
                    this.rlStreamCover.setVisibility(View.GONE);
                    this.line2.setVisibility(View.GONE);
                }

                // The shown nickname is formatted from the current user's id and the stream's
                // member info; getNickname later reads this same text back.
                String nickname = NicknameFormatter.format(AccountManager.getInstance().getUserId(), stream.membersInfo);
                this.tvNickname.setText(nickname);
                this.pinSwitch.setChecked(stream.pin);
                // The notification switch reflects the mute flag, so checked means muted.
                this.notificationSwitch.setChecked(stream.mute);
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{stream, members}, this, patchRedirect2, false, 8938, new Class[]{Stream.class, List.class}, void.class);
        }
    }

    /**
     * Maps the isBaby() result to one of two fixed labels: false gives the first, true the second.
     */
    private CharSequence typeName(boolean type) {
        if(!type) {
            return "普通相册";
        } else {
            return "亲子相册";
        }
    }

    public Observable<String> showUpdateNameDialog(FragmentActivity activity, String title, String content) {
        // Delegates to SharedAlbumProxy with the streamsSettings source string; the caller
        // subscribes to the returned observable to receive the entered name.
        return  !PatchProxy.isSupport(new Object[]{activity, title, content}, this, patchRedirect2, false, 8939, new Class[]{FragmentActivity.class, String.class, String.class}, Observable.class)?ServiceLocator2.get(SharedAlbumProxy.class).updateStreamNameDialog(activity, title, content, "streamsSettings"):(Observable)PatchProxy.accessDispatch(new Object[]{activity, title, content}, this, patchRedirect2, false, 8939, new Class[]{FragmentActivity.class, String.class, String.class}, Observable.class);
    }

    public Observable<String> showUpdateNicknameDialog(FragmentActivity activity, String content) {
        return !PatchProxy.isSupport(new Object[]{activity, content}, this, patchRedirect2, false, 8940, new Class[]{FragmentActivity.class, String.class}, Observable.class)?ServiceLocator2.get(SharedAlbumProxy.class).updateNickNameDialog(activity, content):(Observable)PatchProxy.accessDispatch(new Object[]{activity, content}, this, patchRedirect2, false, 8940, new Class[]{FragmentActivity.class, String.class}, Observable.class);
    }

    public void setPinChecked(boolean pinState) {
        if(!PatchProxy.isSupport(new Object[]{new Byte((byte)(pinState?1:0))}, this, patchRedirect2, false, 8941, new Class[]{boolean.class}, void.class)) {
            this.pinSwitch.setChecked(pinState);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte)(pinState?1:0))}, this, patchRedirect2, false, 8941, new Class[]{boolean.class}, void.class);
        }

    }

    public Observable<Void> confirmExit(Stream stream) {
        // Baby albums get their own exit confirmation; either observable is subscribed by the
        // activity to carry out the quit.
        return !PatchProxy.isSupport(new Object[]{stream}, this, patchRedirect2, false, 8942, new Class[]{Stream.class}, Observable.class)?(stream.isBaby()?ServiceLocator2.get(StreamProxy.class).confirmExitBabyStream(this.activity, stream):ServiceLocator2.get(StreamProxy.class).confirmExitStream(this.activity, stream)):(Observable)PatchProxy.accessDispatch(new Object[]{stream}, this, patchRedirect2, false, 8942, new Class[]{Stream.class}, Observable.class);
    }

    public void setNotificationChecked(boolean muteState) {
        if(!PatchProxy.isSupport(new Object[]{new Byte((byte)(muteState?1:0))}, this, patchRedirect2, false, 8943, new Class[]{boolean.class}, void.class)) {
            this.notificationSwitch.setChecked(muteState);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte)(muteState?1:0))}, this, patchRedirect2, false, 8943, new Class[]{boolean.class}, void.class);
        }

    }

    public String getNickname() {
        // Reads back the nickname text currently in the view, which the activity uses to prefill
        // the nickname dialog.
        return  !PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, 8944, new Class[0], String.class)?this.tvNickname.getText().toString():(String)PatchProxy.accessDispatch(new Object[0], this, patchRedirect2, false, 8944, new Class[0], String.class);
    }
}
