/*
 * Robolectric tests of BillingDataSource. Each test builds a source with the app's license key and
 * idles the main looper so the client's connection callbacks run. It then checks the single
 * PurchasableItem that setUp registered with the PurchaseManager singleton, the source's public
 * fields, or the log. Two tests count log lines under the tag "BillingDataSource" by exact message
 * text, so changing those messages in the source breaks them.
 */
package com.draralix.CameraLib.store.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.y_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.draralix.CameraLib.AppGlobals;
import com.draralix.android.ThermalScanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.ads.PurchasableItem;
import app.ads.PurchaseManager;
import billingstate.SkuState;
import playbilling.BillingResponse;

@RunWith(RobolectricTestRunner.class)
public class BillingDataSourceTest {
    /**
     * The app's full-version id serves both as the SKU the source is built for and as the
     * productId inside the purchase JSON.
     */
    private static final String SKU = AppGlobals.fullVersionId;
    /**
     * A purchase of that SKU in purchaseState 0 and not yet acknowledged; the tests pair it only
     * with signatures they expect the signature check to refuse.
     */
    private static final String JSON = "{\"productId\":\"" + SKU + "\",\"purchaseToken\":\"token-1\","
            + "\"purchaseState\":0,\"acknowledged\":false}";
    private PurchasableItem item;

    @Before
    public void setUp() {
        // PurchaseManager is a singleton that lives across tests, so the list is cleared first;
        // otherwise items added by earlier tests would remain in it next to the new one.
        PurchaseManager.getInstance().purchasables.clear();
        item = new PurchasableItem(RuntimeEnvironment.getApplication(), SKU);
        PurchaseManager.getInstance().purchasables.add(item);
    }

    /** A source on the shipped key, as MainMenu builds it, once the stand-in client has connected. */
    private BillingDataSource connected() {
        BillingDataSource source = new BillingDataSource(RuntimeEnvironment.getApplication(), new String[]{SKU},
                RuntimeEnvironment.getApplication().getString(R.string.license_key));
        // Runs the callbacks posted during construction, so the connection and SKU-details results
        // are already applied when the source is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return source;
    }

    private static long logged(String message) {
        // ShadowLog keeps every entry written during the test, so these counts include lines
        // logged while connecting; callers compare against a count taken earlier or against an
        // exact total.
        return ShadowLog.getLogsForTag("BillingDataSource").stream().filter(log -> log.msg.equals(message)).count();
    }

    private static long refreshes() {
        return logged("Refreshing purchases started.");
    }

    private static Object state(BillingDataSource source) {
        // Reads the holder's field e directly rather than getValue(); in the y_2 stub, e holds the
        // marker object k until a value is set.
        return source.skuLiveDataMap.get(SKU).e;
    }

    @Test
    public void connectingFillsTheStoreItemsFromTheSkuDetails() {
        BillingDataSource source = connected();
        assertTrue(source.billingReady);
        // These values come from the SKU details delivered during connected(), so they show that
        // the details reached the item.
        assertEquals("n/a", item.price);
        assertEquals(SKU, item.subtitle);
        assertTrue(item.googleSignedIn);
        assertEquals(SKU, ((SkuDetails) source.skuListenerMap.get(SKU).e).a());
        // no purchase is reported, so the item stays unpurchased
        assertSame(SkuState.SKU_STATE_UNPURCHASED, state(source));
        assertFalse(item.purchased);
    }

    @Test
    public void aReportedPurchaseWithOrWithoutASignatureIsRefused() throws Exception {
        BillingDataSource source = connected();
        // One signature is non-empty and the other is empty; both must get as far as the signature
        // check, and neither may mark the item purchased.
        source.billingClient.reportPurchase(new Purchase(JSON, "c2lnbmVkIGVsc2V3aGVyZQ=="));
        source.billingClient.reportPurchase(new Purchase(JSON, ""));
        // Purchase handling is posted to the main looper, so it runs only here, before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // both reached the signature check and were refused there
        assertEquals(2, logged("Invalid signature on purchase. Check to make sure your public key is correct."));
        assertFalse(item.purchased);
        // A newly built item for the same SKU must also read as unpurchased, so the refused
        // purchase was not recorded anywhere a new item reads from.
        assertFalse(new PurchasableItem(RuntimeEnvironment.getApplication(), SKU).purchased);
        assertSame(SkuState.SKU_STATE_UNPURCHASED, state(source));
    }

    @Test
    public void failedConnectionsRetryWithDoublingDelaysUpToFifteenMinutes() {
        BillingDataSource source = connected();
        // Response code 3 is fed straight into the setup callback, which stands for a failed
        // connection.
        BillingResponse unavailable = new BillingResponse(3, "unavailable");
        // Ten failures are enough to reach the cap: doubling from 1000 ms gives 512,000 ms after
        // nine doublings and 1,024,000 ms after ten, which is held at 900,000 ms.
        for (int i = 0; i < 10; i++) {
            source.onBillingSetupFinished(unavailable);
        }
        assertEquals(15 * 60 * 1000L, source.retryDelayMs);
        // One more failure at the cap must leave the delay at 900,000 ms instead of doubling past
        // it.
        source.onBillingSetupFinished(unavailable);
        assertEquals(15 * 60 * 1000L, source.retryDelayMs);
        // the first retry reconnects after 1 s, which resets the delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1000L, source.retryDelayMs);
    }

    @Test
    public void resumingRefreshesThePurchasesOnceConnected() {
        BillingDataSource source = connected();
        long before = refreshes();
        // While billingReady is false, resume must not start a refresh, so the count stays at its
        // earlier value.
        source.billingReady = false;
        source.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, refreshes());
        source.billingReady = true;
        // Once billingReady is true, the same call starts exactly one refresh after the looper
        // idles.
        source.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, refreshes());
    }
}
