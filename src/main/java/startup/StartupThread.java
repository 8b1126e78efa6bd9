package startup;

import com.draralix.CameraApp.MainMenu;
import com.draralix.CameraLib.AppGlobals;
import com.draralix.android.ThermalScanner.R;

import app.ads.AdManager;
import app.ads.EmptyAdCallback;

/**
 * Started by the main menu on its first creation: sets up the ads (AdManager starts the ad SDK)
 * off the UI thread and hands the manager to the screens.
 */
public final class StartupThread extends Thread
{
    public final MainMenu menu;

    public StartupThread(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        AdManager manager = new AdManager(menu, menu.getString(R.string.interstitial_ad_unit_id),
                menu.getString(R.string.rewarded_ad_unit_id));
        AppGlobals.analytics = manager;
        AppGlobals.actionGate = manager;
        AppGlobals.purchaseFlow = manager;
        // The banner the manager took from the menu; none once the full version is bought.
        if (manager.bannerAd != null) {
            menu.runOnUiThread(() -> {
                manager.bannerAd.setAdListener(new EmptyAdCallback());
                manager.bannerAd.loadAd(AdManager.newAdRequest());
            });
        }
    }
}
