/*
 * Derives connectivity from ConnectivityManager and pushes it into two signals. networkSignal says
 * whether any connection is up, and wifiSignal, a ChargingSignal, says whether that connection is
 * Wi-Fi. The constructor reads the state once. It then registers a receiver for connectivity and
 * Wi-Fi broadcasts that re-reads the state on each one; onTick does the same for callers that
 * poll. Every update asks for the active network again and ignores the broadcast's contents, so
 * the signals follow the latest system answer.
 */
package app.disk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import io.reactivex.disposables.CompositeDisposable;

import multidex.AppContextKt;

public class NetworkMonitor {

  public CompositeDisposable disposables = new CompositeDisposable();
  public final NetworkSignal networkSignal;
  public final ChargingSignal wifiSignal;
  public final ConnectivityManager connectivityManager;

  public NetworkMonitor(NetworkSignal networkSignal, ChargingSignal wifiSignal) {
    this.networkSignal = networkSignal;
    this.wifiSignal = wifiSignal;

    // Must be assigned before updateNetworkState runs just below, since that method dereferences
    // it.
    connectivityManager =
        (ConnectivityManager) AppContextKt.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    // init state from start
    updateNetworkState();

    // register on change
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    BroadcastReceiver bReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        updateNetworkState();
      }
    };
    AppContextKt.getAppContext().registerReceiver(bReceiver, filter);
  }

  public final void updateNetworkState() {
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

    // A null active network means no default network at all, so both signals drop to false.
    if (activeNetwork == null) {
      networkSignal.setConnected(false);
      wifiSignal.setCharging(false);
    } else {
      if (activeNetwork.isConnected()) {
        // Connected networks of any type other than Wi-Fi or mobile match neither branch, so both
        // signals keep their previous values.
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
          networkSignal.setConnected(true);
          wifiSignal.setCharging(true);
        } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
          networkSignal.setConnected(true);
          wifiSignal.setCharging(false);
        }
      } else {
        networkSignal.setConnected(false);
        wifiSignal.setCharging(false);
      }
    }
  }

  public void onTick(Long aLong) throws Exception {
    updateNetworkState();
  }
}
