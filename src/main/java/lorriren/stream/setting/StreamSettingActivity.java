/*
 * Runs the settings page for one stream. It reads the stream id from the launching Intent, builds
 * a presenter and a screen, and sends each screen click stream to a handler that calls the
 * presenter. Loading is a chain: the stream is fetched first, and only when it arrives are its
 * members and unconfirmed (pending) entries requested, each drawn on the main thread. Birthday,
 * name, type and pin edits call reload on success, quitting calls refreshAll, and a picked cover
 * is compressed on an io thread before it is uploaded. Many methods first ask PatchProxy whether a
 * replacement is registered for their numeric id, and if so they delegate to it and skip their own
 * body.
 */
package lorriren.stream.setting;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.Analytics2;
import lorriren.ActivitySubscriber;
import lorriren.ErrorActions;
import lorriren.ErrorHandler;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator2;
import lorriren.SimpleSubscriber2;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import lorriren.common.util.BitmapUtils;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.PathUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.Pending;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.stream.R;
import lorriren.stream.baby.BabyStreamJoinTipDialog;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * The presenter and screen fields that onCreate fills come from BaseActivity2, typed by the two
 * type arguments given here.
 */
public class StreamSettingActivity extends BaseActivity2<StreamSettingPresenter, StreamSettingScreen> {
  /**
   * Static and never assigned in the code shown. Each PatchProxy.isSupport call on the activity
   * passes it, while the anonymous subscribers pass their own static patchRedirect instead.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Read once in onCreate from the "stream_id" extra, and 0 when that extra is absent. It is
   * compared against ids from streamIdChanges and passed to ShareAction.
   */
  private long streamId;

  @Override
  public void onCreate(Bundle savedInstance) {
    // If PatchProxy reports a patch for id 9794, the call goes there with the same Bundle, and the
    // rest of onCreate does not run, including super.onCreate.
    if (PatchProxy.isSupport(new Object[]{savedInstance}, this, changeQuickRedirect, false, 9794, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{savedInstance}, this, changeQuickRedirect, false, 9794, new Class[]{Bundle.class}, Void.TYPE);
      return;
    }
    super.onCreate(savedInstance);
    setContentView(R.layout.activity_stream_group_setting);
    setToolbar(true, 0);
    this.streamId = getIntent().getLongExtra("stream_id", 0);
    // The presenter must exist before the screen, because the screen is constructed with it.
    this.presenter = new StreamSettingPresenter(this, this.streamId);
    this.screen = new StreamSettingScreen(this, this.presenter);
    // Any emission from streamLoads reruns the whole load chain, whatever id it carries.
    connect(this.presenter.streamLoads(), this::reloadOnStreamEvent);
    // Id changes only trigger a load when they name this page's stream; see onStreamIdChanged.
    connect(this.presenter.streamIdChanges(), createStreamIdAction());
    // Follow each create method to find the real handler: memberDeleteClicks leads to
    // removeMember, coverClicks opens the media picker, removeMemberClicks opens the baby rename
    // dialog, and babyRelationshipClicks shows the join tip.
    connect(this.screen.inviteClicks, createHeaderClickAction());
    connect(this.screen.memberAvatarClicks, createPhotoPickAction());
    connect(this.screen.memberDeleteClicks, createCoverAction());
    connect(this.screen.babyBirthdayClicks, createBirthdayAction());
    connect(this.screen.babyGenderClicks, createGenderAction());
    connect(this.screen.babyRelationshipClicks, createBabyJoinAction());
    connect(this.screen.shortcutClicks, this::refreshStream);
    connect(this.screen.coverClicks, createAddMediaAction());
    connect(this.screen.renameClicks, createRenameAction());
    connect(this.screen.removeMemberClicks, createRenameBabyAction());
    connect(this.screen.pinClicks, createPinAction());
    connect(this.screen.deleteClicks, createExitAction());
    // The share action is built here, so the share info it gets is read from the presenter once,
    // at creation time, not on each click.
    connect(this.screen.qrCodeClicks, createShareAction());
  }

  final void reloadOnStreamEvent(Long id) {
    reload();
  }

  /**
   * Like the other create methods, it returns the patched Action1 when PatchProxy has one for its
   * id, and otherwise a reference to the local handler. It is called only from onCreate.
   */
  private Action1<Long> createStreamIdAction() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9801, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9801, new Class[0], Action1.class) : this::onStreamIdChanged;
  }

  final void onStreamIdChanged(Long changedId) {
    // Unboxing means a null id throws NullPointerException. With streamId 42, an emission of 7 is
    // ignored and an emission of 42 starts loadStreamDetails.
    if (this.streamId == changedId.longValue()) {
      loadStreamDetails();
    }
  }

  private Action1<View> createHeaderClickAction() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9797, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9797, new Class[0], Action1.class) : this::onHeaderClick;
  }

  /**
   * The clicked View is ignored; the presenter decides what the primary action does.
   */
  final void onHeaderClick(View view) {
    this.presenter.onPrimaryAction();
  }

  private Action1<User> createPhotoPickAction() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9798, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9798, new Class[0], Action1.class) : this::onPhotoPick;
  }

  final void onPhotoPick(User user) {
    this.presenter.selectMember(user);
  }

  final void refreshStream(Void aVoid) {
    this.presenter.refresh();
  }

  private Action1<User> createCoverAction() {
    // The lambda passes the activity itself as the Context that removeMember hands to
    // ActivitySubscriber.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9799, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9799, new Class[0], Action1.class) : user -> removeMember(this, user);
  }

  /**
   * The member row is removed using the id the presenter emits, not user.id, so the screen
   * drops whatever the presenter reports as removed.
   */
  final void removeMember(Context context, User user) {
    // The result is observed on the main thread so that screen.removeMember changes views on the
    // UI thread. Errors go to ActivitySubscriber's own handling, because this subscriber only
    // overrides onNext.
    this.presenter.removeMember(user.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivitySubscriber(context) {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onNext(Object o) {
        // The raw subscriber receives Object, so this cast expects removeMember to emit Long
        // values.
        onMemberRemoved((Long) o);
      }

      public void onMemberRemoved(Long memberId) {
        if (PatchProxy.isSupport(new Object[]{memberId}, this, patchRedirect, false, 9841, new Class[]{Long.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{memberId}, this, patchRedirect, false, 9841, new Class[]{Long.class}, Void.TYPE);
        } else {
          StreamSettingActivity.this.screen.removeMember(memberId.longValue());
        }
      }
    });
  }

  @Override
  public void onResume() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9795, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9795, new Class[0], Void.TYPE);
      return;
    }
    super.onResume();
    // onCreate does not load, so this call covers the first display. It also refreshes the page
    // each time the user comes back from a picker, dialog or other screen.
    loadStreamDetails();
  }

  /**
   * For a given load, setStream always runs before the member requests start, because they start
   * inside the stream callback. The members and unconfirmed requests then run side by side and may
   * finish in either order. Each call to this method opens a new set of subscriptions.
   */
  private void loadStreamDetails() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9800, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9800, new Class[0], Void.TYPE);
    } else {
      this.presenter.loadStream().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onNext(Object o) {
          onStreamLoaded((Stream) o);
        }

        public void onStreamLoaded(Stream stream) {
          if (PatchProxy.isSupport(new Object[]{stream}, this, patchRedirect, false, 9842, new Class[]{Stream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stream}, this, patchRedirect, false, 9842, new Class[]{Stream.class}, Void.TYPE);
            return;
          }
          // isOwner is read only after the stream has been delivered, so the screen gets the owner
          // flag as the presenter reports it at that moment.
          StreamSettingActivity.this.screen.setStream(stream, StreamSettingActivity.this.presenter.isOwner());
          StreamSettingActivity.this.presenter.loadMembers().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNext(Object o) {
              onMembersLoaded((List) o);
            }

            public void onMembersLoaded(List<User> members) {
              if (PatchProxy.isSupport(new Object[]{members}, this, patchRedirect, false, 9843, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{members}, this, patchRedirect, false, 9843, new Class[]{List.class}, Void.TYPE);
              } else {
                // setMembers gets the owner flag together with the current user id, which is boxed
                // into a Long here.
                StreamSettingActivity.this.screen.setMembers(members, StreamSettingActivity.this.presenter.isOwner(), Long.valueOf(StreamSettingActivity.this.presenter.getCurrentUserId()));
              }
            }
          });
          StreamSettingActivity.this.presenter.loadUnconfirmedMembers().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNext(Object o) {
              onUnconfirmedLoaded((List) o);
            }

            public void onUnconfirmedLoaded(List<Pending> members) {
              if (PatchProxy.isSupport(new Object[]{members}, this, patchRedirect, false, 9844, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{members}, this, patchRedirect, false, 9844, new Class[]{List.class}, Void.TYPE);
              } else {
                StreamSettingActivity.this.screen.setUnconfirmedMembers(members);
              }
            }
          });
        }
      });
    }
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9796, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9796, new Class[0], Void.TYPE);
    } else {
      // Nothing runs here beyond the base class teardown.
      super.onDestroy();
    }
  }

  private Action1<Void> createBirthdayAction() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9802, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9802, new Class[0], Action1.class) : this::showBirthdayPicker;
  }

  final void showBirthdayPicker(Void aVoid) {
    // The picker opens on the stored birthday, so the screen's stream and its babyInfo must
    // already be loaded, or this line throws NullPointerException. A stored value of 0 opens the
    // picker at the epoch.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(this.screen.getStream().babyInfo.birthday);
    DialogUtils.show(this, new DatePickerDialog(this, this::onBirthdayPicked, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
  }

  final void onBirthdayPicked(DatePicker datePicker, int year, int month, int day) {
    Calendar calendar2 = Calendar.getInstance();
    // Month is zero-based as DatePicker delivers it, so the third month arrives as 2. Calendar.set
    // keeps the hour, minute, second and millisecond from getInstance, so the saved timestamp also
    // carries the time of day of the pick.
    calendar2.set(year, month, day);
    updateBirthday(calendar2.getTimeInMillis());
    // The event is tracked as soon as the update request is started, before any answer comes back.
    Analytics2.track("inputBabyBirthday", "settings");
  }

  private Action1<Void> createGenderAction() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9803, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9803, new Class[0], Action1.class) : this::showGenderDialog;
  }

  final void showGenderDialog(Void aVoid) {
    // The dialog emits the chosen mode as an integer, which onModeSelected passes on to
    // updateStreamType.
    ServiceLocator2.get(StreamProxy.class).modifyGenderDialog(this).subscribe(this::onModeSelected);
  }

  private Action1<String> createBabyJoinAction() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9804, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9804, new Class[0], Action1.class) : this::showBabyJoinTip;
  }

  /**
   * The relationship string from the click is not used. The dialog only needs the loaded stream,
   * so before the stream arrives a click does nothing.
   */
  final void showBabyJoinTip(String relationship) {
    Stream stream = this.screen.getStream();
    if (stream != null) {
      DialogUtils.show(this, new BabyStreamJoinTipDialog(this, stream));
    }
  }

  private void updateBirthday(long time) {
    if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 9805, new Class[]{Long.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 9805, new Class[]{Long.TYPE}, Void.TYPE);
      return;
    }
    final ProgressDialog progressDialog = new ProgressDialog(this);
    DialogUtils.show(this, progressDialog);
    // ErrorHandler owns the progress dialog and the two toast messages. Because doOnNext comes
    // before subscribe, reload starts before ErrorHandler's onNext runs, and only on success.
    this.presenter.updateBirthday(time).observeOn(AndroidSchedulers.mainThread()).doOnNext(saved -> onBirthdaySaved()).subscribe(new ErrorHandler<Void>((Context) this, progressDialog).setSuccessMessage(R.string.streams_toast_didModify).setErrorMessage(R.string.streams_toast_didNotModify_title));
  }

  final void onBirthdaySaved() {
    reload();
  }

  private Action1<Void> createRenameAction() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9814, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9814, new Class[0], Action1.class) : this::showRenameDialog;
  }

  final void showRenameDialog(Void aVoid) {
    Stream stream = this.presenter.getStream();
    if (stream != null) {
      String name = "";
      // TextUtils.isEmpty catches both null and empty names, so the dialog always gets a non-null
      // prefill ("" in those cases).
      if (!TextUtils.isEmpty(stream.name)) {
        name = stream.name;
      }
      // The last argument is a source label passed to the name dialog, and the baby rename passes
      // the same one.
      ServiceLocator2.get(StreamProxy.class).updateStreamNameDialog(this, getResources().getString(R.string.streams_action_renameStream), name, "streamsSettings").subscribe(new SimpleSubscriber2() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onNext(Object o) {
          onNameEntered((String) o);
        }

        public void onNameEntered(String name) {
          if (PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false, 9851, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect, false, 9851, new Class[]{String.class}, Void.TYPE);
            return;
          }
          final ProgressDialog progressDialog = new ProgressDialog(StreamSettingActivity.this);
          progressDialog.show();
          // The name goes to renameStream exactly as entered. On success, reload reruns the load
          // chain before ErrorHandler shows its toast.
          StreamSettingActivity.this.presenter.renameStream(name).observeOn(AndroidSchedulers.mainThread()).doOnNext(saved -> reloadAfterRename()).subscribe(new ErrorHandler<Void>((Context) StreamSettingActivity.this, progressDialog).setSuccessMessage(R.string.streams_toast_didModify).setErrorMessage(R.string.streams_toast_didNotModify_title));
        }

        final void reloadAfterRename() {
          StreamSettingActivity.this.reload();
        }
      });
    }
  }

  private Action1<Void> createRenameBabyAction() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9815, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9815, new Class[0], Action1.class) : this::showRenameBabyDialog;
  }

  final void showRenameBabyDialog(Void aVoid) {
    Stream stream = this.presenter.getStream();
    if (stream != null) {
      // The baby's own name from babyInfo fills the dialog, not the stream name, and it is passed
      // without any empty check.
      String name = stream.babyInfo.name;
      ServiceLocator2.get(StreamProxy.class).updateStreamNameDialog(this, getResources().getString(R.string.streams_action_rename_babyStream), name, "streamsSettings").subscribe(new SimpleSubscriber2() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onNext(Object o) {
          onNameEntered((String) o);
        }

        public void onNameEntered(String name) {
          if (PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false, 9853, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect, false, 9853, new Class[]{String.class}, Void.TYPE);
            return;
          }
          final ProgressDialog progressDialog = new ProgressDialog(StreamSettingActivity.this);
          DialogUtils.show(StreamSettingActivity.this, progressDialog);
          // Uses the same ErrorHandler set-up and messages as the stream rename; only the
          // presenter call differs.
          StreamSettingActivity.this.presenter.renameBabyStream(name).observeOn(AndroidSchedulers.mainThread()).doOnNext(saved -> reloadAfterRename()).subscribe(new ErrorHandler<Void>((Context) StreamSettingActivity.this, progressDialog).setSuccessMessage(R.string.streams_toast_didModify).setErrorMessage(R.string.streams_toast_didNotModify_title));
        }

        final void reloadAfterRename() {
          StreamSettingActivity.this.reload();
        }
      });
    }
  }

  private Action1<Void> createExitAction() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9816, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9816, new Class[0], Action1.class) : this::confirmExit;
  }

  final void confirmExit(Void aVoid) {
    Stream stream = this.screen.getStream();
    if (stream != null) {
      // The quit is logged as soon as the confirmation opens, before the user answers.
      Analytics2.logQuitStream(stream);
      // The Void emitted on confirmation is passed along to quitStream, which does not use it.
      Action1<Void> subscriber = confirmed -> quitStream(this, confirmed);
      // isBaby decides which confirmation dialog is shown. Both dialogs feed the same subscriber,
      // so both paths quit the same way.
      if (stream.isBaby()) {
        ServiceLocator2.get(StreamProxy.class).confirmExitBabyStream(this, stream).subscribe(subscriber);
      } else {
        ServiceLocator2.get(StreamProxy.class).confirmExitStream(this, stream).subscribe(subscriber);
      }
    }
  }

  /**
   * The success and error toasts come from ErrorHandler. The reload of all three runs first, and only
   * on success.
   */
  final void quitStream(Context context, Void aVoid) {
    final ProgressDialog progressDialog = new ProgressDialog(context);
    // The dialog is built with the given context but shown through this activity. ErrorHandler
    // then gets it with the quit success and failure messages.
    DialogUtils.show(this, progressDialog);
    this.presenter.quit().observeOn(AndroidSchedulers.mainThread()).doOnNext(quit -> refreshAll()).subscribe(new ErrorHandler<Void>(context, progressDialog).setSuccessMessage(R.string.streams_toast_didQuitStream_title).setErrorMessage(R.string.streams_toast_didNotQuitStream_title));
  }

  /**
   * The success hook for togglePin. It reruns the load chain so the pin state on screen follows
   * the saved one.
   */
  final void onChangeSaved() {
    reload();
  }

  /**
   * Asks the presenter for three separate reloads. Unlike reload, this does not go through
   * loadStreamDetails here.
   */
  final void refreshAll() {
    this.presenter.reloadStream();
    this.presenter.reloadMembers();
    this.presenter.reloadUnconfirmed();
  }

  private Action1<View> createPinAction() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9817, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9817, new Class[0], Action1.class) : this::togglePin;
  }

  final void togglePin(final View view) {
    final Stream stream = this.presenter.getStream();
    if (stream != null) {
      // The view stays unclickable until the request answers with a value or an error, and both
      // paths restore it. This keeps a second tap from starting another toggle while one is
      // pending.
      view.setClickable(false);
      // The new value is the inverse of the stream held at the time of the tap. For example, pin
      // false becomes true, and on success the didPinStream toast is shown.
      final boolean pin = !stream.pin;
      this.presenter.setPinned(pin).observeOn(AndroidSchedulers.mainThread()).doOnNext(saved -> onChangeSaved()).subscribe(new Subscriber() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onNext(Object o) {
          onPinChanged((Void) o);
        }

        // Completion does nothing, because both outcomes are handled in onNext and onError.
        @Override
        public void onCompleted() {
        }

        public void onPinChanged(Void v) {
          if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 9856, new Class[]{Void.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 9856, new Class[]{Void.class}, Void.TYPE);
            return;
          }
          view.setClickable(true);
          ToastUtils.show((Context) StreamSettingActivity.this, pin ? R.string.streams_toast_didPinStream_title : R.string.streams_toast_didCancelPinStream);
          // By now the reload in doOnNext has started, so analytics receives the presenter's
          // current stream, which may differ from the one captured at the tap.
          if (StreamSettingActivity.this.presenter.getStream() != null) {
            if (pin) {
              Analytics2.logPinStream(StreamSettingActivity.this.presenter.getStream());
            } else {
              Analytics2.logUnpinStream(StreamSettingActivity.this.presenter.getStream());
            }
          }
        }

        @Override
        public void onError(Throwable e) {
          if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 9855, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 9855, new Class[]{Throwable.class}, Void.TYPE);
            return;
          }
          view.setClickable(true);
          // The failure toast also depends on the direction that was asked for: didNotPinStream
          // when pinning, didNotCancelPinStream when unpinning.
          ToastUtils.show((Context) StreamSettingActivity.this, pin ? R.string.streams_toast_didNotPinStream : R.string.streams_toast_didNotCancelPinStream);
        }
      });
    }
  }

  /**
   * Works like updateBirthday: it shows a progress dialog, then on success starts a reload through
   * doOnNext before ErrorHandler shows its message.
   */
  private void updateStreamType(int mode) {
    if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 9806, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 9806, new Class[]{Integer.TYPE}, Void.TYPE);
      return;
    }
    final ProgressDialog progressDialog = new ProgressDialog(this);
    DialogUtils.show(this, progressDialog);
    this.presenter.updateStreamType(mode).observeOn(AndroidSchedulers.mainThread()).doOnNext(saved -> onStreamTypeSaved()).subscribe(new ErrorHandler<Void>((Context) this, progressDialog).setSuccessMessage(R.string.streams_toast_didModify).setErrorMessage(R.string.streams_toast_didNotModify_title));
  }

  final void onStreamTypeSaved() {
    reload();
  }

  /**
   * The shared refresh used by the load event, the id change and most save paths. Without a patch,
   * it just reruns loadStreamDetails.
   */
  private void reload() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9808, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9808, new Class[0], Void.TYPE);
    } else {
      loadStreamDetails();
    }
  }

  private Action1<Void> createAddMediaAction() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9809, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9809, new Class[0], Action1.class) : this::pickCoverMedia;
  }

  final void pickCoverMedia(Void aVoid) {
    // The three boolean flags are passed to the picker by position, and the chosen media is
    // handled in onActivityResult.
    ServiceLocator2.get(StreamProxy.class).startPickActivityForResult(this, getString(R.string.library_navBar_selectMedia_title), false, false, true);
  }

  private Action1<Void> createShareAction() {
    // getShareInfo is evaluated here, while onCreate wires the handlers, and that value is what
    // ShareAction.create receives.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9810, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9810, new Class[0], Action1.class) : ShareAction.create(this, this.streamId, this.presenter.getShareInfo());
  }

  @Override
  public void onActivityResult(int request, int result, Intent data) {
    Stream stream;
    if (PatchProxy.isSupport(new Object[]{new Integer(request), new Integer(result), data}, this, changeQuickRedirect, false, 9811, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(request), new Integer(result), data}, this, changeQuickRedirect, false, 9811, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
    } else {
      super.onActivityResult(request, result, data);
      // Picked media comes back as a file path; it is scaled down before uploading as the cover
      if (request == 100 && result == RESULT_OK && (stream = this.screen.getStream()) != null && data != null && data.getData() != null) {
        String coverPath = data.getStringExtra("path");
        // An empty path is dropped without a message. Without a network connection, a toast is
        // shown and neither the dialog nor the copy starts.
        if (!TextUtils.isEmpty(coverPath)) {
          if (!this.presenter.isNetworkConnected()) {
            ToastUtils.show((Context) this, R.string.network_toast_checkNetwork);
            return;
          }
          final ProgressDialog dialog = new ProgressDialog(this);
          DialogUtils.show(this, dialog);
          // The copy runs on the io scheduler and its result is delivered on the main thread.
          // The progress dialog stays open until the copied file arrives or the copy fails.
          Observable.fromCallable(() -> compressToTempFile(coverPath)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNext(Object o) {
              onFileCopied((File) o);
            }

            public void onFileCopied(File file) {
              if (PatchProxy.isSupport(new Object[]{file}, this, patchRedirect, false, 9845, new Class[]{File.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{file}, this, patchRedirect, false, 9845, new Class[]{File.class}, Void.TYPE);
              } else if (!StreamSettingActivity.this.isActivityAlive()) {
                file.delete();
              } else {
                // The upload starts and the progress dialog closes right after it, without
                // waiting. The upload reports its outcome through delayed toasts instead.
                StreamSettingActivity.this.uploadStreamCover(stream, file.getAbsolutePath(), dialog);
                DialogUtils.dismiss(dialog);
              }
            }

            @Override
            public void onError(Throwable e) {
              if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 9846, new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 9846, new Class[]{Throwable.class}, Void.TYPE);
                return;
              }
              // super.onError runs before the dismiss, so SimpleSubscriber2's own error handling
              // comes first.
              super.onError(e);
              DialogUtils.dismiss(dialog);
            }
          });
        }
      }
    }
  }

  /** Scales the image down and writes it as a JPEG to a new temp file. */
  static final File compressToTempFile(String coverPath) {
    // The file is named after the current time in hex, so a time of 255 ms would give the name
    // "ff". The temp directory comes from the application context that StreamProxy provides.
    File tempFile = new File(PathUtils.getTempDir(ServiceLocator2.get(StreamProxy.class).provideApplication()), Long.toHexString(System.currentTimeMillis()));
    Bitmap bitmap = BitmapUtils.decodeScaled(coverPath, 400);
    BitmapUtils.save(bitmap, tempFile, 90, Bitmap.CompressFormat.JPEG);
    BitmapUtils.recycle(bitmap);
    return tempFile;
  }

  /**
   * Returns false when the activity is finishing. isDestroyed exists only from API 17
   * (JELLY_BEAN_MR1), so older devices rely on isFinishing alone and get true. Newer devices
   * return true only if the activity is not destroyed.
   */
  private boolean isActivityAlive() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9812, new Class[0], Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9812, new Class[0], Boolean.TYPE)).booleanValue();
    } else if (isFinishing()) {
      return false;
    } else {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
        return true;
      }
      return false;
    }
  }

  private void uploadStreamCover(Stream stream, final String cover, ProgressDialog progressDialog) {
    if (PatchProxy.isSupport(new Object[]{stream, cover, progressDialog}, this, changeQuickRedirect, false, 9813, new Class[]{Stream.class, String.class, ProgressDialog.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{stream, cover, progressDialog}, this, changeQuickRedirect, false, 9813, new Class[]{Stream.class, String.class, ProgressDialog.class}, Void.TYPE);
    } else {
      // The stream's id, name and pin state are sent with the new cover path, all taken from the
      // stream captured when the picker returned.
      this.presenter.uploadCover(stream.id, stream.name, stream.pin, cover).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onNext(Object o) {
          onUploaded((Void) o);
        }

        @Override
        public void onCompleted() {
        }

        final void showSuccessToast() {
          ToastUtils.show((Context) StreamSettingActivity.this, R.string.streams_toast_didModify_title);
        }

        final void showErrorToast() {
          ToastUtils.show((Context) StreamSettingActivity.this, R.string.streams_toast_didNotModify_title);
        }

        public void onUploaded(Void aVoid) {
          if (PatchProxy.isSupport(new Object[]{aVoid}, this, patchRedirect, false, 9848, new Class[]{Void.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, patchRedirect, false, 9848, new Class[]{Void.class}, Void.TYPE);
            return;
          }
          // The compressed temp file is deleted on this success path only.
          new File(cover).delete();
          Analytics2.trackCoverChanged(stream);
          // Both toasts are posted on the content view with a 700 ms delay, after the progress
          // dialog has already closed.
          StreamSettingActivity.this.screen.contentView.postDelayed(this::showSuccessToast, 700);
        }

        @Override
        public void onError(Throwable e) {
          if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 9847, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 9847, new Class[]{Throwable.class}, Void.TYPE);
          } else {
            StreamSettingActivity.this.screen.contentView.postDelayed(this::showErrorToast, 700);
          }
        }
      });
    }
  }

  /**
   * Receives the mode chosen in the gender dialog and starts the stream type update with it.
   */
  final void onModeSelected(int mode) {
    updateStreamType(mode);
  }
}
