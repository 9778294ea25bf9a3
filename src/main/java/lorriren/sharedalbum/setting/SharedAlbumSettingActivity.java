/*
 * Shows the settings page for one shared album, picked by the stream_id intent extra, and turns
 * each settings-row click into a presenter call. The screen object owns the views and pushes
 * clicked rows into its clickSubject. onCreate connects that subject and the presenter's
 * stream-change observable, and onResume reloads the album data. Rename, nickname, pin, mute, quit
 * and cover changes each run as an Rx chain: a dialog or picker supplies the input, the presenter
 * performs the change, and the result comes back to update switches, toasts or progress dialogs.
 * Most actions first check presenter.getStream() and do nothing until a stream has loaded.
 */
package lorriren.sharedalbum.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import rx.functions.Action1;
import lorriren.Analytics2;
import lorriren.ErrorHandler;
import rx.Observable;
import lorriren.ServiceLocator2;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.Stream;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.smartaddphoto.SmartAddPhotoActivity;

public class SharedAlbumSettingActivity extends BaseActivity2<StreamPresenter, SharedAlbumSettingScreen> {

    /**
     * Redirect handed to every PatchProxy check in this class; when Robust reports a patch for a
     * method, the call goes through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Album id read from the stream_id extra, or -1 when the extra is missing. It is passed on to
     * the screen, the presenter and the child pages this activity starts.
     */
    private long streamId;

    // Completion callback of the stream info load; nothing to do.
    static final void noOpCompletion() {
    }

    // Completion callback of the cover update; nothing to do.
    static final void noOpAction() {
    }

    /**
     * Logs a load failure under the SharedAlbumSetting tag; String.valueOf turns a null message
     * into the text "null" instead of passing null on.
     */
    static final void logLoadError(Throwable it) {
        Log.e("SharedAlbumSetting", String.valueOf(it.getMessage()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before ButterKnife.bind and before the screen
        // is built, because the screen binds its views from this activity's content.
        if(!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 8873, new Class[]{Bundle.class}, void.class)) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_shared_album_setting);
            ButterKnife.bind(this);
            this.streamId = this.getIntent().getLongExtra("stream_id", -1L);
            this.screen = new SharedAlbumSettingScreen(this, this.streamId);
            this.presenter = new StreamPresenter(this.streamId);
            this.setToolbar(true, "共享相册设置");
            // The screen's @OnClick handler feeds clicked row views into clickSubject. Presenter
            // stream changes go to a ReloadStreamAction.
            this.connect(this.screen.clickSubject, this.createClickAction());
            this.connect(this.presenter.streamChanges(), new ReloadStreamAction(this));
            Analytics2.logStreamSetting("enter");
        } else {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 8873, new Class[]{Bundle.class}, void.class);
        }
    }

    /**
     * The emitted id is ignored; any change reloads the whole album info.
     */
    final void onStreamChanged(Long it) {
        this.loadStreamInfo();
    }

    private Action1<View> createClickAction() {
        // Builds the action that consumes clickSubject, or returns the one a patch supplies.
        return  !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8874, new Class[0], Action1.class)?new ClickAction(this):(Action1)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8874, new Class[0], Action1.class);
    }

    final void onViewClicked(View it) {
        // Routes a clicked settings row by its view id. An id that matches no branch does nothing.
        int id = it.getId();
        if(id == R.id.rl_stream_name) {
            this.renameStream();
        } else if(id == R.id.rl_stream_cover) {
            this.selectCover();
        } else if(id == R.id.rl_type_setting) {
            this.openTypeSetting();
        } else if(id == R.id.rl_permission_setting) {
            // The permission setting row has no action.
            ;
        } else if(id == R.id.rl_pin) {
            this.togglePin();
        } else if(id == R.id.rl_notification) {
            this.toggleNotification();
        } else if(id == R.id.rl_exit) {
            this.showQuitDialog();
        } else if(id == R.id.rl_set_nickname) {
            this.showSetNicknameDialog();
        } else if(id == R.id.rl_smart_add_photo) {
            this.openSmartAddPhoto();
        }

    }

    /**
     * Opens the smart-add-photo page for this album id. Unlike most actions, it does not wait for
     * a loaded stream.
     */
    private void openSmartAddPhoto() {
        if(!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8875, new Class[0], void.class)) {
            Intent intent = new Intent(this, SmartAddPhotoActivity.class);
            intent.putExtra("stream_id", this.streamId);
            this.startActivity(intent);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8875, new Class[0], void.class);
        }
    }

    private void showSetNicknameDialog() {
        if(!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8876, new Class[0], void.class)) {
            // The dialog is prefilled with the nickname the screen shows, or with the current
            // account's name when that text is empty. The entered text is flat-mapped into
            // updateNickname. The ErrorHandler receives the same progress dialog plus the success
            // and failure toasts.
            if(this.presenter.getStream() != null) {
                String defaultName = this.screen.getNickname();
                if(TextUtils.isEmpty(defaultName)) {
                    defaultName = AccountManager.getInstance().getCurrentUser().getName();
                }

                ProgressDialog progressDialog = new ProgressDialog(this);
                this.screen.showUpdateNicknameDialog(this, defaultName).flatMap(new NicknameProgressAction(this, progressDialog)).doOnNext(new NicknameResultAction(this)).subscribe((Subscriber) (new ErrorHandler(this, progressDialog)).successMessage(R.string.streams_toast_didModify).errorMessage(R.string.streams_toast_didNotModify_title));
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8876, new Class[0], void.class);
        }
    }

    /**
     * Shows the progress dialog before starting the request, so the dialog stays visible while it
     * runs. The presenter's observable is returned for flatMap to subscribe.
     */
    final Observable updateNickname(ProgressDialog progressDialog, String nickname) {
        progressDialog.show();
        return this.presenter.updateNickname(nickname);
    }

    private void toggleNotification() {
        if(!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8878, new Class[0], void.class)) {
            Stream stream = this.presenter.getStream();
            if(stream != null) {
                // The requested state is the inverse of the loaded mute flag and is captured once,
                // so the switch, the analytics value and the toast all use the value that was
                // sent. Example: stream.mute false gives muteState true, so the switch is checked,
                // analytics logs "open", and the mute-success toast appears. Results are observed
                // on the main thread because the handlers touch views.
                boolean muteState = !stream.mute;
                this.presenter.setMuted(muteState).observeOn(AndroidSchedulers.mainThread()).doOnNext(new MuteFunc(this)).subscribe(new Subscriber() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object value) {
                        // Every item moves the notification switch to the requested state; the
                        // item's value itself is unused.
                        this.showMuteState((Void) value);
                    }

                    public void onCompleted() {
                        if(!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8904, new Class[0], void.class)) {
                            int message = muteState?R.string.streams_toast_didMuteStream_title:R.string.streams_toast_didCancelMuteStream;
                            Analytics2.logStreamSettingToggle("clickDoNotDisturb", muteState?"open":"close");
                            ToastUtils.show(SharedAlbumSettingActivity.this, message);
                        } else {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8904, new Class[0], void.class);
                        }

                    }

                    // Any failure shows one fixed toast whatever the requested state, and the
                    // switch keeps its old position.
                    public void onError(Throwable e) {
                        if(!PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 8905, new Class[]{Throwable.class}, void.class)) {
                            ToastUtils.show(SharedAlbumSettingActivity.this, R.string.streams_toast_didMuteStream_fail);
                        } else {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 8905, new Class[]{Throwable.class}, void.class);
                        }

                    }

                    public void showMuteState(Void value) {
                        if(!PatchProxy.isSupport(new Object[]{value}, this, patchRedirect, false, 8906, new Class[]{Void.class}, void.class)) {
                            SharedAlbumSettingActivity.this.screen.setNotificationChecked(muteState);
                        } else {
                            PatchProxy.accessDispatch(new Object[]{value}, this, patchRedirect, false, 8906, new Class[]{Void.class}, void.class);
                        }

                    }
                });
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8878, new Class[0], void.class);
        }

    }

    private void openTypeSetting() {
        if(!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8879, new Class[0], void.class)) {
            Stream stream = this.presenter.getStream();
            if(stream != null) {
                Intent intent = new Intent(this, SharedAlbumTypeSettingActivity.class);
                intent.putExtra("stream_id", this.streamId);
                // Sends the loaded stream's subType along, so the type page knows the current
                // type.
                intent.putExtra("stream_sub_type", stream.subType);
                this.startActivity(intent);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8879, new Class[0], void.class);
        }
    }

    private void showQuitDialog() {
        if(!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8880, new Class[0], void.class)) {
            Stream stream = this.presenter.getStream();
            if(stream != null) {
                // The confirmation observable drives an ExitSubscriber, which is given this
                // activity both as the activity and as the context.
                ExitSubscriber subscriber = new ExitSubscriber(this, this);
                this.screen.confirmExit(stream).subscribe(subscriber);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8880, new Class[0], void.class);
        }
    }

    /**
     * Shows a progress dialog, asks the presenter to leave the album, and runs QuitFunc on each
     * item before the ErrorHandler, which owns the dialog and shows the success or failure toast.
     */
    final void quitStream(Context context, Void it) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        DialogUtils.showSafely(this, progressDialog);
        this.presenter.quitStream().observeOn(AndroidSchedulers.mainThread()).doOnNext(new QuitFunc(this)).subscribe((Subscriber) (new ErrorHandler(context, progressDialog)).successMessage(R.string.streams_toast_didQuitStream_title).errorMessage(R.string.streams_toast_didNotQuitStream_title));
    }

    final void refreshPresenter() {
        // Asks the presenter to refresh its data.
        this.presenter.refresh();
    }

    private void selectCover() {
        if(!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8881, new Class[0], void.class)) {
            // Logs the click, then opens the media picker through StreamProxy. The pick returns
            // through onActivityResult.
            Analytics2.logStreamSetting("clickSetCover");
            StreamProxy proxy = ServiceLocator2.get(StreamProxy.class);
            proxy.startPickActivityForResult(this, this.getString(R.string.library_navBar_selectMedia_title), false, false, true);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8881, new Class[0], void.class);
        }
    }

    private void togglePin() {
        if(!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8882, new Class[0], void.class)) {
            Stream stream = this.presenter.getStream();
            if(stream != null) {
                // Works the same way as the mute toggle: pinState is the inverse of the loaded pin
                // flag and is captured for every handler below.
                boolean pinState = !stream.pin;
                this.presenter.setPinned(pinState).observeOn(AndroidSchedulers.mainThread()).doOnNext(new PinFunc(this)).subscribe(new Subscriber() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object value) {
                        this.showPinState((Void) value);
                    }

                    public void onCompleted() {
                        if(!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8907, new Class[0], void.class)) {
                            int title = pinState?R.string.streams_toast_didPinStream_title:R.string.streams_toast_didCancelPinStream;
                            Analytics2.logStreamSettingToggle("clickSetTop", pinState?"open":"close");
                            ToastUtils.show(SharedAlbumSettingActivity.this, title);
                        } else {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8907, new Class[0], void.class);
                        }

                    }

                    public void onError(Throwable e) {
                        if(!PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 8908, new Class[]{Throwable.class}, void.class)) {
                            // The failure toast follows the requested state. Example: a pinned
                            // album gives pinState false, so a failure shows the could-not-unpin
                            // message.
                            int message = pinState?R.string.streams_toast_didNotPinStream:R.string.streams_toast_didNotCancelPinStream;
                            ToastUtils.show(SharedAlbumSettingActivity.this, message);
                        } else {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 8908, new Class[]{Throwable.class}, void.class);
                        }

                    }

                    public void showPinState(Void value) {
                        if(!PatchProxy.isSupport(new Object[]{value}, this, patchRedirect, false, 8909, new Class[]{Void.class}, void.class)) {
                            SharedAlbumSettingActivity.this.screen.setPinChecked(pinState);
                        } else {
                            PatchProxy.accessDispatch(new Object[]{value}, this, patchRedirect, false, 8909, new Class[]{Void.class}, void.class);
                        }

                    }
                });
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8882, new Class[0], void.class);
        }

    }

    private void renameStream() {
        if(!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8883, new Class[0], void.class)) {
            // The click is logged before the stream check, so it is counted even when no stream
            // has loaded yet.
            Analytics2.logStreamSetting("clickSetName");
            Stream stream = this.presenter.getStream();
            if(stream != null) {
                // A null or empty album name is prefilled as an empty string.
                String streamName = !TextUtils.isEmpty(stream.name)?stream.name:"";
                String title = this.getResources().getString(R.string.streams_action_renameStream);
                ProgressDialog progressDialog = new ProgressDialog(this);
                // As with the nickname, the entered name is flat-mapped into updateStreamName, and
                // the ErrorHandler owns the progress dialog and toasts.
                this.screen.showUpdateNameDialog(this, title, streamName).flatMap(new RenameProgressAction(this, progressDialog)).doOnNext(new RenameResultAction(this)).subscribe((Subscriber) (new ErrorHandler(this, progressDialog)).successMessage(R.string.streams_toast_didModify).errorMessage(R.string.streams_toast_didNotModify_title));
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8883, new Class[0], void.class);
        }

    }

    /**
     * Same order as updateNickname: show the progress dialog, then return the presenter's request
     * for flatMap.
     */
    final Observable updateStreamName(ProgressDialog progressDialog, String name) {
        progressDialog.show();
        return this.presenter.updateStreamName(name);
    }

    @Override
    public void onResume() {
        if(!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8884, new Class[0], void.class)) {
            super.onResume();
            // Runs every time the page comes back to the foreground, including after the type,
            // smart-add or picker pages close.
            this.loadStreamInfo();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8884, new Class[0], void.class);
        }

    }

    private void loadStreamInfo() {
        if(!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8885, new Class[0], void.class)) {
            // The loaded stream goes to StreamInfoAction on the main thread; errors and completion
            // go to shared singleton handlers.
            this.presenter.loadStream().observeOn(AndroidSchedulers.mainThread()).subscribe(new StreamInfoAction(this), StreamLoadErrorAction.INSTANCE, StreamLoadCompletedAction.INSTANCE);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8885, new Class[0], void.class);
        }

    }

    final void showStreamInfo(Stream stream) {
        // Pairs the stream with the presenter's current member list for the screen.
        this.screen.setStreamInfo(stream, this.presenter.getMembers());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(!PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 8886, new Class[]{int.class, int.class, Intent.class}, void.class)) {
            super.onActivityResult(requestCode, resultCode, data);
            // Result of the cover picker started in selectCover().
            if(requestCode == 100) {
                // A cancelled pick is ignored.
                if(resultCode == RESULT_OK) {
                    if(this.presenter.getStream() != null) {
                        // The pick must carry a data URI, but the file path is read from the path
                        // extra; an empty path stops the update.
                        if(data != null && data.getData() != null) {
                            String path = data.getStringExtra("path");
                            if(!TextUtils.isEmpty(path)) {
                                // With no network, only a toast is shown and no upload starts.
                                if(!this.presenter.isNetworkAvailable()) {
                                    ToastUtils.show(this, R.string.network_toast_checkNetwork);
                                } else {
                                    ProgressDialog progressDialog = new ProgressDialog(this);
                                    DialogUtils.showSafely(this, progressDialog);
                                    // Both the success and error handlers get the progress dialog,
                                    // so either outcome can dismiss it.
                                    this.presenter.updateCover(this.streamId, path).observeOn(AndroidSchedulers.mainThread()).subscribe(new UpdateSuccessAction(this, progressDialog), new UpdateErrorAction(this, progressDialog), UpdateCompletedAction.INSTANCE);
                                }
                            }
                        }

                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 8886, new Class[]{int.class, int.class, Intent.class}, void.class);
        }
    }

    /**
     * Dismisses the progress dialog first, then the Boolean chooses between the success and
     * failure text.
     */
    final void showUpdateResult(ProgressDialog progressDialog, Boolean it) {
        DialogUtils.dismissSafely(progressDialog);
        if(it.booleanValue()) {
            ToastUtils.showText(this, "修改成功");
        } else {
            ToastUtils.showText(this, "修改失败");
        }

    }

    /**
     * Any error is reported with the failure text after the dialog is dismissed.
     */
    final void showUpdateError(ProgressDialog progressDialog, Throwable it) {
        DialogUtils.dismissSafely(progressDialog);
        ToastUtils.showText(this, "修改失败");
    }

    final void reloadStreamInfo() {
        // Another entry point that simply reruns loadStreamInfo.
        this.loadStreamInfo();
    }
}
