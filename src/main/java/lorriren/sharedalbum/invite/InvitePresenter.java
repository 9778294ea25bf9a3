/*
 * Runs the join-by-invite-code flow for shared albums as RxJava chains that switch between IO and
 * main threads. invite looks up the album for a code, runs the caller's dismiss callback, and
 * usually asks the user to confirm in a dialog. A chat invite for an existing member skips that
 * dialog. On confirm it calls the join API. A resulting stream response either shows a pending
 * message or waits for the stream to appear and then opens it. Errors, including the local
 * exception for existing membership, end in handleInviteError, which shows a toast or opens the
 * stream. The loading dialog and the wait subscription are static fields shared by all calls, and
 * inputInviteCode feeds typed codes into invite.
 */
package lorriren.sharedalbum.invite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.core.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.api.Api;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.ImageLoader;
import lorriren.Navigator;
import io.reactivex.Observable;
import lorriren.ResponseUnwrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lorriren.ServiceLocator;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.ToastUtils;
import lorriren.commonuilib.widget.DialogHelper;
import lorriren.commonuilib.widget.InviteDialog;
import lorriren.model.SessionStreamModel;
import lorriren.model.api.response.NSharedAlbumData;
import lorriren.model.api.response.NSharedAlbumResponse;
import lorriren.model.api.response.NStreamResponse;
import lorriren.model.error.EPClientError;
import lorriren.model.error.EPServerError;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.widget.JoinSharedAlbumDialogView;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.util.concurrent.TimeUnit;

public class InvitePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only one loading dialog is tracked. showLoading leaves an already showing one alone, and
     * dismissLoading clears the field.
     */
    private static ProgressDialog progressDialog;
    /**
     * Holds the latest wait-for-stream subscription so that both cancelling the loading dialog and
     * onStreamJoined can dispose it. A later join overwrites it.
     */
    private static Disposable subscription;

    /**
     * Returns the Disposable for the whole chain. Disposing it stops the flow at whatever step it
     * has reached. The seed value 0 only starts the chain and is passed, unused, to
     * requestSharedAlbum. Network calls run on IO, while dialogs, toasts and navigation run on the
     * main thread. Errors raised anywhere in this chain go to handleInviteError, not to the
     * caller.
     */
    public static Disposable invite(Context context, String inviteCode, Consumer dismissCallback, boolean isFromChat) {
        return PatchProxy.isSupport(new Object[]{context, inviteCode, dismissCallback, new Byte(isFromChat ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8607, new Class[]{Context.class, String.class, Consumer.class, Boolean.TYPE}, Disposable.class)
                ? (Disposable) PatchProxy.accessDispatch(new Object[]{context, inviteCode, dismissCallback, new Byte(isFromChat ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8607, new Class[]{Context.class, String.class, Consumer.class, Boolean.TYPE}, Disposable.class)
                : Observable.just(Integer.valueOf(0))
                        .observeOn(Schedulers.io())
                        .map(integer -> requestSharedAlbum(inviteCode, integer))
                        .filter(InvitePresenter::hasResponse)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(response -> buildJoinObservable(dismissCallback, isFromChat, context, response))
                        .observeOn(Schedulers.io())
                        .map(pair -> confirmStreamJoin(inviteCode, pair))
                        .filter(InvitePresenter::isStreamResponse)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(object -> handleStreamResponse(context, object))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(InvitePresenter::ignore, throwable -> handleInviteError(context, dismissCallback, throwable));
    }

    /**
     * Runs on IO. ResponseUnwrapper yields the response body or throws, and a thrown error ends
     * the chain in handleInviteError.
     */
    static final NSharedAlbumResponse requestSharedAlbum(String inviteCode, Integer integer) throws Exception {
        return ResponseUnwrapper.unwrap(((Api) ServiceLocator.getInstance().get(BeanKeys.BEAN_API)).getSharedAlbumByInviteCode(inviteCode));
    }

    static final boolean hasResponse(NSharedAlbumResponse nSharedAlbumResponse) throws Exception {
        return nSharedAlbumResponse != null;
    }

    /**
     * Emits an (accepted, album) pair. If a chat invite comes from someone already in the stream,
     * it emits true at once with no dialog. confirmStreamJoin then turns that into
     * EPStreamMemberExistException, so the stream simply opens. Otherwise the dialog's Boolean is
     * zipped with the album data, and zip emits only once the dialog has produced a value.
     */
    static final Observable<Pair> buildJoinObservable(Consumer dismissCallback, boolean isFromChat, Context context, NSharedAlbumResponse response) throws Exception {
        // The caller's dialog is dismissed before the invite dialog opens. handleInviteError may
        // call it again if a server error follows.
        if (dismissCallback != null) {
            dismissCallback.accept(null);
        }
        NSharedAlbumData data = response.data;
        return isFromChat && data.isStreamMember
                ? Observable.zip(Observable.just(true), Observable.just(data), InvitePresenter::makePair)
                : Observable.zip(
                        showInviteDialog(context, data.coverUrl, data.name, data.owner + "", data.createdAt, data.membersCount, data.mediasCount, data.isStreamMember),
                        Observable.just(data),
                        InvitePresenter::makeStreamPair);
    }

    /**
     * Same body as makeStreamPair: both pack the accepted flag and the album into an androidx
     * Pair.
     */
    static final Pair makePair(Boolean isAccepted, NSharedAlbumData data) throws Exception {
        return new Pair(isAccepted, data);
    }

    static final Pair makeStreamPair(Boolean isAccepted, NSharedAlbumData data) throws Exception {
        return new Pair(isAccepted, data);
    }

    /**
     * Runs on IO. For true it logs a confirm event and joins, returning the NStreamResponse. For
     * false it logs a cancel event and returns a bare Object, which isStreamResponse filters out,
     * so nothing more happens. A member gets EPStreamMemberExistException before any join call, so
     * the error handler opens their stream. Example: a non-member confirms and the join succeeds,
     * so the NStreamResponse passes the filter and reaches handleStreamResponse.
     */
    static final Object confirmStreamJoin(String inviteCode, Pair pair) throws Exception {
        if (((Boolean) pair.first).booleanValue()) {
            Analytics2.onEvent("showInviteDialog", "confirm");
            if (pair.second != null && ((NSharedAlbumData) pair.second).isStreamMember) {
                throw new EPStreamMemberExistException(((NSharedAlbumData) pair.second).streamId);
            }
            try {
                return ResponseUnwrapper.unwrap(((Api) ServiceLocator.getInstance().get(BeanKeys.BEAN_API)).joinStreamByCode(inviteCode));
            } catch (EPServerError ex) {
                // 20307: the user already belongs to this stream
                if (ex.getErrorCode() != 20307) {
                    throw ex;
                } else {
                    throw new EPStreamMemberExistException(((NSharedAlbumData) pair.second).streamId);
                }
            }
        } else {
            Analytics2.onEvent("showInviteDialog", "cancel");
            return new Object();
        }
    }

    static final boolean isStreamResponse(Object object) throws Exception {
        return object instanceof NStreamResponse;
    }

    /**
     * A pending join only shows the server's message. Otherwise a loading dialog opens and the
     * code waits for the session stream model to emit this stream's id. If no such id arrives
     * within 2000 ms, the timeout substitutes the joined id itself, so onStreamJoined runs either
     * way. This wait lives in the static subscription field, outside the chain that invite
     * returns, and cancelling the loading dialog disposes it.
     */
    static final void handleStreamResponse(Context context, Object object) throws Exception {
        if (object instanceof NStreamResponse) {
            NStreamResponse nStreamResponse = (NStreamResponse) object;
            if (nStreamResponse.data.pendingJoin) {
                ToastUtils.show(context, ((NStreamResponse) object).message);
            } else {
                long streamId = nStreamResponse.data.id;
                showLoading(context);
                SessionStreamModel model = (SessionStreamModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_STREAM_MODEL);
                if (model != null) {
                    // wait until the joined stream shows up, or fall back to its id after the timeout
                    subscription = model.streamUpdates()
                            .filter(updatedId -> isSameStream(streamId, updatedId))
                            .timeout(2000L, TimeUnit.MILLISECONDS, Observable.just(Long.valueOf(streamId)))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(updatedId -> onStreamJoined(context, streamId, updatedId));
                }
            }
        }
    }

    /**
     * Compares after unboxing, so two distinct Long objects holding the same id match.
     */
    static final boolean isSameStream(long id, Long aLong) throws Exception {
        return aLong.longValue() == id;
    }

    /**
     * Both a matching update and the timeout fallback land here. The emitted id is ignored and the
     * captured streamId is opened instead. Disposing afterwards stops later matching updates from
     * opening the stream again.
     */
    static final void onStreamJoined(Context context, long streamId, Long aVoid) throws Exception {
        dismissLoading();
        Navigator.openStream(context, streamId);
        subscription.dispose();
    }

    /**
     * Items that reach the subscriber need no more work, because handleStreamResponse already
     * acted on them in doOnNext.
     */
    static final void ignore(Object o) throws Exception {
    }

    /**
     * Server errors map the listed codes to fixed messages, fall back to the server's own message,
     * and then run the dismiss callback again. Client error 12001 shows the check-network toast.
     * EPStreamMemberExistException opens the stream the user already belongs to. Any other error
     * shows its message as a toast.
     */
    static final void handleInviteError(Context context, Consumer dismissCallback, Throwable ex) throws Exception {
        if (ex instanceof EPServerError) {
            int errorCode = ((EPServerError) ex).getErrorCode();
            if (errorCode == 20311 || errorCode == 20001) {
                ToastUtils.show(context, R.string.shared_album_invite_code_not_exist);
            } else if (errorCode == 20301) {
                ToastUtils.show(context, R.string.shared_album_does_not_exist);
            } else {
                ToastUtils.show(context, ex.getMessage());
            }
            if (dismissCallback != null) {
                dismissCallback.accept(null);
            }
        } else if (ex instanceof EPClientError && ((EPClientError) ex).getErrorCode() == 12001) {
            ToastUtils.show(context, R.string.shared_album_network_toast_checkNetwork);
        } else if (ex instanceof EPStreamMemberExistException) {
            Navigator.openStream(context, ((EPStreamMemberExistException) ex).streamId);
        } else {
            ToastUtils.show(context, ex.getMessage());
        }
    }

    /**
     * Returns the Observable that DialogHelper.create builds for the dialog, and invite reads its
     * Boolean as the user's accept or cancel choice. The show event is logged every time this
     * method runs.
     */
    public static Observable<Boolean> showInviteDialog(Context context, String coverUrl, String name, String inviterName, String sharedTime, int memberCount, int resourceCount, boolean isStreamMember) {
        Observable result;
        if (PatchProxy.isSupport(new Object[]{context, coverUrl, name, inviterName, sharedTime, new Integer(memberCount), new Integer(resourceCount), new Byte(isStreamMember ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8608, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Observable.class)) {
            result = (Observable) PatchProxy.accessDispatch(new Object[]{context, coverUrl, name, inviterName, sharedTime, new Integer(memberCount), new Integer(resourceCount), new Byte(isStreamMember ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8608, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Observable.class);
        } else {
            // The counts become strings for setInfo. The cover is loaded only when the dialog
            // calls the loader with its ImageView.
            InviteDialog dialog = new JoinSharedAlbumDialogView.Builder(context, isStreamMember).setTitle(name)
                    .setInfo(inviterName, sharedTime, memberCount + "", resourceCount + "")
                    .setCoverLoader(imageView -> loadCover(context, coverUrl, imageView)).build();
            Analytics2.onEvent("showInviteDialog", "show");
            result = DialogHelper.create(context, dialog);
        }
        return result;
    }

    /**
     * The view arrives as an Object and is cast to ImageView. The default cover placeholder shows
     * until the image loads.
     */
    static final void loadCover(Context context, String coverUrl, Object imageView) {
        ImageLoader.load(context, coverUrl, ImageLoader.defaultOptions().placeholder(R.drawable.shared_album_default_cover), (ImageView) imageView);
    }

    /**
     * The input layout is inflated fresh for each call. On confirm, the typed code goes to invite
     * with no dismiss callback and isFromChat false. The Disposable that invite returns is not
     * kept.
     */
    public static Observable<Boolean> inputInviteCode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 8609, new Class[]{Context.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 8609, new Class[]{Context.class}, Observable.class);
        } else {
            View layout = LayoutInflater.from(context).inflate(R.layout.md_input_invite_code, null);
            EditText input = (EditText) layout.findViewById(R.id.input_text);

            // Each Boolean the dialog emits passes through unchanged after onInviteCodeConfirmed
            // acts on it, so callers also see the user's choice.
            return Observable.just(Integer.valueOf(0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(integer -> showInviteCodeLoading(context, layout, input, integer))
                    .doOnNext(isAccepted -> onInviteCodeConfirmed(context, input, isAccepted));
        }
    }

    /**
     * Logs the show event and opens the inflated code-entry layout as a dialog, whose Boolean is
     * the confirm or cancel result.
     */
    static final Observable<Boolean> showInviteCodeLoading(Context context, View layout, EditText input, Integer integer) throws Exception {
        Analytics2.onEvent("clickInviteCode", "show");
        return DialogHelper.create(context, layout);
    }

    static final void onInviteCodeConfirmed(Context context, EditText input, Boolean isAccepted) throws Exception {
        if (isAccepted) {
            Analytics2.onEvent("clickInviteCode", "confirm");
            // The typed text is passed as entered, even when empty. A failed lookup then surfaces
            // through handleInviteError.
            invite(context, input.getText().toString(), null, false);
        } else {
            Analytics2.onEvent("clickInviteCode", "cancel");
        }
    }

    /**
     * If a loading dialog is already showing, nothing happens, so repeated joins do not stack
     * dialogs. Cancelling the dialog disposes the wait subscription, so onStreamJoined never runs
     * and the stream does not open.
     */
    static void showLoading(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 8610, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 8610, new Class[]{Context.class}, Void.TYPE);
        } else if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new TintProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(InvitePresenter::cancelSubscription);
            progressDialog.setMessage(context.getResources().getString(R.string.general_loading));
            progressDialog.show();
        }
    }

    static final void cancelSubscription(DialogInterface dialog) {
        if (subscription != null) {
            subscription.dispose();
        }
    }

    /**
     * Works with no dialog open. The field is reset either way, so the next showLoading builds a
     * new dialog.
     */
    static void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8611, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8611, new Class[0], Void.TYPE);
        } else {
            if (progressDialog != null) {
                DialogUtils.dismissSafely(progressDialog);
            }
            progressDialog = null;
        }
    }

    /**
     * Carries the stream id through the Rx error path so handleInviteError can open that stream
     * for an existing member.
     */
    static class EPStreamMemberExistException extends Exception {
        public long streamId;

        public EPStreamMemberExistException(long streamId) {
            this.streamId = streamId;
        }
    }

}
