/*
 * Robolectric tests for AdManager and PurchaseManager. They cover the purchase dialog's text and
 * buttons when online, offline, signed out, eligible for an ad, or given an unknown id. They also
 * cover the ten-second wait for a rewarded ad, time-limited unlocks and their expiry, full-version
 * ownership with its gated exception, and interstitial pacing. setUp clears the PurchaseManager
 * singleton's purchasables, resets static flags and builds a new AdManager on a new Activity,
 * because the singleton and the statics outlive a single test. item registers items into the
 * singleton and dialogFor opens the dialog and returns it, while listener and action append to
 * events so tests can assert which callbacks ran and in what order.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.store.StoreActivity;
import com.draralix.android.ThermalScanner.R;
import com.google.android.gms.internal.ads.dq;
import com.google.android.gms.internal.ads.xj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import actions.BaseAction;
import network.ConnectivityCallback;
import settings.VideoSettings;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private Activity activity;
    private AdManager ads;
    /**
     * JUnit builds a new test-class instance for each test, so this log starts empty in every test
     * and holds callbacks in the order they fired.
     */
    private final List<String> events = new ArrayList<>();
    private final AdActionListener listener = new AdActionListener() {
        @Override
        public void onDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onStoreOpened() {
            events.add("store");
        }
    };
    /**
     * Passed to showInterstitial; the "action" entry it logs shows whether the action ran, with or
     * without an ad shown first.
     */
    private final BaseAction action = new BaseAction(null) {
        @Override
        public void execute() {
            events.add("action");
        }
    };

    @Before
    public void setUp() {
        // The singleton and these static flags persist across tests in one process, so without
        // this reset items or flags set by an earlier test would leak into the next.
        PurchaseManager.getInstance().purchasables.clear();
        VideoSettings.rewardedAdsEnabled = true;
        AppGlobals.gatedItemAllowed = false;
        activity = Robolectric.setupActivity(Activity.class);
        ads = new AdManager();
        ads.activity = activity;
        ads.source = "interstitial-unit";
        ads.adUnitId = "rewarded-unit";
    }

    /**
     * Items are registered signed in, so the dialog takes its online, signed-in path unless a test
     * changes googleSignedIn; hours is the unlock length offered for an ad, and 0 removes the ad
     * offer.
     */
    private PurchasableItem item(String id, int hours) {
        PurchasableItem item = new PurchasableItem(activity, id);
        item.nameResId = R.string.buy_all_title;
        item.iconResId = R.drawable.locked;
        item.label = "All palettes";
        item.hours = hours;
        item.googleSignedIn = true;
        PurchaseManager.getInstance().purchasables.add(item);
        return item;
    }

    /**
     * Robolectric remembers the most recently shown AlertDialog; if showPurchaseDialog shows none,
     * this returns whatever was latest before, which is null early in a test.
     */
    private AlertDialog dialogFor(String id) {
        ads.showPurchaseDialog(activity, id, listener);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Button clicks post work to the main looper, so it is drained before the caller asserts.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchAnAdInThePurchaseDialogWaitsForTheAdAndGivesUpAfterTenSeconds() {
        item(AppGlobals.fullVersionId, 6);
        AlertDialog dialog = dialogFor(AppGlobals.fullVersionId);
        assertEquals("All palettes\n\nUnlock for 6 hours by watching an ad, or purchase forever from store", message(dialog));
        // The negative button is "Watch an ad": it dismisses the dialog, which logs "dismissed",
        // then shows a ProgressDialog with showPending set while an ad is awaited.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(loading.isShowing());
        assertTrue(ads.showPending);
        assertEquals(List.of("dismissed"), events);

        // No ad loads here, so after ten seconds of fake time the wait gives up: the progress
        // dialog closes, showPending clears and a toast explains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(loading.isShowing());
        assertFalse(ads.showPending);
        assertEquals("No ad available. Please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineOrSignedOutTheDialogOnlyExplainsAndCloses() {
        PurchasableItem item = item("night", 6);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network makes the device look offline; the real info is kept so it can be
        // restored below.
        shadowOf(manager).setActiveNetworkInfo(null);
        AlertDialog dialog = dialogFor("night");
        assertEquals("Please connect to internet in order to unlock this item", message(dialog));
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Offline and signed-out messages both leave only Close; the ad button is hidden (GONE),
        // not removed.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        shadowOf(manager).setActiveNetworkInfo(online);
        item.googleSignedIn = false;
        dialog = dialogFor("night");
        assertEquals("Please login to your Google account to unlock this item", message(dialog));
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void theDialogOffersAnAdOnlyForItemsWithHoursAndGoesToTheStore() {
        PurchasableItem item = item("night", 24);
        AlertDialog dialog = dialogFor("night");
        // 24 hours is worded "a day", while 6 hours in the first test is worded "6 hours".
        assertEquals("All palettes\n\nUnlock for a day by watching an ad, or purchase forever from store", message(dialog));
        assertEquals("Watch an ad", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // With zero hours, and again with rewarded ads switched off, the message is just the label
        // plus a newline and the ad button is hidden.
        item.hours = 0;
        dialog = dialogFor("night");
        assertEquals("All palettes\n", message(dialog));
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        item.hours = 6;
        VideoSettings.rewardedAdsEnabled = false;
        dialog = dialogFor("night");
        assertEquals("All palettes\n", message(dialog));

        // The positive button logs onStoreOpened and starts StoreActivity.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("store"), events);
        assertEquals(StoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownIdFallsBackToTheFullVersionOnce() {
        // An unknown id with no full-version item registered shows no dialog at all.
        ads.showPurchaseDialog(activity, "missing", listener);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once a full-version item exists, the unknown id opens that item's dialog, titled "Full
        // version" with that item's label and hours.
        item(AppGlobals.fullVersionId, 1).label = "Everything";
        AlertDialog dialog = dialogFor("missing");
        assertEquals("Full version", shadowOf(dialog).getTitle().toString());
        assertEquals("Everything\n\nUnlock for 1 hours by watching an ad, or purchase forever from store", message(dialog));
    }

    @Test
    public void fullVersionOwnsEverythingButTheGatedItem() {
        PurchaseManager manager = PurchaseManager.getInstance();
        // An id that was never registered counts as locked.
        assertTrue(manager.isLocked("night"));
        // A purchased full-version item makes other ids purchased and usable; the gated id,
        // queried here upper-cased, is refused until gatedItemAllowed is true.
        item(AppGlobals.fullVersionId, 0).purchased = true;
        assertTrue(manager.isPurchased("night"));
        assertTrue(manager.canUse("night"));
        assertFalse(manager.canUse(AppGlobals.gatedItemId.toUpperCase()));
        AppGlobals.gatedItemAllowed = true;
        assertTrue(manager.canUse(AppGlobals.gatedItemId));
    }

    @Test
    public void aTimeLimitedUnlockLastsUntilItsEndTime() {
        PurchaseManager manager = PurchaseManager.getInstance();
        PurchasableItem item = item("night", 6);
        // An unlock with a future endTime makes the item usable without counting as purchased;
        // once endTime has passed, canUse returns false and also clears unlocked.
        item.unlocked = true;
        item.endTime = System.currentTimeMillis() + 60000;
        assertTrue(manager.canUse("night"));
        assertFalse(manager.isPurchased("night"));
        item.endTime = System.currentTimeMillis() - 1;
        assertFalse(manager.canUse("night"));
        assertFalse(item.unlocked);
    }

    @Test
    public void aWatchedRewardedAdUnlocksTheItemForItsHoursAndIsSaved() {
        PurchasableItem item = item("night", 6);
        ads.rewardedAd = new dq();
        ads.requestRewardAd(activity, item, "Store");
        long left = item.endTime - System.currentTimeMillis();
        // The unlock ends six hours ahead: 6 * 3,600,000 ms, minus up to one minute allowed for
        // the time between the reward and this read.
        assertTrue(left > 6 * 3600000L - 60000 && left <= 6 * 3600000L);
        assertTrue(PurchaseManager.getInstance().canUse("night"));
        // A new PurchasableItem for the same id also has access, so the unlock was stored and not
        // only set on this object.
        assertTrue(new PurchasableItem(activity, "night").hasAccess());
        // the shown ad is used up and the next one is requested
        assertNull(ads.rewardedAd);
    }

    @Test
    public void withNoFillTheInterstitialActionRunsAtOnce() {
        VideoSettings.rewardedAdsEnabled = false;
        // Reporting the network as available leads to an interstitial load; nothing fills it, so
        // interstitialAd stays null after the looper drains.
        new ConnectivityCallback(3, ads).onAvailable(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ads.interstitialAd);
        // With no interstitial loaded, showInterstitial runs the action immediately.
        ads.showInterstitial("Camera act", action);
        assertEquals(List.of("action"), events);
    }

    @Test
    public void aLoadedInterstitialShowsOnceAndNotAgainWithinAMinute() {
        xj first = new xj();
        ads.interstitialCallback.G(first);
        // The loaded interstitial is used for this call: interstitialAd is cleared and the action
        // still runs.
        ads.showInterstitial("Camera act", action);
        assertNotNull(first.c.content);
        assertNull(ads.interstitialAd);
        assertEquals(List.of("action"), events);

        xj second = new xj();
        ads.interstitialCallback.G(second);
        // Within a minute of lastShownTime the second loaded ad is kept in interstitialAd instead
        // of shown, and the action still runs.
        ads.showInterstitial("Gallery", action);
        assertNull(second.c.content);
        assertSame(second, ads.interstitialAd);
        assertEquals(List.of("action", "action"), events);

        // Moving lastShownTime back 61 seconds puts it past the one-minute gap, so the kept ad is
        // used on the next call.
        ads.lastShownTime -= 61000;
        ads.showInterstitial("Gallery", action);
        assertNotNull(second.c.content);
    }
}
