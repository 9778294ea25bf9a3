/*
 * Binds the views of a shared album settings layout onto a SharedAlbumSettingScreen and later
 * releases them, under ButterKnife's Unbinder contract. The constructor finds every required view
 * in source by id and stores it in the screen's fields. Each of the nine clickable rows gets a
 * debounced listener that calls the screen's single onViewClicked(View), so the screen must tell
 * rows apart by the view it receives. The row views are also kept here so unbind() can detach
 * those listeners later. unbind() may run once per instance: it nulls the screen's view fields,
 * removes the listeners and drops every reference this object holds.
 */
package lorriren.sharedalbum.setting;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;

public class SharedAlbumSettingScreen_ViewBinding implements Unbinder {
    /**
     * Hook passed to PatchProxy. When PatchProxy.isSupport reports a patch for a method, the call
     * goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Screen whose fields this binding fills in. unbind() sets it to null, and that null is how a
     * second unbind() is detected.
     */
    private SharedAlbumSettingScreen target;
    /**
     * Clickable row views are kept here because unbind() nulls the screen's fields before it
     * detaches the listeners, so those fields can no longer reach them.
     */
    private View streamNameView;
    private View streamCoverView;
    private View typeSettingView;
    private View permissionSettingView;
    private View pinView;
    private View notificationView;
    private View exitView;
    private View smartAddPhotoView;
    private View setNicknameView;

    /**
     * Each lookup goes through findRequiredView or findRequiredViewAsType. These throw, naming the
     * field, when the id is missing from source or the view has the wrong type, so the layout must
     * contain every id listed here. The quoted descriptions only feed those error messages.
     */
    public SharedAlbumSettingScreen_ViewBinding(final SharedAlbumSettingScreen target, View source) {
        this.target = target;
        target.rvMemberList = Utils.findRequiredViewAsType(source, R.id.rv_member_list, "field 'rvMemberList'", RecyclerView.class);
        target.tvStreamNameValue = Utils.findRequiredViewAsType(source, R.id.tv_stream_name_value, "field 'tvStreamNameValue'", TextView.class);
        // Clickable rows are first found as plain Views. The same reference can then be cast into
        // the screen's field, remembered for unbind() and given a listener. The description names
        // both the field and the handler method for the error text.
        View view = Utils.findRequiredView(source, R.id.rl_stream_name, "field 'rlStreamName' and method 'onViewClicked'");
        target.rlStreamName = Utils.castView(view, R.id.rl_stream_name, "field 'rlStreamName'", RelativeLayout.class);
        streamNameView = view;
        // DebouncingOnClickListener forwards a click to doClick but drops clicks that arrive too
        // soon after one it has just handled, so a quick double tap runs the row's action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            // A registered patch can replace the click handling. Otherwise the row view itself is
            // passed to target.onViewClicked, where the screen decides the action from that view.
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 8946, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 8946, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onViewClicked(v);
                }
            }
        });
        // The local view is reused for every row, so each listener relies on its v argument and on
        // the field saved beside it, not on this local.
        view = Utils.findRequiredView(source, R.id.rl_stream_cover, "field 'rlStreamCover' and method 'onViewClicked'");
        target.rlStreamCover = Utils.castView(view, R.id.rl_stream_cover, "field 'rlStreamCover'", RelativeLayout.class);
        streamCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 8947, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 8947, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onViewClicked(v);
                }
            }
        });
        // Value labels such as this one get no listener; the screen only writes text into them.
        target.tvTypeSettingValue = Utils.findRequiredViewAsType(source, R.id.tv_type_setting_value, "field 'tvTypeSettingValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_type_setting, "field 'rlTypeSetting' and method 'onViewClicked'");
        target.rlTypeSetting = Utils.castView(view, R.id.rl_type_setting, "field 'rlTypeSetting'", RelativeLayout.class);
        typeSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 8948, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 8948, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onViewClicked(v);
                }
            }
        });
        target.tvPermissionSettingValue = Utils.findRequiredViewAsType(source, R.id.tv_permission_setting_value, "field 'tvPermissionSettingValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_permission_setting, "field 'rlPermissionSetting' and method 'onViewClicked'");
        target.rlPermissionSetting = Utils.castView(view, R.id.rl_permission_setting, "field 'rlPermissionSetting'", RelativeLayout.class);
        permissionSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 8949, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 8949, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onViewClicked(v);
                }
            }
        });
        // The switch gets no listener of its own; taps on its enclosing row reach onViewClicked
        // like every other row.
        target.pinSwitch = Utils.findRequiredViewAsType(source, R.id.pin_switch, "field 'pinSwitch'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.rl_pin, "field 'rlPin' and method 'onViewClicked'");
        target.rlPin = Utils.castView(view, R.id.rl_pin, "field 'rlPin'", RelativeLayout.class);
        pinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 8950, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 8950, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onViewClicked(v);
                }
            }
        });
        target.notificationSwitch = Utils.findRequiredViewAsType(source, R.id.notification_switch, "field 'notificationSwitch'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.rl_notification, "field 'rlNotification' and method 'onViewClicked'");
        target.rlNotification = Utils.castView(view, R.id.rl_notification, "field 'rlNotification'", RelativeLayout.class);
        notificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 8951, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 8951, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onViewClicked(v);
                }
            }
        });
        // The exit row has no value label or switch; it only triggers onViewClicked.
        view = Utils.findRequiredView(source, R.id.rl_exit, "field 'rlExit' and method 'onViewClicked'");
        target.rlExit = Utils.castView(view, R.id.rl_exit, "field 'rlExit'", RelativeLayout.class);
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 8952, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 8952, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onViewClicked(v);
                }
            }
        });
        // line2 is bound as a plain View, with no type check and no listener.
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.tvPeopleNumber = Utils.findRequiredViewAsType(source, R.id.tv_people_number, "field 'tvPeopleNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_smart_add_photo, "field 'rlSmartAddPhoto' and method 'onViewClicked'");
        target.rlSmartAddPhoto = Utils.castView(view, R.id.rl_smart_add_photo, "field 'rlSmartAddPhoto'", RelativeLayout.class);
        smartAddPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 8953, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 8953, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onViewClicked(v);
                }
            }
        });
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_set_nickname, "field 'rlSetNickname' and method 'onViewClicked'");
        target.rlSetNickname = Utils.castView(view, R.id.rl_set_nickname, "field 'rlSetNickname'", RelativeLayout.class);
        setNicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 8954, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 8954, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onViewClicked(v);
                }
            }
        });
    }

    /**
     * Undoes the constructor in a fixed order. It clears this.target first so a repeated call
     * fails at once, then nulls every view field on the screen, then detaches and drops the nine
     * row listeners. A patch registered through PatchProxy replaces the whole body and returns
     * early.
     */
    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8945, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8945, new Class[0], Void.TYPE);
            return;
        }
        SharedAlbumSettingScreen target = this.target;
        // A second call finds target already null and throws IllegalStateException instead of
        // touching views that were already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After these assignments the screen no longer holds the layout's views. Any screen code
        // that runs after unbinding must not assume these fields are still set.
        target.rvMemberList = null;
        target.tvStreamNameValue = null;
        target.rlStreamName = null;
        target.rlStreamCover = null;
        target.tvTypeSettingValue = null;
        target.rlTypeSetting = null;
        target.tvPermissionSettingValue = null;
        target.rlPermissionSetting = null;
        target.pinSwitch = null;
        target.rlPin = null;
        target.notificationSwitch = null;
        target.rlNotification = null;
        target.rlExit = null;
        target.line2 = null;
        target.tvPeopleNumber = null;
        target.rlSmartAddPhoto = null;
        target.tvNickname = null;
        target.rlSetNickname = null;
        // Each anonymous listener captures target, so clearing it removes the path from the row
        // view back to the screen.
        this.streamNameView.setOnClickListener(null);
        this.streamNameView = null;
        this.streamCoverView.setOnClickListener(null);
        this.streamCoverView = null;
        this.typeSettingView.setOnClickListener(null);
        this.typeSettingView = null;
        this.permissionSettingView.setOnClickListener(null);
        this.permissionSettingView = null;
        this.pinView.setOnClickListener(null);
        this.pinView = null;
        this.notificationView.setOnClickListener(null);
        this.notificationView = null;
        this.exitView.setOnClickListener(null);
        this.exitView = null;
        this.smartAddPhotoView.setOnClickListener(null);
        this.smartAddPhotoView = null;
        this.setNicknameView.setOnClickListener(null);
        this.setNicknameView = null;
    }
}
