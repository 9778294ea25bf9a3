/*
 * Shows the invite code page for one stream. onCreate starts three independent loads, for the
 * stream, the invite code and the members, and wires the screen's share subjects to presenter
 * calls. Each load pushes its result into the screen, which builds share payloads from whatever
 * has arrived, so the order in which the loads finish does not matter.
 */
package lorriren.ui.feature.stream;

import android.os.Bundle;

import lorriren.R;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.model.data.User;
import lorriren.model.data.Stream;
import lorriren.ui.data.LoadStatus;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.presenter.StreamInviteCodePresenter;
import lorriren.ui.presenter.StreamInviteCodePresenter.InviteInfo;
import solid.rx.ValueSubscriber;

import java.util.List;

import rx.Observable;

public class StreamInviteCodeActivity extends BaseActivity<StreamInviteCodePresenter, StreamInviteCodeScreen> {
  private long streamId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stream_invite_code);

    // Without the extra, the id is 0 and is passed on as is.
    streamId = getIntent().getLongExtra("stream_id", 0);
    presenter = new StreamInviteCodePresenter(this, streamId);
    screen = new StreamInviteCodeScreen(this);

    loadInviteCode();
    loadInviteResponse();
    bindScreenActions();
    loadMembers();
  }

  /**
   * Loads the stream, not the code, and puts its name in the toolbar. Results are observed on the
   * main thread, and no subscribeOn is set here.
   */
  private void loadInviteCode() {
    presenter.loadStream()
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ValueSubscriber<Stream>() {
              @Override
              public void onNext(Stream stream) {
                screen.showInviteInfo(stream);
              }
            });
  }

  /**
   * The list is only stored on the screen, where the two button share paths read its size and
   * members.
   */
  private void loadMembers() {
    presenter.loadMembers()
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(rx.schedulers.Schedulers.io())
            .subscribe(new ValueSubscriber<List<User>>() {
              @Override
              public void onNext(List<User> inviteCodeItems) {
                screen.showMembers(inviteCodeItems);
              }
            });
  }

  private void loadInviteResponse() {
    Observable<NInviteCodeResponse> inviteResponse = presenter.loadInviteCode();
    inviteResponse.subscribeOn(rx.schedulers.Schedulers.io())
                  .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new ValueSubscriber<NInviteCodeResponse>() {
                    @Override
                    public void onNext(NInviteCodeResponse response) {
                      // Code and token arrive together, then the success state shows the content
                      // and hides the progress view.
                      StreamInviteCodeActivity.this.screen.showCode(response.data.code);
                      screen.showToken(response.data.token);
                      screen.showViewState(LoadStatus.success());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                      // The screen is checked before use. The failure state hides both views and
                      // toasts the error.
                      if (StreamInviteCodeActivity.this.screen != null) {
                        StreamInviteCodeActivity.this.screen.showViewState(LoadStatus.fail(throwable));
                      }
                    }
                  });
  }

  /**
   * Handlers follow this pairing, not the subject names: menuShareSubject goes to Weixin,
   * smsShareSubject to QQ, and refreshSubject to gotoInviteContact.
   */
  private void bindScreenActions() {
    screen.menuShareSubject.subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(createSharedWeixinAction());
    screen.smsShareSubject.subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(createSharedQqAction());
    screen.refreshSubject.subscribe(createSharedSmsAction());
  }

  public rx.functions.Action1<InviteInfo> createSharedWeixinAction() {
    return this::onWeixinShared;
  }

  void onWeixinShared(InviteInfo a) {
    presenter.shareToWeixinContact(a);
  }

  public rx.functions.Action1<InviteInfo> createSharedQqAction() {
    return this::onQqShared;
  }

  void onQqShared(InviteInfo a) {
    presenter.shareToQQFriend(a);
  }

  public rx.functions.Action1<Void> createSharedSmsAction() {
    return this::onRefreshCode;
  }

  /**
   * The Void payload is ignored. The tap only hands off to presenter.gotoInviteContact.
   */
  void onRefreshCode(Void ignore) {
    presenter.gotoInviteContact();
  }
}
