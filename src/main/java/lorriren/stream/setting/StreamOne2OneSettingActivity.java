/*
 * Drives the settings page of a one-to-one stream: it reads the stream id from the launching
 * intent, builds a StreamSettingPresenter for data and a StreamOne2OneSettingScreen for views,
 * then hooks the screen's click subjects and the presenter's change stream to handlers here.
 * Stream detail is loaded on each resume, on each change the presenter reports and after each pin
 * toggle, and always flows as presenter.streamDetail, then screen.showStream, then
 * presenter.getMembers, then screen.showMembers. Pin and quit requests go through the presenter,
 * switch back to the main thread before touching views, and report their result with toasts. Most
 * methods first ask Robust's PatchProxy whether a patch replaces them and, if so, dispatch to it
 * instead of running their body.
 */
package lorriren.stream.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.Analytics2;
import lorriren.ErrorHandler;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator2;
import lorriren.SimpleSubscriber2;
import rx.Subscriber;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.stream.R;

import java.util.List;

public class StreamOne2OneSettingActivity extends BaseActivity2<StreamSettingPresenter,StreamOne2OneSettingScreen> {
    private long streamId;
    /**
     * Holder passed to each PatchProxy check in this class to look up a replacement for the method
     * being called.
     */
    public static ChangeQuickRedirect patchRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState},this, patchRedirect, false,9752,new Class[]{Bundle.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this, patchRedirect, false,9752,new Class[]{Bundle.class},Void.TYPE);
        }else {
            super.onCreate(savedInstanceState);
            // The layout has to be set before the screen is built, because the screen binds its
            // views from this activity's content view.
            setContentView(R.layout.activity_stream_one_2_one_setting);
            setToolbar(true ,R.string.general_settings);

            // A missing extra yields 0, which is still handed to the presenter unchanged.
            streamId = getIntent().getLongExtra("stream_id", 0L);
            presenter = new StreamSettingPresenter(this, streamId);
            screen = new StreamOne2OneSettingScreen(this);
            // Every change the presenter reports triggers a full detail reload; the Long value
            // itself is ignored.
            connect(presenter.observeStreamChange(), this::onStreamChanged);

            // The screen's subjects are PublishSubjects, so a click is delivered only once it is
            // connected here; the screen is created just above, inside onCreate, before the page
            // can take input.
            connect(screen.memberClicks, createMemberClickAction());
            connect(screen.shortcutClicks, this::onRefreshRequested);
            connect(screen.pinClicks, createPinClickAction());
            connect(screen.deleteClicks, createDeleteClickAction());
        }
    }
    void onStreamChanged(Long aLong) {

        reloadStream();
    }

    /**
     * Receives shortcut taps; the Void argument carries nothing and the work is left to
     * presenter.reload.
     */
    void onRefreshRequested(Void aVoid) {
        presenter.reload();
    }

    private Action1<View> createPinClickAction() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,9753,new Class[0],Action1.class)){
            return (Action1<View>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,9753,new Class[0],Action1.class);
        }else {
            return this::onPinClicked;
        }

    }

    /**
     * Toggles the pin state read from the presenter's current stream: if stream.pin is true the
     * request is setPinned(false), and the reverse. A null stream means nothing is loaded yet, so
     * the tap is ignored. The tapped row is made unclickable so a second tap cannot send a
     * conflicting request until onNext or onError makes it clickable again.
     */
    void onPinClicked(View view){
        Stream stream = presenter.getStream();
        if (stream!=null) {
            view.setClickable(false);

            final boolean pinRequested = !stream.pin;

            // Results are observed on the main thread because the handlers touch views and show
            // toasts; doOnTerminate reloads the detail after success or failure so the switch
            // shows the stored state.
            presenter.setPinned(pinRequested)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(this::refresh)
                    .subscribe(new Subscriber<Void>(){

                        public static ChangeQuickRedirect patchRedirect;
                        @Override
                        public void onNext(Void newValue) {
                            if (PatchProxy.isSupport(new Object[]{newValue}, this, patchRedirect, false,9769,new Class[]{Void.class},Void.TYPE)){
                                PatchProxy.accessDispatch(new Object[]{newValue}, this, patchRedirect, false,9769,new Class[]{Void.class},Void.TYPE);
                            }else {
                                view.setClickable(true);
                                int message = pinRequested ? R.string.streams_toast_didPinStream_title : R.string.streams_toast_didCancelPinStream;
                                ToastUtils.showToast(StreamOne2OneSettingActivity.this, message);

                                // Analytics use the presenter's stream as it is at this moment and
                                // are skipped if it has become null; nothing is logged for a
                                // failed request.
                                if (presenter.getStream() != null) {
                                    if (pinRequested) {
                                        Analytics2.logPinStream(presenter.getStream());
                                    } else {
                                        Analytics2.logUnpinStream(presenter.getStream());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,9768,new Class[]{Throwable.class},Void.TYPE)){
                                PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,9768,new Class[]{Throwable.class},Void.TYPE);
                            }else {
                                // The failure toast names the action that was tried, so a failed
                                // unpin request shows the did-not-cancel-pin message.
                                view.setClickable(true);
                                int message = pinRequested ? R.string.streams_toast_didNotPinStream : R.string.streams_toast_didNotCancelPinStream;
                                ToastUtils.showToast(StreamOne2OneSettingActivity.this, message);
                            }
                        }
                    });
        }
    }

    private Action1<Void> createDeleteClickAction() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false,9754,new Class[0],Action1.class)){
            return (Action1<Void>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,9754,new Class[0],Action1.class);
        }else {
            return this::onDeleteConfirmed;
        }
    }

    /**
     * Unlike the pin path, this reads the stream held by the screen, which only showStream sets,
     * so a tap before the first detail load does nothing. The quit is logged to analytics before
     * the user confirms, and quitStream runs once for each value the confirmation observable
     * emits.
     */
    void onDeleteConfirmed(Void aVoid){
        Stream stream = screen.getStream();
        if(stream != null){
            Analytics2.logQuitStream(stream);
            Action1<Void> quitAction = confirmed -> quitStream(this, confirmed);
            ServiceLocator2.get(StreamProxy.class).confirmExitOne2OneStream(this, stream).subscribe(quitAction);
        }
    }

    /**
     * Shows a progress dialog, asks the presenter to quit, and passes the dialog plus success and
     * error messages to ErrorHandler for the result; doOnTerminate then reloads stream, members
     * and pin status whichever way the quit ends.
     */
    void quitStream(Context context, Void aVoid){
        ProgressDialog progressDialog = new ProgressDialog(context);
        DialogUtils.showDialog(this, progressDialog);

        presenter.quit()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::loadAll)
                .subscribe(new ErrorHandler<Void>(context, progressDialog)
                        .setSuccessMessage(R.string.streams_toast_didQuitStream_title)
                        .setErrorMessage(R.string.streams_toast_didNotQuitStream_title));
    }

    void loadAll(){
        presenter.reloadStream();
        presenter.reloadMembers();
        presenter.loadPinStatus();
    }

    /**
     * onCreate starts no detail load of its own, so the first display also comes from here, and
     * later resumes refresh the page again.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,9755,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,9755,new Class[0],Void.TYPE);
        }else {
            super.onResume();
            loadStreamDetail();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,9756,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,9756,new Class[0],Void.TYPE);
        }else {
            super.onDestroy();
        }
    }

    private Action1<User> createMemberClickAction() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false,9757,new Class[0],Action1.class)){
            return (Action1<User>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,9757,new Class[0],Action1.class);
        }else {
            return this::selectMember;
        }
    }

    void selectMember(User user){
        presenter.selectMember(user);
    }

    private void loadStreamDetail() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,9758,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,9758,new Class[0],Void.TYPE);
        }else {
            // Members are requested only after a stream detail arrives, so showMembers always
            // follows showStream; each detail emission opens a new members subscription.
            presenter.streamDetail()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber2<Stream>(){

                        public static ChangeQuickRedirect patchRedirect;
                        @Override
                        public void onNext(Stream stream) {
                            if (PatchProxy.isSupport(new Object[]{stream}, this, patchRedirect, false,9770,new Class[]{Stream.class},Void.TYPE)){
                                PatchProxy.accessDispatch(new Object[]{stream}, this, patchRedirect, false,9770,new Class[]{Stream.class},Void.TYPE);
                            }else {
                                screen.showStream(stream, presenter.isOwner());
                                presenter.getMembers().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2<List<User>>(){

                                    public static ChangeQuickRedirect patchRedirect;
                                    @Override
                                    public void onNext(List<User> members) {
                                        if (PatchProxy.isSupport(new Object[]{members}, this, patchRedirect, false,9771,new Class[]{List.class},Void.TYPE)){
                                            PatchProxy.accessDispatch(new Object[]{members}, this, patchRedirect, false,9771,new Class[]{List.class},Void.TYPE);
                                        }else {
                                            screen.showMembers(members, presenter.isOwner(), presenter.getCurrentUserId());
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
    }

    private void reloadStream() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false,9759,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,9759,new Class[0],Void.TYPE);
        }else {
            loadStreamDetail();
        }
    }

    /**
     * Runs as the doOnTerminate step of a pin request, on the main thread.
     */
    void refresh(){
        reloadStream();
    }
}
