/*
 * Runs a third-party login for the type passed to start ("qq" or "weixin") and hands the outcome
 * back to the caller as a URL. Each flow starts from the account-setting web URL and appends a
 * query holding response, type, and either credentials or an error. finishWithUrl then returns
 * that URL as RESULT_OK data with a reload flag and closes the activity. The "qq" flow listens
 * through an IUiListener and depends on onActivityResult to pass results to the connector. The
 * "weixin" flow subscribes a WeixinAuthCallback, built with this activity and the builder, to the
 * helper's result stream. handleWeixinResult maps a WeixinAuthResult onto the URL.
 */
package lorriren.ui.feature.schema;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.home.WebUrl;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import lorriren.Navigator;
import lorriren.model.data.QQAuthResult;
import lorriren.WechatAuthHelper;
import lorriren.model.data.WeixinAuthResult;
import lorriren.sns.QQConnector;

import org.json.JSONObject;

public class SchemaAuthActivity extends Activity {
  
  public static ChangeQuickRedirect changeQuickRedirect;

  public static void start(Context context, String type) {
      if (PatchProxy.isSupport(new Object[]{context, type}, null, changeQuickRedirect, true, 14160, new Class[]{Context.class, String.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{context, type}, null, changeQuickRedirect, true, 14160, new Class[]{Context.class, String.class}, Void.TYPE);
      } else {
          // The "type" extra is the only input onCreate reads to choose a flow.
          Intent intent = new Intent(context, SchemaAuthActivity.class);
          intent.putExtra("type", type);
          Navigator.startForResult(context, intent, 2);
      }
  }

  private QQConnector qqAuthHelper;
  private WechatAuthHelper weixinApi;

  /**
   * Holds the type read in onCreate; onActivityResult checks it to decide whether results go to
   * the QQ connector.
   */
  private String authType = "";
  private boolean authStarted = false;

  @Override public void onCreate(Bundle savedInstanceState) {
      if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14161, new Class[]{Bundle.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14161, new Class[]{Bundle.class}, Void.TYPE);
      } else {
          super.onCreate(savedInstanceState);

          authType = getIntent().getExtras().getString("type");
          // Any other type string starts no flow, so no result is set and the activity stays open.
          if (authType.equals("qq")) authWithQq();
          else if (authType.equals("weixin")) authWithWeixin();
      }
  }

  public void authWithQq() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14162, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14162, new Class[0], Void.TYPE);
      } else {
          authStarted = true;
          // The listener captures this builder, so each outcome appends its query to the base URL,
          // for example base?response=cancel&type=qq.
          final StringBuilder builder = new StringBuilder(WebUrl.URL_ACCOUNT_SETTING.getUrl());
          qqAuthHelper = QQConnector.getInstance();
          qqAuthHelper.login(this, new IUiListener() {
              public static ChangeQuickRedirect changeQuickRedirect;

              @Override public void onComplete(Object o) {
                  if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 14168, new Class[]{Object.class}, Void.TYPE)) {
                      PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 14168, new Class[]{Object.class}, Void.TYPE);
                  } else {
                      // A result that is not a JSONObject throws instead of producing a URL.
                      if (!(o instanceof JSONObject)) {
                          throw new IllegalArgumentException("QQ auth illegal result");
                      } else {
                          // Gson reads openid and access_token from the JSON text, and they become
                          // the openid and token parameters.
                          QQAuthResult result = new Gson().fromJson(o.toString(), QQAuthResult.class);
                          builder.append("?response=success")
                                  .append("&type=qq")
                                  .append("&openid=").append(result.openid)
                                  .append("&token=").append(result.access_token);
                          finishWithUrl(builder.toString());
                      }
                  }
              }

              @Override public void onError(UiError uiError) {
                  if (PatchProxy.isSupport(new Object[]{uiError}, this, changeQuickRedirect, false, 14169, new Class[]{UiError.class}, Void.TYPE)) {
                      PatchProxy.accessDispatch(new Object[]{uiError}, this, changeQuickRedirect, false, 14169, new Class[]{UiError.class}, Void.TYPE);
                  } else {
                      // The SDK's error message is passed back in the msg parameter.
                      builder.append("?response=fail")
                              .append("&type=qq")
                              .append("&msg=").append(uiError.errorMessage);
                      finishWithUrl(builder.toString());
                  }
              }

              @Override public void onCancel() {
                  if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14170, new Class[0], Void.TYPE)) {
                      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14170, new Class[0], Void.TYPE);
                  } else {
                      builder.append("?response=cancel")
                              .append("&type=qq");
                      finishWithUrl(builder.toString());
                  }
              }
          });
      }
  }

  public void authWithWeixin() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14163, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14163, new Class[0], Void.TYPE);
      } else {
          authStarted = true;
          StringBuilder builder = new StringBuilder(WebUrl.URL_ACCOUNT_SETTING.getUrl());
          // A new helper is made on each call, and its results arrive only through
          // observeAuthResult.
          weixinApi = new WechatAuthHelper(this);
          weixinApi.observeAuthResult().subscribe(new WeixinAuthCallback(this, builder));
      }
  }

  final void handleWeixinResult(StringBuilder builder, WeixinAuthResult result) {
      // errCode 0 yields success with the auth code, for example
      // base?response=success&type=weixin&code=abc.
      if (result.errCode == 0) {
          builder.append("?response=success")
                  .append("&type=weixin")
                  .append("&code=").append(result.code);
      } else if (result.errCode == 3) {
          builder.append("?response=fail")
                  .append("&type=weixin");
      } else if (result.errCode == 1) {
          builder.append("?response=cancel")
                  .append("&type=weixin");
      }
      finishWithUrl(builder.toString());
  }

  private void finishWithUrl(final String url) {
      if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 14164, new Class[]{String.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 14164, new Class[]{String.class}, Void.TYPE);
      } else {
          // The caller reads the URL under "url", and RELOAD_ON_RESUME is always set to true. The
          // activity closes right after the result is set.
          Intent intent = new Intent();
          intent.putExtra("url", url);
          intent.putExtra("tc.lorriren.extra.RELOAD_ON_RESUME", true);
          setResult(RESULT_OK, intent);
          finish();
      }
  }

  @Override public void onResume() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14165, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14165, new Class[0], Void.TYPE);
      } else {
          super.onResume();
      }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 14166, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 14166, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
      } else {
          // Only the qq flow forwards this result, so the connector can deliver the login outcome
          // to the listener. The weixin flow gets its result from its subscription instead.
          if (authType.equals("qq") && qqAuthHelper != null) {
              qqAuthHelper.onActivityResult(requestCode, resultCode, data);
          }
          super.onActivityResult(requestCode, resultCode, data);
      }
  }
}
