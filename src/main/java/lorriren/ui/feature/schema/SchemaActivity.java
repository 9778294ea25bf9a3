/*
 * Handles a deep-link launch and then closes. onCreate logs push-click and click analytics,
 * chooses a schema extra from a stored notification payload or from the intent, and resolves the
 * target URI from the intent data or an "open_url" extra. It passes both values to dispatchSchema.
 * dispatchSchema lets the presenter try the link first. If the presenter declines, http and https
 * links open after the main screen, other schemes fall back to the main screen, and the activity
 * finishes in every branch.
 */
package lorriren.ui.feature.schema;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.SchemaExtra;
import lorriren.ServiceLocator;
import lorriren.common.util.DeviceUtils;
import lorriren.common.util.Logger2;
import lorriren.model.data.ErrorReporter;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.service.ErrorLogService;
import lorriren.ui.bean.NotifySpirit;
import lorriren.Navigator2;

public class SchemaActivity extends BaseActivity2<SchemaPresenter, SchemaView> {
  
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override public void onCreate(Bundle savedInstanceState) {
      // When a patch is registered for this method, PatchProxy runs it in place of the body below.
      if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14157, new Class[]{Bundle.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14157, new Class[]{Bundle.class}, Void.TYPE);
      } else {
          super.onCreate(savedInstanceState);

          // presenter must be assigned before dispatchSchema runs at the end of onCreate, because
          // dispatchSchema calls presenter.handleSchema.
          presenter = new SchemaPresenter(this);
          screen = new SchemaView(this, getWindow().getDecorView().getRootView());

          Intent intent = getIntent();
          if (intent.getBooleanExtra("from_notification", false)) {
              int msgFrom = intent.getIntExtra("message_from", -1);
              String statKey = intent.getStringExtra("stat_key");
              // The push event is logged only when both values are usable, so message_from 3 with
              // an empty stat key logs nothing.
              if (msgFrom != -1 && !TextUtils.isEmpty(statKey)) {
                  Analytics2.logPushEvent("click", "toutiao", msgFrom, statKey);
              }
          }
          // The click record is written whether or not the launch came from a notification, so
          // statKey may be null here.
          String statKey = intent.getStringExtra("stat_key");
          ErrorLogService errorLogService =
              (ErrorLogService) ServiceLocator.getInstance().get(BeanKeys.BEAN_JOURNAL_MODEL);
          errorLogService.record(ErrorReporter.create(statKey, "click"));
          errorLogService.commit(0);

          NotifySpirit.NotifyPayload payload = null;
          int notificationId = intent.getIntExtra("notification_id", -1);
          // A stored payload is looked up only for a real notification id, and only when the
          // notifier service is registered.
          if (notificationId != -1) {
              NotifySpirit spirit = (NotifySpirit) ServiceLocator.getInstance().find(BeanKeys.BEAN_NOTIFY_SPIRIT);
              if (spirit != null) {
                  payload = spirit.getPayload(notificationId, statKey);
              }
          }

          Uri uri = intent.getData();
          // The "open_url" extra is used only when the intent has no data URI and the device
          // supports the extra. Otherwise uri stays null, and dispatchSchema then takes the
          // main-screen fallback.
          if (uri == null && DeviceUtils.isOpenUrlExtraSupported()) {
              Bundle bundle = intent.getExtras();
              if (bundle != null) {
                  uri = Uri.parse(bundle.getString("open_url", ""));
              }
          }

          // A notification payload takes priority over any "extra.schema" parcelable carried by
          // the intent.
          Parcelable extra =
              payload != null ? SchemaExtra.create(payload.type, payload.id).withParams(payload.params)
                  : intent.getParcelableExtra("extra.schema");
          dispatchSchema(uri, extra);
      }
  }

  @Override public void onDestroy() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14158, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14158, new Class[0], Void.TYPE);
      } else {
          super.onDestroy();
          System.gc();
      }
  }

  private void dispatchSchema(Uri uri, Parcelable parcelable) {
      if (PatchProxy.isSupport(new Object[]{uri, parcelable}, this, changeQuickRedirect, false, 14159, new Class[]{Uri.class, Parcelable.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{uri, parcelable}, this, changeQuickRedirect, false, 14159, new Class[]{Uri.class, Parcelable.class}, Void.TYPE);
      } else {
          Logger2.info("EP_SchemaActivity", "receiver schema: " + uri);
          // With no URI, the main screen opens only when getLoginState() returns 1. The activity
          // closes either way.
          if (uri == null) {
              if (AccountManager.getInstance().getLoginState() == 1) {
                  Navigator2.openMain(this);
              }
              finish();
              return;
          }

          // The presenter gets the first chance at the link, and true means it handled it.
          boolean ret = presenter.handleSchema(this, uri.toString(), parcelable);
          if (ret) finish();
          else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
              Navigator2.openMain(this);
              Navigator2.openUrl(this, uri, false);
              finish();
          } else {
              Navigator2.openMain(this);
              finish();
          }
      }
  }
}
