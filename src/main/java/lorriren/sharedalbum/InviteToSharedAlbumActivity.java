/*
 * Shows the invite code of one shared album, identified by the album_id extra, and lets the user
 * copy or share it. Each onResume calls loadInviteCode, which, while inviteEnabled is true, runs a
 * chain that calls api.getStreamInviteCode and delivers the code or the error on the main thread.
 * A new code fills the text view, shows the guide views and binds and shows the share bar. Server
 * errors 20321 or 20318 switch fetching off and show a not-allowed view. Client error 12001 shows
 * a check-network view. Copying puts inviteCodeInfo.codeCopyStr on the clipboard.
 */
package lorriren.sharedalbum;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.model.api.Api;
import lorriren.ResponseUnwrapper;
import lorriren.Analytics2;
import lorriren.ServiceLocator2;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.Schedulers2;
import lorriren.common.util.ToastUtils;
import lorriren.common.util.IntentUtils;
import lorriren.model.api.response.NInviteCode;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.model.error.EPClientError;
import lorriren.model.error.EPServerError;
import lorriren.presentation.module.proxy.SharedAlbumProxy;
import lorriren.presentation.ui.BaseActivity;
import lorriren.ui.widget.BaseInlineBottomShareBar;
import lorriren.ui.widget.EmptyView;

public class InviteToSharedAlbumActivity extends BaseActivity {
  public static ChangeQuickRedirect changeQuickRedirect;

  private long albumId;
  private Api api;
  /**
   * Last code shown. It starts null, so the first code always displays, and a repeated fetch of
   * the same code leaves the views untouched.
   */
  private String currentInviteCode;
  /**
   * Only handleInviteError sets this to false, and nothing in this class sets it back, so fetching
   * stops for the rest of this activity's life.
   */
  private boolean inviteEnabled = true;
  private ClipboardManager clipboardManager;
  private String tinyUrl;
  private NInviteCode inviteCodeInfo;

  @BindView(R.id.bottom_share) BaseInlineBottomShareBar shareBar;
  @BindView(R.id.invite_code) TextView tvInviteCode;
  @BindView(R.id.copy_invite_code) ViewGroup copyInviteCode;
  @BindView(R.id.error_view) EmptyView errorView;
  @BindView(R.id.tv_guide) View tvGuide;


  @Override public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8070, new Class[]{Bundle.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8070, new Class[]{Bundle.class}, Void.TYPE);
    }else {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_invite_to_shared_album);
      ButterKnife.bind(this);

      setToolbar(true, R.string.shared_album_invite_toolbar_title);
      // The guide views stay hidden until a code is shown.
      setGuideVisibility(View.GONE);

      albumId = getIntent().getLongExtra("album_id", 0);
      // A missing extra reads as 0, so opening this screen without album_id throws from onCreate.
      if (albumId == 0) {
        throw new IllegalArgumentException("there is an error when entering invite page :" +
            " stream id == 0");
      }

      api = (Api) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_API);
      clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

      // The code text itself acts as the copy button.
      tvInviteCode.setClickable(true);
      tvInviteCode.setOnClickListener(new CopyInviteCodeListener(this));
    }
  }

  final void onCopyInviteCodeClicked(View v) {
    // Without a clipboard manager the click does nothing: no copy, toast or analytics event.
    if (clipboardManager != null) {
      // The clip label comes from getUidMergeDid. Before the first successful fetch,
      // inviteCodeInfo is null and an empty string is copied.
      ClipData clip = ClipData.newPlainText(
          ServiceLocator2.get(SharedAlbumProxy.class).getUidMergeDid(),
          inviteCodeInfo == null ? "" : inviteCodeInfo.codeCopyStr);
      clipboardManager.setPrimaryClip(clip);
      ToastUtils.show(this, R.string.shared_album_toast_copy_invite_code);
      Analytics2.logSharedAlbumAction("copyInvitationCode");
    }
  }

  private void shareInviteCode() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8071, new Class[0], Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8071, new Class[0], Void.TYPE);
    }else {
      // Bound again each time a new code is shown, so the share callback receives the current
      // inviteCodeInfo.
      shareBar.bind(IntentUtils.createShareIntent(), R.string.shared_album_invite_app, null,
          ServiceLocator2.get(SharedAlbumProxy.class).getShareInviteCodeCallback(this, inviteCodeInfo),
          BaseInlineBottomShareBar.defaultShareTypes());
    }
  }

  @Override public void onResume() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8074, new Class[0], Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8074, new Class[0], Void.TYPE);
    }else {
      super.onResume();
      // Fetches on every resume, so the shown code follows the server after returning to this
      // screen.
      loadInviteCode();
    }

  }

  private void loadInviteCode() {
    // When no replacement runs and inviteEnabled is true, a single item 0 starts a chain whose map
    // step runs on the IO scheduler and whose success and error callbacks run on the main thread.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8075, new Class[0], Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8075, new Class[0], Void.TYPE);
    }else if (inviteEnabled) {
      //开可以从后台拿到邀请码的线程
      Observable.just(0)
          .observeOn(AndroidSchedulers.mainThread())
          .observeOn(Schedulers2.io())
          .map(new FetchInviteCodeFunc(this))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new InviteCodeSuccessAction(this), new InviteCodeErrorAction(this));
    }
  }

  /**
   * The Integer argument is not read. A null unwrapped response returns a null code and leaves
   * inviteCodeInfo and tinyUrl as they were.
   */
  final String fetchInviteCode(Integer integer) throws Exception {
    NInviteCodeResponse inviteCodeResponse = ResponseUnwrapper.unwrap(api.getStreamInviteCode(albumId));
    String inviteCode = null;
    if (inviteCodeResponse != null) {
      inviteCodeInfo = inviteCodeResponse.data;
      tinyUrl = inviteCodeResponse.data.tinyurl;
      inviteCode = inviteCodeResponse.data.code;
    }
    return inviteCode;
  }

  /**
   * Only a code different from currentInviteCode changes the views. It hides the error view, shows
   * the guide, enables long click and binds and shows the share bar.
   */
  final void showInviteCode(String inviteCode) throws Exception {
    if (!inviteCode.equals(currentInviteCode)) {
      setGuideVisibility(View.VISIBLE);
      errorView.setVisibility(View.GONE);
      currentInviteCode = inviteCode;
      tvInviteCode.setText(currentInviteCode);
      tvInviteCode.setLongClickable(true);
      showShareBar();
    }
  }

  /**
   * Throwables matching neither branch leave the screen unchanged.
   */
  final void handleInviteError(Throwable throwable) throws Exception {
    if (throwable instanceof EPServerError
        && ((((EPServerError) throwable).getErrorCode() == 20321)
        || (((EPServerError) throwable).getErrorCode() == 20318))) {
      // Turning this off makes the next onResume skip loadInviteCode.
      inviteEnabled = false;
      setGuideVisibility(View.GONE);
      errorView.setVisibility(View.VISIBLE);
      errorView.clear()
          .setTitleRes(R.string.shared_album_share_not_allowed)
          .setIndicatorResource(R.drawable.ic_share_not_allow)
          .hideAction();
      ToastUtils.showError(getApplicationContext(), R.string.shared_album_share_not_allowed);
    } else if ((throwable instanceof EPClientError)
        && ((((EPClientError) throwable).getErrorCode() == 12001))) {
      // Unlike the server branch, inviteEnabled stays true here, so the next resume tries again.
      tvInviteCode.setLongClickable(false);
      setGuideVisibility(View.GONE);
      errorView.setVisibility(View.VISIBLE);
      errorView.clear()
          .setTitleRes(R.string.network_toast_checkNetwork)
          .setIndicatorResource(R.drawable.blank_search);
      ToastUtils.showError(getApplicationContext(), throwable.getMessage());
    }
  }

  /**
   * The copy row and the guide text always change visibility together.
   */
  private void setGuideVisibility(int visibility) {
    if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 8076, new Class[]{Integer.TYPE}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 8076, new Class[]{Integer.TYPE}, Void.TYPE);
    }else {
      copyInviteCode.setVisibility(visibility);
      tvGuide.setVisibility(visibility);
    }
  }

  private void showShareBar() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8077, new Class[0], Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8077, new Class[0], Void.TYPE);
    }else {
      // The share bar is bound before it is made visible.
      shareInviteCode();
      shareBar.setVisibility(View.VISIBLE);
    }
  }
}
