/*
 * Exercises StoreActivity's item list, its offline bar, its purchase path and its link buttons.
 * setUp empties the purchasables, clears the shared SnackbarManager, turns rewarded ads on and
 * drops any billing source. It also remembers the current active network, so a test that goes
 * offline can restore it. item registers a purchasable with fixed text and a given hours value,
 * and row asks the static ITEM_ADAPTER for a new view at a position, so each check reads the state
 * at that moment.
 */
package com.draralix.CameraLib.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.store.billing.BillingDataSource;
import com.draralix.android.ThermalScanner.R;
import com.google.android.material.snackbar.SnackbarManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdManager;
import app.ads.PurchasableItem;
import app.ads.PurchaseManager;
import settings.VideoSettings;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    private ConnectivityManager connectivity;
    private NetworkInfo online;

    @Before
    public void setUp() {
        PurchaseManager.getInstance().purchasables.clear();
        // Nulling the shared SnackbarManager keeps one test's snackbar state from reaching the
        // next.
        SnackbarManager.instance = null;
        // Rewarded ads are enabled, so ad-unlock buttons are part of each row unless hours is 0.
        VideoSettings.rewardedAdsEnabled = true;
        AppGlobals.billingSource = null;
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so theNoInternetBarShowsOfflineAndGoesWhenTheNetworkReturns can put the device
        // back online.
        online = connectivity.getActiveNetworkInfo();
    }

    /**
     * hours sets the ad-unlock wording: 1 reads as one hour, 24 as a day, and 0 hides the ad
     * button.
     */
    private PurchasableItem item(String id, int hours) {
        PurchasableItem item = new PurchasableItem(RuntimeEnvironment.getApplication(), id);
        item.nameResId = R.string.buy_all_title;
        item.iconResId = R.drawable.locked;
        item.label = "All palettes";
        item.price = "1.99";
        item.hours = hours;
        PurchaseManager.getInstance().purchasables.add(item);
        return item;
    }

    private static View row(StoreActivity store, int position) {
        // Passing null as convertView forces a fresh row view on every call.
        return StoreActivity.ITEM_ADAPTER.getView(position, null, (ListView) store.findViewById(R.id.itemsList));
    }

    private static boolean enabled(View row, int id) {
        return row.findViewById(id).isEnabled();
    }

    @Test
    public void theStoreListsItsItemsWithTheirButtons() {
        item(AppGlobals.fullVersionId, 1);
        StoreActivity store = Robolectric.setupActivity(StoreActivity.class);
        assertEquals(store.getString(R.string.store_intro), ((TextView) store.findViewById(R.id.Store_intro_text)).getText().toString());
        // The consume button is hidden in a normal store view.
        assertEquals(View.GONE, store.findViewById(R.id.consumeBtn).getVisibility());
        // the intro header and the item
        assertEquals(2, ((ListView) store.findViewById(R.id.itemsList)).getCount());
        // Adapter position 0 is the item itself, while the ListView count above also includes the
        // intro header.
        View row = row(store, 0);
        assertEquals("Full version", ((TextView) row.findViewById(R.id.featureName)).getText().toString());
        assertEquals("All palettes", ((TextView) row.findViewById(R.id.featureDescription)).getText().toString());
        assertEquals("Buy for 1.99", ((Button) row.findViewById(R.id.buyFeature)).getText().toString());
        assertEquals("Unlock for 1 hour by watching an ad", ((Button) row.findViewById(R.id.adForFeature)).getText().toString());
        assertTrue(enabled(row, R.id.buyFeature) && enabled(row, R.id.adForFeature));
        assertEquals(View.VISIBLE, row.findViewById(R.id.lockImageView).getVisibility());

        // With purchaseFlow set, tapping the ad button is expected to show a ProgressDialog.
        AppGlobals.purchaseFlow = new AdManager();
        row.findViewById(R.id.adForFeature).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void rowsFollowOwnershipAccessAndConnectivity() {
        // Four items cover an owned item, an active timed unlock, a locked item with a one-day ad,
        // and an item with no ad option.
        item("owned", 6).purchased = true;
        PurchasableItem limited = item("limited", 6);
        limited.unlocked = true;
        // An endTime one minute ahead keeps the unlock active for the whole test.
        limited.endTime = System.currentTimeMillis() + 60000;
        item("locked", 24);
        item("nohours", 0);
        StoreActivity store = Robolectric.setupActivity(StoreActivity.class);

        View owned = row(store, 0);
        assertFalse(enabled(owned, R.id.buyFeature) || enabled(owned, R.id.adForFeature));
        assertEquals(View.GONE, owned.findViewById(R.id.lockImageView).getVisibility());
        View time = row(store, 1);
        // A timed unlock can still be bought, but it cannot be extended with another ad.
        assertTrue(enabled(time, R.id.buyFeature));
        assertFalse(enabled(time, R.id.adForFeature));
        assertEquals(View.GONE, time.findViewById(R.id.lockImageView).getVisibility());
        View locked = row(store, 2);
        assertTrue(enabled(locked, R.id.buyFeature) && enabled(locked, R.id.adForFeature));
        assertEquals("Unlock for a day by watching an ad", ((Button) locked.findViewById(R.id.adForFeature)).getText().toString());
        assertEquals(View.GONE, row(store, 3).findViewById(R.id.adForFeature).getVisibility());
        // the owned row's view, reused for the locked item, shows the lock again
        View reused = StoreActivity.ITEM_ADAPTER.getView(2, owned, (ListView) store.findViewById(R.id.itemsList));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.lockImageView).getVisibility());

        // With no active network, both buttons are disabled even on a locked row.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        locked = row(store, 2);
        assertFalse(enabled(locked, R.id.buyFeature) || enabled(locked, R.id.adForFeature));
    }

    @Test
    public void theNoInternetBarShowsOfflineAndGoesWhenTheNetworkReturns() {
        // Starting offline makes the bar show from the first layout.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StoreActivity store = Robolectric.setupActivity(StoreActivity.class);
        assertTrue(store.snackbar.isShown());
        assertEquals("No internet connection found.", store.snackbar.view.getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the saved network and then firing onAvailable hides the bar once the looper
        // runs.
        store.networkCallback.onAvailable(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(store.snackbar.isShown());
    }

    @Test
    public void buyingIsRefusedByTheStandInBilling() {
        PurchasableItem item = item(AppGlobals.fullVersionId, 1);
        StoreActivity store = Robolectric.setupActivity(StoreActivity.class);
        // The billing source is created after the store, and idling lets its connection callbacks
        // finish before the click.
        AppGlobals.billingSource = new BillingDataSource(store, new String[]{AppGlobals.fullVersionId}, store.getString(R.string.license_key));
        shadowOf(Looper.getMainLooper()).idle();

        row(store, 0).findViewById(R.id.buyFeature).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal appears as a toast mentioning unpaid, and the item stays unbought and
        // unusable.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("unpaid"));
        assertFalse(item.purchased);
        assertFalse(PurchaseManager.getInstance().canUse(AppGlobals.fullVersionId));
    }

    @Test
    public void rateMailAndOtherAppOpenTheirPages() {
        StoreActivity store = Robolectric.setupActivity(StoreActivity.class);
        store.findViewById(R.id.RateAppBtn).performClick();
        // The rate button opens a market details link, mail uses ACTION_SENDTO, and clickedOpenPsy
        // opens an https store page.
        assertTrue(shadowOf(store).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        store.findViewById(R.id.MailUsBtn).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(store).getNextStartedActivity().getAction());
        store.clickedOpenPsy(null);
        assertTrue(shadowOf(store).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }
}
