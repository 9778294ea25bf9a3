/*
 * Holds the invite code page's views and turns taps into InviteInfo events on three public
 * subjects that StreamInviteCodeActivity subscribes to. The activity pushes the stream, code,
 * token and members in through the show methods. showViewState switches between the progress and
 * content views. The views must be bound in the constructor before the toolbar is set up or
 * listeners are attached.
 */
package lorriren.ui.feature.stream;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.User;
import lorriren.model.data.Stream;
import lorriren.ui.data.LoadStatus;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.presenter.StreamInviteCodePresenter.InviteInfo;
import lorriren.util.ErrorDisplay;
import solid.util.Toaster;

import java.util.List;

/**
 * Share taps build an InviteInfo from the last shown stream, code and token. They do nothing
 * but toast until both the stream and the code are present.
 */
public class StreamInviteCodeScreen extends BaseScreen {
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.content_layout) View contentLayout;
  @BindView(R.id.progress) View progressView;
  @BindView(R.id.code) TextView codeTextView;
  @BindView(R.id.share_weixin) ImageButton shareWeixin;
  @BindView(R.id.share_qq) ImageButton shareQQ;
  @BindView(R.id.share_sms) ImageButton shareSms;
  @BindView(R.id.expire) TextView expire;

  /**
   * Public so the activity can subscribe. A PublishSubject passes each tap only to subscribers
   * already attached.
   */
  public rx.subjects.PublishSubject<InviteInfo> menuShareSubject = rx.subjects.PublishSubject.create();
  public rx.subjects.PublishSubject<InviteInfo> smsShareSubject = rx.subjects.PublishSubject.create();
  public rx.subjects.PublishSubject<Void> refreshSubject = rx.subjects.PublishSubject.create();

  private Context context;
  private String shownCode = null;
  /**
   * Copied into every payload as is, so a payload carries a null token if showToken has not run.
   */
  String shownToken = null;
  /**
   * The last stream passed to showInviteInfo. Payloads take its name.
   */
  Stream inviteInfo;
  /**
   * Stays null until showMembers runs. Until then, the two button share paths leave memberCount
   * and members unset.
   */
  private List<User> members;

  public StreamInviteCodeScreen(Activity activity) {
    this.context = activity;
    // Binding has to come before the toolbar calls below, which use the bound fields.
    ButterKnife.bind(this, activity);

    toolbar.setTitle(R.string.sharing_navBar_inviteCodeView_title);
    toolbar.setNavigationIcon(R.drawable.back_titlebar);

    bindListeners();
  }

  public void showInviteInfo(Stream inviteInfo) {
    toolbar.setTitle(context.getString(R.string.sharing_alert_inviteCode_title, inviteInfo.name));
    this.inviteInfo = inviteInfo;
  }

  public void showMembers(List<User> members) {
    this.members = members;
  }

  public void showCode(String code) {
    codeTextView.setText(code);
    this.shownCode = code;
  }

  public void showToken(String token) {
      this.shownToken = token;
  }

  public void showViewState(LoadStatus state) {
    // Status 1 and 2 swap the progress and content views. Status 3 hides both and toasts a
    // readable error, with new_invite_code_fail as the fallback. Any other value leaves the views
    // as they are.
    switch (state.status) {
      // loading
      case 1:
        progressView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        break;
      // loaded
      case 2:
        progressView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        break;
      // failed
      case 3:
        progressView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        Toaster.show(context, ErrorDisplay.getHumanString(state.err, context.getString(R.string.new_invite_code_fail)));
        break;
      default:
        break;
    }
  }

  private void bindListeners() {
    toolbar.setNavigationOnClickListener(this::onNavigationClick);
    toolbar.setOnMenuItemClickListener(this::onMenuShareClick);
    // The buttons are wired by position, not by name. The SMS button fires refreshSubject, the
    // Weixin button runs onShareSmsClick, and the QQ button runs onShareWeixinClick.
    shareSms.setOnClickListener(this::onRefreshClick);
    shareWeixin.setOnClickListener(this::onShareSmsClick);
    shareQQ.setOnClickListener(this::onShareWeixinClick);
  }

  void onNavigationClick(View v) {
    // Only an Activity context can go back. With any other context, the tap does nothing.
    if (context instanceof Activity) {
      ((Activity) context).onBackPressed();
    }
  }

  boolean onMenuShareClick(MenuItem item) {
    if (this.inviteInfo != null && this.shownCode != null) {
      InviteInfo a = new InviteInfo();
      a.inviteCode = shownCode;
      // The menu payload carries no members, unlike the two button paths.
      a.streamName = inviteInfo.name;
      a.token = shownToken;
      menuShareSubject.onNext(a);
    } else {
      Toaster.show(context, context.getString(R.string.share_invite_code_not_ready));
    }
    // Returning true marks the menu click as handled whether or not an event was sent.
    return true;
  }

  void onRefreshClick(View v) {
    refreshSubject.onNext(null);
  }

  void onShareSmsClick(View v) {
    if (this.inviteInfo != null && this.shownCode != null) {
      InviteInfo a = new InviteInfo();
      a.inviteCode = shownCode;
      a.streamName = inviteInfo.name;
      a.token = shownToken;
      if (members != null) {
        a.memberCount = members.size();
        a.members = members;
      }
      // Emits on the same subject as the menu item, so it reaches the same handler.
      menuShareSubject.onNext(a);
    } else {
      Toaster.show(context, context.getString(R.string.share_invite_code_not_ready));
    }
  }

  void onShareWeixinClick(View v) {
    if (this.inviteInfo != null && this.shownCode != null) {
      InviteInfo a = new InviteInfo();
      a.inviteCode = shownCode;
      a.streamName = inviteInfo.name;
      a.token = shownToken;
      if (members != null) {
        a.memberCount = members.size();
        a.members = members;
      }
      // Only this path emits on smsShareSubject.
      smsShareSubject.onNext(a);
    } else {
      Toaster.show(context, context.getString(R.string.share_invite_code_not_ready));
    }
  }
}
