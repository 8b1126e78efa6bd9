/*
 * Gets the SDK initialization status, either queued in the SDK's listener list by AdManager's
 * constructor or called directly when the SDK is already initialized. watchNetwork then registers
 * a ConnectivityCallback that holds the host manager, using a default NetworkRequest.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import adinit.AdapterState;
import adinit.InitListener;
import adinit.InitStatus;
import logging.AppLog;
import network.ConnectivityCallback;

import java.util.Map;
import java.util.Set;

public final class NetworkWatcher implements InitListener {
  public final AdManager host;

  public NetworkWatcher(AdManager host) {
    this.host = host;
  }

  public final void watchNetwork(InitStatus info) {
    Map statuses = info.getAdapterStatuses();
    for (String name : (Set<String>) statuses.keySet()) {
      AdapterState network = (AdapterState) statuses.get(name);
    }
    // Needs host.activity to be set; the AdManager constructor assigns it before it creates this
    // watcher.
    final ConnectivityManager connectivityManager =
        (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    try {
      connectivityManager.registerNetworkCallback(
          new NetworkRequest.Builder().build(),
          new ConnectivityCallback(3, host));
    } catch (NoClassDefFoundError ignored) {
    } catch (Exception e) {
      AppLog.logException(e);
    }
  }
}
