/*
 * Click handler for store-screen buttons chosen by action: 0 logs the click and starts the
 * app-rating flow, and any other value logs the click and starts the email flow through
 * AssetUtil.emailUs.
 */
package app.ads;

import android.view.View;

import logging.AppLog;

import com.draralix.CameraLib.store.StoreActivity;

import util.AssetUtil;

public final class StoreClickListener implements View.OnClickListener {
  public final int action;
  public final StoreActivity activity;
  public StoreClickListener (StoreActivity a, int index) {
    action = index;
    activity = a;
  }

  @Override
  public final void onClick(View paramView) {
    int i=action;
    StoreActivity a=activity;
    switch (i) {
      case 0:
        AppLog.logEvent("RateAppBtn");
        AssetUtil.rateApp(a);
        break;
      default:
        AppLog.logEvent("mailUs");
        AssetUtil.emailUs(a);
        break;
    }
  }
}
