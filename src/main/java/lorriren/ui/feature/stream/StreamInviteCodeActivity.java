package lorriren.ui.feature.stream;

import android.os.Bundle;

import lorriren.R;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.model.data.InviteCodeItem;
import lorriren.model.data.Stream;
import lorriren.presentation.model.ViewState;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.feature.stream.StreamInviteCodePresenter.InviteCodeInfo;
import solid.rx.ValueSubscriber;

import java.util.List;

import rx.Observable;

/**
 * Shows the invite code of an existing stream and passes share and refresh taps to the presenter.
 */
public class StreamInviteCodeActivity extends BaseActivity<StreamInviteCodePresenter, StreamInviteCodeScreen> {
  private long streamId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stream_invite_code);

    streamId = getIntent().getLongExtra("stream_id", 0);
    presenter = new StreamInviteCodePresenter(this, streamId);
    screen = new StreamInviteCodeScreen(this);

    // These loads run independently. Share taps show the "not ready" toast until both the stream
    // and the code have arrived.
    loadInviteCode();
    loadInviteResponse();
    bindScreenActions();
    loadMembers();
  }

  private void loadInviteCode() {
    presenter.loadStream()
            .a(rx.android.schedulers.AndroidSchedulers.a())
            .b(new ValueSubscriber<Stream>() {
              @Override
              public void a_(Stream stream) {
                screen.showInviteInfo(stream);
              }
            });
  }

  private void loadMembers() {
    presenter.loadMembers()
            .a(rx.android.schedulers.AndroidSchedulers.a())
            .b(rx.schedulers.Schedulers.b())
            .b(new ValueSubscriber<List<InviteCodeItem>>() {
              @Override
              public void a_(List<InviteCodeItem> inviteCodeItems) {
                screen.showMembers(inviteCodeItems);
              }
            });
  }

  private void loadInviteResponse() {
    Observable<NInviteCodeResponse> inviteResponse = presenter.loadInviteCode();
    inviteResponse.b(rx.schedulers.Schedulers.b())
                  .a(rx.android.schedulers.AndroidSchedulers.a())
                  .b(new ValueSubscriber<NInviteCodeResponse>() {
                    @Override
                    public void a_(NInviteCodeResponse response) {
                      StreamInviteCodeActivity.this.screen.showCode(response.data.code);
                      screen.showToken(response.data.token);
                      screen.showViewState(ViewState.success());
                    }

                    @Override
                    public void a(Throwable throwable) {
                      // The failure may arrive when screen is no longer set, so it is checked
                      // first.
                      if (StreamInviteCodeActivity.this.screen != null) {
                        StreamInviteCodeActivity.this.screen.showViewState(ViewState.failure(throwable));
                      }
                    }
                  });
  }

  /**
   * Handlers follow this pairing, not the subject names: menuShareSubject goes to Weixin,
   * smsShareSubject to QQ, and refreshSubject to shareBySms.
   */
  private void bindScreenActions() {
    screen.menuShareSubject.b(rx.android.schedulers.AndroidSchedulers.a()).c(createSharedWeixinAction());
    screen.smsShareSubject.b(rx.android.schedulers.AndroidSchedulers.a()).c(createSharedQqAction());
    screen.refreshSubject.c(createSharedSmsAction());
  }

  public rx.functions.Action1<InviteCodeInfo> createSharedWeixinAction() {
    return this::onWeixinShared;
  }

  void onWeixinShared(InviteCodeInfo a) {
    presenter.shareToWeixin(a);
  }

  public rx.functions.Action1<InviteCodeInfo> createSharedQqAction() {
    return this::onQqShared;
  }

  void onQqShared(InviteCodeInfo a) {
    presenter.shareToQq(a);
  }

  public rx.functions.Action1<Void> createSharedSmsAction() {
    return this::onRefreshCode;
  }

  void onRefreshCode(Void ignore) {
    presenter.shareBySms();
  }
}
