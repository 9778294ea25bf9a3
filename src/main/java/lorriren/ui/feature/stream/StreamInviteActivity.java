/*
 * Drives the screen where a user picks friends and contacts to invite to a stream, or shares an
 * invite through Weixin, QQ or an invite code page. onCreate reads the stream id and the source
 * page from the intent, builds the presenters and the screen, and wires each screen event stream
 * to a handler. Every share path first makes sure a stream exists, creating one when the id is 0.
 * It then loads the invite code, stream and members once and keeps them in fields for later taps.
 * After a share or a phone invite, the activity closes or opens the stream, depending on which
 * page started it.
 */
package lorriren.ui.feature.stream;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.util.Pair;

import lorriren.R;
import lorriren.model.SessionModel;
import lorriren.model.api.ApiService;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.model.api.response.NStream;
import lorriren.model.data.ContactItem;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.ResponseUnwrapper;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.model.InviteSelection;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.feature.stream.StreamInviteCodePresenter.InviteCodeInfo;
import lorriren.Navigator;
import lorriren.util.analytics.Analytics;
import lorriren.util.analytics.Analytics2;
import lorriren.util.view.subscriber.AlbumActions;
import lorriren.util.view.subscriber.ProgressSubscriber;
import lorriren.util.view.subscriber.ResultSubscriber;
import solid.rx.ValueSubscriber;
import solid.util.Dialogs;
import solid.util.Toaster;

import java.util.List;

import rx.Observable;

public class StreamInviteActivity extends BaseActivity<StreamInviteActivityPresenter, StreamInviteScreen> {
  /**
   * 0 means no stream exists yet. prepareInviteInfo replaces it with the id of the stream that was
   * just created.
   */
  private long streamId;
  /**
   * 0 is the stream page, 1 the inline card and 2 the stream settings. It is -1 when the intent
   * has no extra, which matches none of the isFrom checks.
   */
  private int inviteFrom;
  /**
   * Cache filled by buildInviteCodeInfo, where inviteInfoId receives the stream name.
   * ensureInviteInfo reuses the cache only while code, token and that name are all non-null.
   */
  private String inviteCode;
  private String inviteToken;
  private String inviteInfoId;
  private int inviteMemberCount;
  private List inviteMembers;
  private StreamInviteCodePresenter invitePresenter;

  /**
   * Set by logInviteAndExit when a share leaves from the stream page with nothing selected.
   * onResume then opens the stream once the user comes back from the share app.
   */
  private boolean finishAfterShare = false;

  @Override
  public void onBackPressed() {
    Analytics.clickInviteBack();
    // With friends still selected, the user is asked to confirm before leaving. Otherwise back
    // behaves as normal.
    if (screen.getSelectedCount() > 0) {
      AlbumActions.confirmDiscard(this).c(this::onInviteShared);
    } else {
      super.onBackPressed();
    }
  }

  void onInviteShared(Boolean ok) {
    // With ok true, the current selection is emitted before leaving. With false, the activity
    // leaves without it.
    if (ok) {
      screen.emitSelected();
    }
    super.onBackPressed();
  }

  public boolean isFromStreamPage() {
    return inviteFrom == 0;
  }

  public boolean isFromInlineCard() {
    return inviteFrom == 1;
  }

  public boolean isFromStreamSettings() {
    return inviteFrom == 2;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_stream_invite);

    Intent intent = getIntent();
    // A missing stream_id extra gives 0, which makes every share path create a stream first.
    streamId = intent.getLongExtra("stream_id", 0);
    inviteFrom = intent.getIntExtra("stream_invite_from_page", -1);
    // All three start with the same id. Only invitePresenter is updated later, in
    // prepareInviteInfo.
    presenter = new StreamInviteActivityPresenter(streamId);
    invitePresenter = new StreamInviteCodePresenter(this, streamId);
    screen = new StreamInviteScreen(this, streamId);

    // Handlers follow this pairing, not the event names. Complete sends invites, deselect reloads
    // the lists, search events share to Weixin, tap events share to QQ, and done events open the
    // invite code page.
    bindAction(screen.getCompleteSubject(), createSelectionAction());
    bindAction(screen.getDeselectEvents(), createRefreshAction());
    bindAction(screen.observeSelectedCount(), createShareCountAction());
    bindAction(screen.getSearchEvents(), createWeixinShareAction());
    bindAction(screen.getTapEvents(), createQqShareAction());
    bindAction(screen.getDoneEvents(), createSmsShareAction());

    // Only inline-card and settings openings are logged here. Opening from the stream page logs
    // nothing.
    if (isFromInlineCard()) {
      Analytics2.logEvent("chooseFriends", "inlineCard");
    } else if (isFromStreamSettings()) {
      Analytics2.logEvent("chooseFriends", "streamsSettings");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on the first resume too, so the list loads without a separate call in onCreate.
    refreshInviteList();
    // Returning from the share app after a stream-page share opens the stream and closes this
    // activity.
    if (finishAfterShare && isFromStreamPage()) {
      Navigator.showStream((Context) this, streamId);
      this.finish();
    }
  }

  private rx.functions.Action1<Integer> createShareCountAction() {
    return this::showShareCount;
  }

  void showShareCount(Integer count) {
    // For example, 3 selected puts 3 into the share title format. A count of 0 or less shows the
    // plain invite title.
    if (count > 0) {
      screen.setTitle(getString(R.string.stream_invite_share_format, count));
    } else {
      screen.setTitle(getString(R.string.stream_invite));
    }
  }

  private rx.functions.Action1<Void> createWeixinShareAction() {
    return this::onWeixinShareClicked;
  }

  void onWeixinShareClicked(Void v) {
    ensureStreamCreated(this::shareViaWeixin);
  }

  void shareViaWeixin(InviteCodeInfo a) {
    invitePresenter.shareToWeixin(a);
    Analytics.shareInvite(streamId, "weixin", false);
    // true makes logInviteAndExit log the Weixin event. The QQ path passes false.
    logInviteAndExit(true);
  }

  private rx.functions.Action1<Void> createQqShareAction() {
    return this::onQqShareClicked;
  }

  void onQqShareClicked(Void v) {
    ensureStreamCreated(this::shareViaQq);
  }

  void shareViaQq(InviteCodeInfo a) {
    invitePresenter.shareToQq(a);
    Analytics.shareInvite(streamId, "qq", false);
    logInviteAndExit(false);
  }

  private rx.functions.Action1<Void> createSmsShareAction() {
    return this::onSmsShareClicked;
  }

  /**
   * The invite info is ignored. The code page opens for streamId, which already holds the new id
   * when a stream was just created.
   */
  void openStreamPage(InviteCodeInfo a) {
    Navigator.showStreamInviteCode(this, streamId);
  }

  void onSmsShareClicked(Void v) {
    ensureStreamCreated(this::openStreamPage);
  }

  private void createStreamThenInvite(rx.functions.Action1<InviteCodeInfo> onDone) {
    ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.show();
    // The stream is created with an empty name. On failure, the create_fail message and showError
    // run. On success, the invite info is prepared and handed to onDone.
    presenter.createStream("")
            .a(rx.android.schedulers.AndroidSchedulers.a())
            .b(new ProgressSubscriber<Object>(this, progressDialog)
                    .errorMessage(R.string.create_fail)
                    .onFail(this::showError)
                    .onSuccess(stream -> prepareInviteInfo(onDone)));
  }

  void prepareInviteInfo(rx.functions.Action1 action) {
    // invitePresenter was built with the old id, 0 on this path, so it gets the new id before any
    // invite info is loaded.
    streamId = presenter.getStreamId();
    invitePresenter.setStreamId(streamId);
    ensureInviteInfo(action);
  }

  private void ensureStreamCreated(rx.functions.Action1<InviteCodeInfo> onDone) {
   // 0 means no stream yet, so one is created before the invite info is fetched.
   if (0 == streamId) {
     createStreamThenInvite(onDone);
   } else {
     ensureInviteInfo(onDone);
   }
  }

  private void ensureInviteInfo(rx.functions.Action1<InviteCodeInfo> onDone) {
    // If any of the three cached strings is missing, all three sources are reloaded together under
    // a progress dialog. A failure shows the getInviteInfoFailed message, and onDone is not
    // called.
    if (inviteCode == null || inviteToken == null || inviteInfoId == null) {
      ProgressDialog progressDialog = new ProgressDialog(this);
      progressDialog.show();

      Observable<InviteCodeInfo> observable = loadInviteObservable();
      observable
              .b(rx.schedulers.Schedulers.b())
              .a(rx.android.schedulers.AndroidSchedulers.a())
              .b(new ProgressSubscriber<InviteCodeInfo>(this, progressDialog)
                      .errorMessage(R.string.contacts_toast_getInviteInfoFailed)
                      .onSuccess(onDone));
    } else {
      // Cached path: memberCount and members come from the cache as well.
      onDone.a(buildInviteInfo());
    }
  }

  private InviteCodeInfo buildInviteInfo() {
    // A new object is built on each call from the cached fields, so two calls never return the
    // same instance.
    InviteCodeInfo inviteCodeInfo = new InviteCodeInfo();
    inviteCodeInfo.code = inviteCode;
    inviteCodeInfo.token = inviteToken;
    inviteCodeInfo.streamName = inviteInfoId;
    inviteCodeInfo.memberCount = inviteMemberCount;
    inviteCodeInfo.members = inviteMembers;
    return inviteCodeInfo;
  }

  private Observable<InviteCodeInfo> loadInviteObservable() {
    // buildInviteCodeInfo receives the code response, the stream and the member list, and its
    // result is what the subscriber gets.
    return Observable.a(invitePresenter.loadInviteCode(), invitePresenter.loadStream(), invitePresenter.loadMembers(),
            this::buildInviteCodeInfo);
  }

  InviteCodeInfo buildInviteCodeInfo(NInviteCodeResponse nInviteCodeResponse, Stream stream, List members) {
    InviteCodeInfo inviteCodeInfo = new InviteCodeInfo();
    inviteCodeInfo.code = nInviteCodeResponse.data.code;
    inviteCodeInfo.token = nInviteCodeResponse.data.token;
    inviteCodeInfo.streamName = stream.name;
    // A list of 4 members gives 4. A null list falls back to the count stored on the stream.
    inviteCodeInfo.memberCount = members != null ? members.size() : stream.memberCount;
    inviteCodeInfo.members = members;
    // Storing the results here lets later share taps take the cached path in ensureInviteInfo.
    inviteCode = inviteCodeInfo.code;
    inviteToken = inviteCodeInfo.token;
    inviteInfoId = stream.name;
    inviteMemberCount = inviteCodeInfo.memberCount;
    inviteMembers = members;
    return inviteCodeInfo;
  }

  private rx.functions.Action1<InviteSelection> createSelectionAction() {
    return this::sendInvites;
  }

  void sendInvites(InviteSelection selection) {
    Analytics.clickInviteDone();
    ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.show();
    // Invites go out only when the selection holds at least one user or one contact. Otherwise the
    // dialog is just dismissed.
    if (selection != null && (selection.users != null && selection.users.size() != 0
            || selection.contacts != null && selection.contacts.size() != 0)) {
      StreamInviteActivity activity = this;
      presenter.inviteMembers(selection.users, selection.contacts)
              .a(rx.android.schedulers.AndroidSchedulers.a())
              .b(new ValueSubscriber<User>() {
                @Override
                public void a_(User streamMember) {
                  Dialogs.dismiss(progressDialog);
                  Toaster.show((Context) activity, R.string.sharing_toast_didInviteFriends);
                }

                @Override
                public void a(Throwable throwable) {
                  Dialogs.dismiss(progressDialog);
                  Toaster.show((Context) activity, R.string.invite_friend_fail);
                }
              });
      // Phone contacts also need an SMS, which needs its own invite code request. A failure there
      // is shown through showError.
      if (selection.contacts != null && selection.contacts.size() > 0) {
        invitePresenter.loadInviteCode()
                .b(rx.schedulers.Schedulers.b())
                .a(rx.android.schedulers.AndroidSchedulers.a())
                .a(response -> sendInviteSms(selection, response), this::showError);
      }
      Analytics.inviteFriends("Stream");
      // Runs at once, without waiting for the invite or SMS requests to answer.
      finishAfterPhoneInvite();
    } else {
      Dialogs.dismiss(progressDialog);
    }
  }

  // Opens the SMS app with the invite link addressed to the selected phone contacts.
  void sendInviteSms(InviteSelection selection, NInviteCodeResponse nInviteCodeResponse) {
    // The message is built from a freshly fetched stream. A null stream sends nothing.
    ResultSubscriber subscriber = new ResultSubscriber<NStream>(this) {
      @Override
      public void a_(NStream nStream) {
        if (nStream != null) {
          StringBuilder sb = new StringBuilder();
          for (ContactItem item : selection.contacts) {
            // Two contacts with phones 123 and 456 give 123,456, so the URI becomes smsto:123,456.
            sb.append(item.phone);
            sb.append(',');
          }
          // Drops the trailing comma. sendInvites only calls this with at least one contact, so
          // the builder is not empty here.
          sb.deleteCharAt(sb.length() - 1);

          String url = nInviteCodeResponse.data.tinyurl;
          // The format gets the stream name first and the short invite link second.
          String message = String.format(StreamInviteActivity.this.getString(R.string.sharing_nav_inviteFriendViaMessage_title),
                  nStream.name, url);

          Uri smsToUri = Uri.parse("smsto:" + sb.toString());
          Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
          intent.putExtra("sms_body", message);
          StreamInviteActivity.this.startActivity(intent);
        }
      }
    };

    Observable.a(this::fetchStreamFromApi)
            .b(rx.schedulers.Schedulers.b())
            .a(rx.android.schedulers.AndroidSchedulers.a())
            .b(subscriber);
  }

  NStream fetchStreamFromApi() throws Exception {
    // Looks up the API service under api in the ServiceLocator and returns the unwrapped stream
    // data. It is declared to throw, so a failure leaves this method as an exception.
    return ResponseUnwrapper.unwrap(((ApiService) ServiceLocator.getInstance().get("api")).getStream(streamId)).data;
  }

  void showError(Throwable throwable) {
    Toaster.showLong(this, throwable.getMessage());
  }

  private rx.functions.Action1<Void> createRefreshAction() {
    return this::onRefreshed;
  }

  void onRefreshed(Void ignore) {
    SessionModel session = (SessionModel) ServiceLocator.getInstance().get("session_model");
    // Reloads the contact and member lists after a deselect event.
    refreshInviteList();
  }

  private void refreshInviteList() {
    presenter.loadContactsAndMembers()
            .a(rx.android.schedulers.AndroidSchedulers.a())
            .b(new ValueSubscriber<Pair<List<ContactItem>, List<User>>>() {
              @Override
              public void a_(Pair<List<ContactItem>, List<User>> pair) {
                // The pair holds contacts first and users second, while setItems takes users
                // first, so the order is swapped here.
                screen.setItems(pair.second, pair.first);
              }
            });
  }

  private void logInviteAndExit(boolean weixin) {
    Analytics2.logEvent("inviteFriends",  weixin ? "webchat" : "QQ");
    // Only a share with nothing selected closes anything. Inline card and settings finish at once.
    // Any other source, including -1, waits for onResume through finishAfterShare.
    if (screen.getSelectedCount() <= 0) {
      if (isFromInlineCard()) {
        this.finish();
      } else if (isFromStreamSettings()) {
        this.finish();
      } else {
        finishAfterShare = true;
      }
    }
  }

  private void finishAfterPhoneInvite() {
    Analytics2.logEvent("inviteFriends", "phoneNumber");
    // The stream page opens the stream, the inline card just finishes, and settings tells the
    // presenter before finishing. With source -1 the activity stays open.
    if (isFromStreamPage()) {
      Navigator.showStream((Context) this, streamId);
      this.finish();
    } else if (isFromInlineCard()) {
      this.finish();
    } else if (isFromStreamSettings()) {
      presenter.onInviteFinished();
      this.finish();
    }
  }
}
