/*
 * Coordinates banner, interstitial and rewarded ads, plus the purchase dialog, for a MainMenu
 * screen. If the full version is owned, the constructor does nothing and leaves activity null,
 * which makes loadRewardedAd return early. Otherwise it registers a NetworkWatcher with the shared
 * ads SDK manager and, if it is the first caller, starts SDK initialization. The listener and
 * callback objects created as fields hold this manager and write its interstitialAd, rewardedAd,
 * showPending, handler and callback fields as ads load, show and close. requestRewardAd either
 * shows a ready rewarded ad or waits behind a progress dialog, and cleanup ends that wait.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.Toast;

import actions.BaseAction;

import adlog.AdsLog;

import admodel.RequestConfig;
import admodel.RequestParams;

import logging.AppLog;

import builders.RequestBuilder;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.dq;
import com.google.android.gms.internal.ads.hl;
import com.google.android.gms.internal.ads.mf;
import com.google.android.gms.internal.ads.ne;
import com.google.android.gms.internal.ads.xj;
import com.google.android.gms.internal.ads.yr;
import com.draralix.CameraApp.MainMenu;
import com.draralix.CameraLib.AppGlobals;
import com.draralix.android.ThermalScanner.R;

import handlers.TimeoutRunnable;

import interstitial.InterstitialHandle;

import java.util.ArrayList;
import java.util.Locale;

import mobileads.AdsFlags;
import mobileads.AdsInitManager;
import mobileads.AdsService;
import mobileads.ContentCallbackAdapter;
import mobileads.InitCallback;
import mobileads.InitRunnable;
import mobileads.InterstitialService;
import mobileads.RequestConfigParcel;

import settings.VideoSettings;

import ui.PaletteTouchListener;

import util.AssetUtil;

public final class AdManager {
  public String adUnitId;
  public final InterstitialLoadCallback interstitialCallback = new InterstitialLoadCallback(this);
  public final AdEventListener interstitialListener = new AdEventListener(this);
  public final RewardLoadCallback rewardLoadCallback = new RewardLoadCallback(this);
  public final ReloadingAdListener reloadListener = new ReloadingAdListener(this);
  public Activity activity = null;
  public AdActionListener listener = null;
  public InterstitialHandle interstitialAd = null;
  public dq rewardedAd = null;
  public ProgressDialog loadingDialog = null;
  public AdView bannerAd = null;
  /**
   * True while the user has asked for a rewarded ad that has not loaded yet; RewardLoadCallback
   * shows the ad on arrival when this is set, and cleanup resets it.
   */
  public boolean showPending = false;
  /**
   * Exists only during a rewarded-ad wait and carries the delayed reloadTask; cleanup removes its
   * messages and sets it back to null.
   */
  public Handler handler = null;
  /**
   * Action to run after an interstitial; AdEventListener runs it and clears it when the ad is
   * dismissed or fails.
   */
  public BaseAction callback = null;
  /**
   * Time in milliseconds of the last interstitial or rewarded show; showInterstitial refuses a new
   * interstitial within 60 seconds of it.
   */
  public long lastShownTime = 0;
  public TimeoutRunnable reloadTask;
  public PurchasableItem currentItem;
  public String source;

  public AdManager() {
  }

  public AdManager(MainMenu activity, String source, String adId) {
    // Owners of the full version get an empty manager: no fields are set and no SDK work is
    // started.
    if (PurchaseManager.getInstance().isPurchased(AppGlobals.fullVersionId)) {
      return;
    }
    AppLog.setKey("Activity", "Main c");
    adUnitId = adId;
    this.source = source;
    bannerAd = activity.findViewById(R.id.bannerAd);
    this.activity = activity;
    NetworkWatcher watcher = new NetworkWatcher(this);
    AdsInitManager sdk = AdsInitManager.getInstance();
    // Under sdk.lock only one caller starts initialization. While initialization is running, new
    // watchers are queued in listeners; once it is done, the watcher is called at once with the
    // status; otherwise this caller marks the SDK as initializing and continues.
    synchronized (sdk.lock) {
      if (sdk.initializing) {
        ((ArrayList) sdk.listeners).add(watcher);
        return;
      } else if (sdk.initialized) {
        watcher.watchNetwork(sdk.getInitStatus());
        return;
      } else {
        sdk.initializing = true;
        ((ArrayList) sdk.listeners).add(watcher);
      }
    }
    // Binding the service and setting its callbacks happens under settingsLock; a RemoteException
    // is logged and the code below still runs.
    synchronized (sdk.settingsLock) {
      try {
        sdk.bindService(activity);
        ((AdsService) sdk.service).setInitCallback(new InitCallback(sdk));
        ((AdsService) sdk.service).registerAdapterCreator(new hl());
        RequestConfig rc = (RequestConfig) sdk.requestConfig;
        // The request configuration is sent only when at least one of the two tags differs from
        // -1.
        if (rc.childDirectedTag != -1 || rc.underAgeTag != -1) {
          try {
            ((AdsService) sdk.service).setRequestConfiguration(
                new RequestConfigParcel(
                    rc));
          } catch (RemoteException e) {
            AdsLog.warn("Unable to set request configuration parcel.", e);
          }
        }
      } catch (RemoteException e) {
        AdsLog.error("MobileAdsSettingManager initialization failed", e);
      }
      ne.a(activity);
      // If mf.a and the J8 flag are both true, initialization runs on yr.a with mode 0; failing
      // that, mf.b with J8 selects yr.b with mode 1; otherwise it runs synchronously on this
      // thread.
      if (((Boolean) mf.a.m()).booleanValue() && ((Boolean) AdsFlags.instance.store.get(ne.J8)).booleanValue()) {
        AdsLog.info("Initializing on bg thread");
        yr.a.execute(
            new InitRunnable(
                sdk,
                activity,
                0));
      } else if (((Boolean) mf.b.m()).booleanValue() && ((Boolean) AdsFlags.instance.store.get(ne.J8)).booleanValue()) {
        yr.b.execute(
            new InitRunnable(
                sdk,
                activity,
                1));
      } else {
        AdsLog.info("Initializing on calling thread");
        sdk.initializeOnCallingThread(activity);
      }
    }
  }

  /**
   * Logs a Reward_ad event tagged with the current item's subtitle; does nothing before any item
   * has been requested.
   */
  public static void logEvent(AdManager manager, String text) {
    if (manager.currentItem != null) {
      AppLog.logEventValue("Reward_ad", text, manager.currentItem.subtitle);
    }
  }

  /**
   * Ends the rewarded-ad wait: removes everything pending on the handler, including the delayed
   * reloadTask, drops the handler, dismisses the progress dialog and clears showPending.
   */
  public static void cleanup(AdManager manager) {
    if (manager.handler != null) {
      if (manager.rewardedAd != null) {
        if (manager.reloadTask != null) {
          manager.handler.post(manager.reloadTask);
        }
      }
      manager.handler.removeCallbacksAndMessages(null);
      manager.handler = null;
    }
    if (manager.loadingDialog != null) {
      // An exception from dismiss is logged and not rethrown, so showPending below is still reset.
      try {
        manager.loadingDialog.dismiss();
      } catch (Exception e) {
        AppLog.logException(e);
      }
    }
    manager.showPending = false;
  }

  /**
   * Builds a new request for each load; both the interstitial loads and the rewarded loads use it.
   */
  public static RequestParams newAdRequest() {
    RequestBuilder builder = new RequestBuilder(11);
    return new RequestParams(builder);
  }

  /**
   * Starts an asynchronous load whose result arrives in rewardLoadCallback. It is skipped when
   * rewarded ads are off or when the constructor returned early with activity null. Exceptions
   * thrown synchronously by the load call are logged.
   */
  public void loadRewardedAd() {
    if (!VideoSettings.rewardedAdsEnabled) return;
    if (activity == null) return;
    try {
      dq.a(activity, adUnitId, newAdRequest(), rewardLoadCallback);
    } catch (Exception e) {
      AppLog.logException(e);
    }
  }

  public void showInterstitial(String place, BaseAction callback) {
    AppLog.setKey("Last ad", place);
    // An interstitial is shown only if one is loaded, the remove-ads item cannot be used, and more
    // than 60 seconds have passed since lastShownTime. For example, after a show at t=0, a call at
    // t=45 s skips the ad and runs callback immediately.
    boolean shouldShow = interstitialAd != null
        && !PurchaseManager.getInstance().canUse(AppGlobals.removeAdsId)
        && System.currentTimeMillis() - lastShownTime > 60 * 1000;
    // An analytics failure is swallowed so that it cannot block the ad or the callback.
    try {
      Bundle params = new Bundle();
      params.putString("Place", place);
      AppLog.analytics.logEvent(params, "Inter_ad");
    } catch (Exception ignored) {
    }
    if (shouldShow) {
      // When the ad is shown, callback is deferred until AdEventListener sees the ad dismissed or
      // failing.
      this.callback = callback;
      lastShownTime = System.currentTimeMillis();
      xj loadedAd = (xj) interstitialAd;
      try {
        InterstitialService service = loadedAd.c;
        if (service != null) {
          // The content callback is attached just before show so that this ad's events reach
          // interstitialListener.
          service.setContentCallback(new ContentCallbackAdapter(interstitialListener));
        }
      } catch (RemoteException e) {
        AdsLog.logRemoteFailure("#007 Could not call remote method.", e);
      }
      interstitialAd.show(activity);
    } else if (callback != null) {
      callback.execute();
    }
  }

  /**
   * Requires a non-null rewardedAd; requestRewardAd checks this and RewardLoadCallback calls it
   * right after storing the ad. reloadListener is attached before showing so the shown and
   * dismissed events start loading the next ad.
   */
  public void showRewardedAd() {
    rewardedAd.c.a = reloadListener;
    lastShownTime = System.currentTimeMillis();
    rewardedAd.b(activity, new PaletteTouchListener(this));
  }

  public void requestRewardAd(Context context, PurchasableItem item, String place) {
    // A null item or null context only produces the error toast.
    if (item != null && context != null) {
      currentItem = item;
      try {
        Bundle params = new Bundle();
        params.putString("Source", place);
        params.putString("Requested", item.subtitle);
        AppLog.analytics.logEvent(params, "Reward_ad");
      } catch (Exception ignored) {
      }
      // A ready ad is shown at once; otherwise a progress dialog appears, showPending lets
      // RewardLoadCallback show the ad when it arrives, and reloadTask runs after 10000 ms as a
      // timeout.
      if (rewardedAd != null) {
        showRewardedAd();
      } else {
        loadingDialog = ProgressDialog.show(context, "", "Loading, please wait...", true);
        loadingDialog.show();
        showPending = true;
        reloadTask = new TimeoutRunnable(this, 17, context);
        handler = new Handler();
        handler.postDelayed(reloadTask, 10000);
      }
    } else {
      Toast.makeText(context, "Error showing ad. Please try again later", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Builds the unlock dialog for the item with this id. An unknown id falls back once to the
   * full-version item, and if that item is also unknown, nothing is shown.
   */
  public void showPurchaseDialog(Activity activity, String id, AdActionListener listener) {
    PurchasableItem item = PurchaseManager.getInstance().findItem(id);
    if (item == null) {
      if (!id.equals(AppGlobals.fullVersionId)) {
        showPurchaseDialog(activity, AppGlobals.fullVersionId, listener);
      }
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setTitle(activity.getString(item.nameResId))
        .setIcon(item.iconResId);
    // When offline or not signed in, the dialog holds only an explanation and a Close button; the
    // offline check comes first.
    if (!AssetUtil.isOnline(activity)) {
      String str = String.format(Locale.getDefault(), "Please connect to internet in order to unlock this item");
      builder.setPositiveButton("Close", null).setMessage(str);
    } else if (!item.googleSignedIn) {
      String str = String.format(Locale.getDefault(), "Please login to your Google account to unlock this item");
      builder.setPositiveButton("Close", null).setMessage(str);
    } else {
      // hours controls both the message and the Watch an ad button. With rewarded ads disabled it
      // is forced to 0, which hides the button; 24 reads as "a day", while for example 6 gives
      // "Unlock for 6 hours".
      int hours = VideoSettings.rewardedAdsEnabled ? item.hours : 0;
      String text;
      if (hours == 24) {
        text = String.format(Locale.getDefault(), "%s\n\nUnlock for a day by watching an ad, or purchase forever from store", item.label);
      } else if (hours == 0) {
        text = String.format(Locale.getDefault(), "%s\n", item.label);
      } else {
        text = String.format(Locale.getDefault(), "%s\n\nUnlock for %d hours by watching an ad, or purchase forever from store", item.label, hours);
      }
      builder.setMessage(text);
      builder.setPositiveButton("Go to store", new StoreDialogClickListener(listener, activity));
      if (hours != 0) {
        builder.setNegativeButton("Watch an ad", new WatchAdDialogListener(this, listener, activity, item));
      }
    }
    builder.create().show();
  }

}
