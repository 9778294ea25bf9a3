/*
 * Exposes the app's dialogs as RxJava 1 Observables. Each static factory wraps an OnSubscribe in
 * Observable.create, so nothing appears until something subscribes, and every new subscription
 * builds and shows a new dialog. The OnSubscribe builds the dialog and attaches a button callback
 * that holds the subscriber; that callback emits the user's answer (a Boolean, text or other
 * value) and completes. Because each subscription creates Android views, subscribers need to
 * subscribe on the main thread. setSoftKeyboardVisible is shared by the name-editing dialogs, and
 * ActionData is the result type of the new-stream dialog.
 */
package lorriren.util.rx.observable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.WindowManager;

import lorriren.model.data.ChangePeopleConfirm;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Person;
import lorriren.model.data.StreamMedia;

import java.io.File;
import java.util.Collection;
import java.util.List;

import rx.Observable;

public final class ExDialogObservable {
  private ExDialogObservable() {}

  /**
   * Emits true for yes and false for no from the init-retry prompt, then completes.
   */
  public static Observable<Boolean> retryInit(Context context) {
    return Observable.create(new RetryInitOnSubscribe(context));
  }

  public static Observable<ActionData> newStreamDialog(Context context, boolean isCreatePeople) {
    return Observable.create(new ExDialogObservable$2(context, isCreatePeople));
  }

  public static Observable<String> joinStreamDialog(Context context) {
    return Observable.create(new JoinStreamOnSubscribe(context));
  }

  public static Observable<Boolean> jumpToRegisterDialog(Context context) {
    return Observable.create(new ExDialogObservable$4(context));
  }

  public static Observable<Boolean> secretStreamDialog(Context context) {
    return Observable.create(new ExDialogObservable$5(context));
  }

  public static Observable<Boolean> showTrafficNotifyDialog(Context context) {
    return Observable.create(new ExDialogObservable$6(context));
  }

  public static Observable<String> updateStreamDialog(Context context, String name) {
    return Observable.create(new ExDialogObservable$7(context, name));
  }

  public static Observable<String> modifyNameDialog(Context context, String name) {
    return Observable.create(new ExDialogObservable$8(context, name));
  }

  public static Observable<Integer> modifyGenderDialog(Context context) {
    return Observable.create(new ExDialogObservable$9(context));
  }

  /**
   * Emits the field's text exactly as typed, which may be empty, when the modify button is
   * pressed. The field starts with screenName and the soft keyboard is requested.
   */
  public static Observable<String> modifyScreenNameDialog(Context context, String screenName){
    return Observable.create(new ModifyScreenNameOnSubscribe(context, screenName));
  }

  /**
   * Emits true for OK and false for cancel on the invite prompt. The cancel path also dismisses
   * the dialog itself before emitting.
   */
  public static Observable<Boolean> inviteUserDialog(Context context){
    return Observable.create(new InviteUserOnSubscribe(context));
  }

  /**
   * The argument order flips here, because the OnSubscribe takes the name first and the context
   * second. A null or empty name puts the dialog in create mode; otherwise the dialog edits the
   * given name.
   */
  public static Observable<String> modifyPeopleNameDialog(Context context, String name){
    return Observable.create(new ModifyPeopleNameOnSubscribe(name, context));
  }

  /**
   * Login (positive) emits true and cancel emits false, and either then completes.
   */
  public static Observable<Boolean> userExistDialog(Context context){
    return Observable.create(new UserExistOnSubscribe(context));
  }

  /**
   * The dialog cannot be cancelled; true means the user confirmed turning sync off and false means
   * cancel.
   */
  public static Observable<Boolean> confirmDisableSync(Context context){
    return Observable.create(new ConfirmDisableSyncOnSubscribe(context));
  }

  /**
   * The dialog cannot be cancelled; true means upload now and false means upload later.
   */
  public static Observable<Boolean> confirmUploadInMobileNetwork(Context context){
    return Observable.create(new ConfirmUploadInMobileNetworkOnSubscribe(context));
  }

  /**
   * Emits true when the user confirms turning sync on.
   */
  public static Observable<Boolean> confirmEnableSync(Context context){
    return Observable.create(new ConfirmEnableSyncOnSubscribe(context));
  }

  public static Observable<Boolean> confirmDeleteStream(Context context){
    return Observable.create(new ExDialogObservable$17(context));
  }

  public static Observable<Boolean> confirmExitStream(Context context){
    return Observable.create(new ExDialogObservable$18(context));
  }

  public static Observable<Collection<StreamMedia>> removeStreamMediaDialog(Context context,
                                                                            Collection<StreamMedia> streamMedias) {
    return Observable.create(new ExDialogObservable$19(streamMedias, context));
  }

  public static Observable<Collection<Media>> encryptedMediaDialog(Context context,
                                                                   Collection<? extends Media> medias) {
    return Observable.create(new ExDialogObservable$20(medias, context));
  }

  public static Observable<Collection<MediaKey>> encryptedMediaDialog2(Context context,
                                                                       Collection<? extends MediaKey> medias) {
    return Observable.create(new ExDialogObservable$21(medias, context));
  }

  public static Observable<Collection<Media>> decryptedMediaDialog(Context context,
                                                                   Collection<? extends Media> medias) {
    return Observable.create(new ExDialogObservable$22(medias, context));
  }

  public static Observable<Collection<Media>> recyclerMediaDialog(Context context,
                                                                  Collection<? extends Media> medias) {
    return Observable.create(new ExDialogObservable$23(medias, context));
  }

  public static Observable<Collection<Media>> recyclerSecretMediaDialog(Context context,
                                                                        Collection<? extends Media> medias) {
    return Observable.create(new ExDialogObservable$24(medias, context));
  }

  public static Observable<Collection<Media>> deleteLocalMediaDialog(Context context,
                                                                     Collection<? extends Media> medias) {
    return Observable.create(new ExDialogObservable$25(medias, context));
  }

  public static Observable<Collection<Media>> deleteMediaDialog(Context context,
                                                                Collection<? extends Media> medias) {
    return Observable.create(new DeleteMediaOnSubscribe(medias, context));
  }

  public static Observable<Void> cleanDialog(Context context){
    return Observable.create(new CleanDialogOnSubscribe(context));
  }

  public static Observable<List<Media>> removeMediaFromPeopleConfirmDialog(Context context, List<Media> medias, Person people){
    return Observable.create(new RemoveFromPeopleOnSubscribe(medias, people, context));
  }

  public static Observable<List<Media>> removeMediaFromEntityConfirmDialog(Context context, List<Media> medias){
    return Observable.create(new RemoveFromEntityOnSubscribe(medias, context));
  }

  public static Observable<File> uploadAvatarDialog(Context context){
    return Observable.create(new UploadAvatarOnSubscribe(context));
  }

  public static Observable<Boolean> logout(Context context){
    return Observable.create(new LogoutOnSubscribe(context));
  }

  public static Observable<Boolean> joinInStreamByToken(Context context, String token){
    return Observable.create(new AddConfirmOnSubscribe(context, token));
  }

  public static Observable<Void> showJoinByTokenError(Context context, String token){
    return Observable.create(new ErrorOnSubscribe(context, token));
  }

  public static Observable<Boolean> confirmPeopleDefaultNameStream(Context context, String targetPeopleId){
    return Observable.create(new ModifyNameOnSubscribe(context, targetPeopleId));
  }

  public static Observable<Void> deletePeopleClusterDialog(Context context, String targetPeopleId, String clusterId){
    return Observable.create(new DeleteClusterOnSubscribe(context, targetPeopleId, clusterId));
  }

  public static Observable<Boolean> confirmCreatePeopleDialog(Context context, ChangePeopleConfirm changePeopleConfirm){
    return Observable.create(new ExDialogObservable$36(context, changePeopleConfirm));
  }

  public static Observable<Void> addFriendDialog(Context context, String targetPeopleId){
    return Observable.create(new ExDialogObservable$37(context, targetPeopleId));
  }

  public static Observable<Void> recycleFirstDialog(Context context){
    return Observable.create(new ExDialogObservable$38(context));
  }

  public static Observable<Boolean> showForgotPasswordDialog(Context context, String email, String code, String password){
    return Observable.create(new ExDialogObservable$39(context, email, code, password));
  }

  public static Observable<Void> recognizingDialog(Activity context){
    return Observable.create(new ExDialogObservable$40(context));
  }

  public static Observable<Boolean> turnonSyncDialog(Activity context){
    return Observable.create(new ExDialogObservable$41(context));
  }

  public static Observable<Integer> streamSortDialog(Activity context, int currentSort){
    return Observable.create(new ExDialogObservable$42(context, currentSort));
  }

  public static Observable<Boolean> streamShareCancelDialog(Activity context){
    return Observable.create(new ExDialogObservable$43(context));
  }

  public static Observable<Boolean> disablePasswordDialog(Context context){
    return Observable.create(new ExDialogObservable$44(context));
  }

  public static Observable<Boolean> showSetPasswordDialog(Context context){
    return Observable.create(new ExDialogObservable$45(context));
  }

  public static Observable<Boolean> openLocalDirSyncState(Context context){
    return Observable.create(new ExDialogObservable$46(context));
  }

  public static Observable<Boolean> closeLocalDirSyncState(Context context){
    return Observable.create(new ExDialogObservable$47(context));
  }

  /**
   * Asks the dialog's window to show the soft keyboard when the dialog gains focus. The name
   * dialogs in this package call it after build() and before show(), so the keyboard opens
   * together with the dialog.
   */
  static void setSoftKeyboardVisible(@NonNull Dialog dialog){
    dialog.getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }

  /**
   * Pairs an int action code, meant to be compared against the ACTION_ constants, with an untyped
   * arg. Both fields are public and mutable, so receivers read and write them directly.
   */
  public static class ActionData {
      public static final int ACTION_CANCEL = 0;
      public static final int ACTION_JOIN_STREAM = 2;
      public static final int ACTION_NEW_STREAM = 1;
      public int action;
      public Object arg;

      public ActionData(int action, Object arg) {
          this.action = action;
          this.arg = arg;
      }
  }
}
