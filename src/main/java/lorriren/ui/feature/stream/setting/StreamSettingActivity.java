/*
 * Hosts the settings page for one stream, whose id comes from the launching intent, and wires a
 * presenter and a screen together. Screen clicks and presenter events are bound to handlers in
 * onCreate. Each edit (birthday, type, cover, names, pin, exit) shows feedback and calls a
 * presenter method. The edits then reload through loadStreamSetting. A load fetches the stream
 * first, and only once it arrives fetches members and unconfirmed users, so the screen always
 * receives the stream before either list.
 */
package lorriren.ui.feature.stream.setting;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import lorriren.R;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.model.data.Pending;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.feature.pick.PickActivity;
import lorriren.ui.feature.stream.baby.BabyStreamJoinTipDialog;
import lorriren.util.rx.ui.AlbumActions;
import lorriren.util.rx.ui.ContextSubscriber;
import lorriren.util.rx.ui.ProgressSubscriber;
import solid.rx.ValueSubscriber;
import solid.util.DialogUtils;
import solid.util.Toaster;

import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;

public class StreamSettingActivity
    extends BaseActivity<StreamOne2OneSettingPresenter, StreamSettingScreen> {

  /**
   * Id of the stream this page edits; compared against change events so that only this stream
   * triggers a reload.
   */
  private long streamId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stream_setting);

    // A missing extra yields 0, which is then passed to the presenter as the id.
    streamId = getIntent().getLongExtra("stream_id", 0);
    // The presenter is built before the screen because the screen's constructor takes it.
    presenter = new StreamOne2OneSettingPresenter(this, streamId);
    screen = new StreamSettingScreen(this, presenter);

    // Reload events are not filtered: any emitted id reloads this page, unlike the change events
    // below.
    bind(presenter.streamReloadEvents(), this::onReloadRequested);

    bind(presenter.streamChangeEvents(), createStreamIdAction());
    // The handler that runs is the one the factory returns, whatever its name suggests: pinClicks
    // opens the birthday picker, coverClicks changes the stream type, renameClicks toggles the
    // pin, deleteClicks renames the baby and babyBirthdayClicks asks to exit.
    bind(screen.addClicks, createViewAction());
    bind(screen.memberClicks, createStreamAction());
    bind(screen.memberDeleteClicks, createStreamSelectAction());
    bind(screen.pinClicks, createDateAction());
    bind(screen.coverClicks, createPickAction());
    bind(screen.babyRelationClicks, createJoinTipAction());
    bind(screen.babyNameClicks, this::onRefreshRequested);
    bind(screen.scrollClicks, createPhotoSelectAction());
    bind(screen.shortcutClicks, createCoverSettingAction());
    bind(screen.deleteClicks, createInviteAction());
    bind(screen.renameClicks, createPinToggleAction());
    bind(screen.babyBirthdayClicks, createReloadAction());
  }

  /**
   * The emitted id is ignored; every event leads to a full reload.
   */
  void onReloadRequested(Long stream) {
    reloadStream();
  }

  void onRefreshRequested(Void creatorUser) {
    presenter.refresh();
  }

  @Override protected void onResume() {
    super.onResume();
    // Loading here rather than in onCreate refreshes the page each time it returns to the
    // foreground.
    loadStreamSetting();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  private Action1<View> createViewAction() {
    return this::onViewClicked;
  }

  void onViewClicked(View clickView) {
    this.presenter.onAddClicked();
  }

  private Action1<User> createStreamAction() {
    return this::bindStream;
  }

  void bindStream(User streamItem) {
    presenter.onMemberClicked(streamItem);
  }

  private Action1<User> createStreamSelectAction() {
    return streamItem -> saveStreamItem(this, streamItem);
  }

  void saveStreamItem(final Context context, final User streamItem) {
    // The screen drops the row using the id delivered by the presenter call, not the clicked item
    // itself; a null item would throw before the call.
    presenter.removeMember(streamItem.id).a(AndroidSchedulers.a()).b(new ContextSubscriber<Long>(context) {
      @Override public void a_(Long memberId) {
        onMemberRemoved(memberId);
      }

      public void onMemberRemoved(Long memberId) {
        screen.removeMember(memberId);
      }
    });
  }

  private void loadStreamSetting() {
    presenter.loadStream().a(AndroidSchedulers.a()).b(new ValueSubscriber<Stream>() {
      @Override public void a_(Stream stream) {
        onStreamLoaded(stream);
      }

      public void onStreamLoaded(Stream stream) {
        // The current user is handed over with the stream so the screen can render per-user state.
        screen.setStream(stream, presenter.currentUser());

        // Members and unconfirmed users are requested independently inside the stream callback, so
        // neither list loads if the stream load never delivers a value.
        presenter.loadMembers().a(AndroidSchedulers.a()).b(new ValueSubscriber<List<User>>() {
          @Override public void a_(List<User> members) {
            onMembersLoaded(members);
          }

          public void onMembersLoaded(List<User> members) {
            // The creator id accompanies the member list alongside the current user.
            screen.setMembers(members, presenter.currentUser(), presenter.getCreatorId());
          }
        });

        presenter.loadUnconfirmedUsers().a(AndroidSchedulers.a()).b(new ValueSubscriber<List<Pending>>() {
          @Override public void a_(List<Pending> users) {
            onUnconfirmedUsersLoaded(users);
          }

          public void onUnconfirmedUsersLoaded(List<Pending> users) {
            screen.setUnconfirmedUsers(users);
          }
        });
      }
    });
  }

  private Action1<Long> createStreamIdAction() {
    return this::onStreamIdChanged;
  }

  void onStreamIdChanged(Long changedStreamId) {
    // The boxed Long is unboxed for the comparison, so equal values match numerically; a null
    // event would throw here.
    if (streamId == changedStreamId) {
      loadStreamSetting();
    }
  }

  private Action1<Void> createDateAction() {
    return this::showDatePicker;
  }

  void showDatePicker(Void event) {
    Calendar calendar = Calendar.getInstance();
    // Assumes the screen already holds a stream with a baby; the birthday is read as epoch
    // milliseconds to seed the picker.
    calendar.setTimeInMillis(screen.getStream().baby.birthday);
    // Month is passed through unchanged because both Calendar and DatePickerDialog count months
    // from 0.
    DialogUtils.show(this, new DatePickerDialog(this, this::onDateSet, calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
  }

  void onDateSet(DatePicker picker, int year, int month, int day) {
    Calendar calendar = Calendar.getInstance();
    // Only year, month and day are set, so the hour, minute, second and millisecond of the moment
    // of picking remain in the timestamp: picking 2 March at 14:05 stores 2 March 14:05 local
    // time.
    calendar.set(year, month, day);
    changeStreamOwner(calendar.getTimeInMillis());
  }

  private Action1<Void> createPickAction() {
    return this::showCoverPicker;
  }

  void showCoverPicker(Void event) {
    // The integer the option chooser delivers is used directly as the new stream type.
    AlbumActions.chooseOption(this).c(this::changeStreamType);
  }

  private Action1<String> createJoinTipAction() {
    return this::showBabyJoinTip;
  }

  void showBabyJoinTip(String event) {
    Stream stream = screen.getStream();
    // The tip is skipped until a stream has been loaded into the screen.
    if (stream != null) {
      DialogUtils.show(this, new BabyStreamJoinTipDialog(this, stream));
    }
  }

  // Saves the date picked for the stream's baby and reloads the settings afterwards
  private void changeStreamOwner(long timestamp) {
    ProgressDialog progressDialog = new ProgressDialog(this);
    DialogUtils.show(this, progressDialog);
    presenter.updateBirthday(timestamp)
        .a(AndroidSchedulers.a())
        .a(this::onStreamChanged)
        .b(new ProgressSubscriber(this, progressDialog).setSuccessMessage(R.string.modify_success)
            .setFailMessage(R.string.modify_fail));
  }

  /**
   * Referenced from the birthday update chain so the page reloads after the change.
   */
  void onStreamChanged() {
    reloadStream();
  }

  private void changeStreamType(int streamType) {
    ProgressDialog progressDialog = new ProgressDialog(this);
    DialogUtils.show(this, progressDialog);
    presenter.updateStreamType(streamType)
        .a(AndroidSchedulers.a())
        .a(this::refreshStream)
        .b(new ProgressSubscriber(this, progressDialog).setSuccessMessage(R.string.modify_success)
            .setFailMessage(R.string.modify_fail));
  }

  void refreshStream() {
    reloadStream();
  }

  /**
   * Single funnel for every post-edit refresh; all the small handlers delegate here.
   */
  final void reloadStream() {
    loadStreamSetting();
  }

  private Action1<Void> createPhotoSelectAction() {
    return this::openPhotoPicker;
  }

  void openPhotoPicker(Void v) {
    PickActivity.start(this, getString(R.string.select_photo), false, false, true);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result for request code 100 is handled; any other result, or no loaded
    // stream, is ignored.
    if (requestCode == 100 && resultCode == RESULT_OK) {
      Stream stream = screen.getStream();
      if (stream == null) return;

      if (data != null && data.getData() != null) {
        // Only the path portion of the returned URI is passed on; an empty path aborts without
        // showing a dialog.
        String uri = data.getData().getPath();
        if (TextUtils.isEmpty(uri)) {
          return;
        }

        ProgressDialog progressDialog = new ProgressDialog(this);
        DialogUtils.show(this, progressDialog);
        // The current id, name and pinned flag are sent together with the new cover path.
        presenter.updateCover(stream.id, stream.name, stream.pinned, uri)
            .a(AndroidSchedulers.a())
            .a(this::refreshStream)
            .b(new ProgressSubscriber(this, progressDialog).setSuccessMessage(R.string.modify_success)
                .setFailMessage(R.string.modify_fail));
      }
    }
  }

  private Action1<Void> createCoverSettingAction() {
    return this::showRenameDialog;
  }

  void showRenameDialog(Void event) {
    // Reads the stream from the presenter, not the screen, so this works from whatever the
    // presenter holds.
    Stream stream = presenter.getStream();
    if (stream == null) return;

    // A null or empty name becomes an empty default for the input field.
    String name = !TextUtils.isEmpty(stream.name) ? stream.name : "";
    // The dialog title depends on whether the stream is a baby stream.
    String title = stream.isBaby() ? getResources().getString(R.string.streams_action_rename_babyStream)
        : getResources().getString(R.string.streams_action_renameStream);
    AlbumActions.inputText(this, title, name, "streamsSettings").b(new ValueSubscriber<String>() {
      @Override public void a_(String name) {
        onNameEntered(name);
      }

      public void onNameEntered(String name) {
        ProgressDialog progressDialog = new ProgressDialog(StreamSettingActivity.this);
        // The progress dialog is shown directly here, whereas the other handlers go through
        // DialogUtils.
        progressDialog.show();
        presenter.rename(name)
            .a(AndroidSchedulers.a())
            .a(() -> onDismissed())
            .b(new ProgressSubscriber(StreamSettingActivity.this,
                progressDialog).setSuccessMessage(R.string.modify_success)
                .setFailMessage(R.string.modify_fail));
      }

      void onDismissed() {
        reloadStream();
      }
    });
  }

  private Action1<Void> createInviteAction() {
    return this::showRenameBabyDialog;
  }

  void showRenameBabyDialog(Void event) {
    String title = getResources().getString(R.string.streams_action_rename_babyStream);
    Stream stream = presenter.getStream();
    if (stream == null) return;

    // Assumes the stream has a baby; the baby's current name prefills the input.
    String defaultValue = stream.baby.name;
    AlbumActions.inputText(this, title, defaultValue, "streamsSettings")
        .b(new ValueSubscriber<String>() {
          @Override public void a_(String name) {
            onNameEntered(name);
          }

          public void onNameEntered(String name) {
            ProgressDialog progressDialog = new ProgressDialog(StreamSettingActivity.this);
            DialogUtils.show(StreamSettingActivity.this, progressDialog);
            presenter.renameBaby(name)
                .a(AndroidSchedulers.a())
                .a(() -> onDismissed())
                .b(new ProgressSubscriber(StreamSettingActivity.this,
                    progressDialog).setSuccessMessage(R.string.modify_success)
                    .setFailMessage(R.string.modify_fail));
          }

          void onDismissed() {
            reloadStream();
          }
        });
  }

  private Action1<Void> createReloadAction() {
    return this::showDeleteDialog;
  }

  void showDeleteDialog(Void event) {
    Stream stream = screen.getStream();
    if (stream == null) return;

    // The confirmation value carries no data; exitStream receives it but does not read it.
    Action1<Void> next = confirmed -> exitStream(this, confirmed);
    // Baby streams and ordinary streams get different confirmation prompts, but both lead to the
    // same exit.
    if (stream.isBaby()) {
      AlbumActions.confirmExitBabyStream(this).c(next);
    } else {
      AlbumActions.confirmExitStream(this).c(next);
    }
  }

  void exitStream(final Context context, Void boolValue) {
    final ProgressDialog progressDialog = new ProgressDialog(context);
    DialogUtils.show(this, progressDialog);
    // On exit the success and failure toasts use the exit strings instead of the modify strings.
    presenter.exitStream()
        .a(AndroidSchedulers.a())
        .a(this::refreshAll)
        .b(new ProgressSubscriber(context, progressDialog).setSuccessMessage(R.string.exit_success)
            .setFailMessage(R.string.exit_fail));
  }

  /**
   * Referenced from the exit chain; removes the stream, clears the cache and closes, in that
   * order.
   */
  void refreshAll() {
    presenter.removeStream();
    presenter.clearCache();
    presenter.close();
  }

  private Action1<Void> createPinToggleAction() {
    return this::togglePin;
  }

  void togglePin(Void event) {
    Stream stream = presenter.getStream();
    if (stream == null) return;

    // The target state is computed once and captured. The toasts then report the state that was
    // requested, not the one the reload brings back.
    final boolean pinned = !stream.pinned;
    presenter.setPinned(pinned)
        .a(AndroidSchedulers.a())
        .a(() -> reloadStream())
        .b(new Subscriber<Void>() {
          @Override public void a_(Void aVoid) {
            onPinToggled(aVoid);
          }

          // Completion needs no action here; the reload is attached earlier in the chain.
          @Override public void n_() {

          }

          @Override public void a(Throwable throwable) {
            // A failure toast reports which direction failed, using the captured target state.
            int toastString = pinned ? R.string.pin_stream_fail : R.string.unpin_stream_fail;
            Toaster.show(StreamSettingActivity.this, toastString);
          }

          public void onPinToggled(Void event) {
            int toastString =
                pinned ? R.string.streams_toast_didPinStream_title : R.string.unpin_stream_success;
            Toaster.show(StreamSettingActivity.this, toastString);
          }
        });
  }
}
