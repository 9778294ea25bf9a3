package solid.infrastructure;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import solid.util.L;

public final class NetworkMonitor extends AbsBean {
  private final ConnectivityManager connectivityManager;
  public NetworkMonitor(Context context) {
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  /**
   * Requires a completed connection, unlike DownloadTask.isOnline, which also accepts connecting.
   */
  public boolean isOn() {
    final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /**
   * True only when the active network is connected and is Wi-Fi.
   */
  public boolean isWifi() {
    final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
  }

  /**
   * Told by NetworkChangeReceiver on each connectivity broadcast; the state is read anew each time
   * it is asked, so this only logs it.
   */
  public void onNetworkChanged() {
    L.i("NetworkMonitor", "network changed, on " + isOn() + ", wifi " + isWifi());
  }
}
