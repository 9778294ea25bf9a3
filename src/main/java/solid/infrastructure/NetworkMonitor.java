package solid.infrastructure;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
}
