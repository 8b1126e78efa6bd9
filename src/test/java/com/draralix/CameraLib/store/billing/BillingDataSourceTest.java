package com.draralix.CameraLib.store.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import androidx.lifecycle.y_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.draralix.CameraLib.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;

import app.ads.PurchasableItem;
import app.ads.PurchaseManager;
import billingstate.SkuState;
import playbilling.BillingResponse;

@RunWith(RobolectricTestRunner.class)
public class BillingDataSourceTest {
    private static final String SKU = AppGlobals.fullVersionId;
    private static final String JSON = "{\"productId\":\"" + SKU + "\",\"purchaseToken\":\"token-1\","
            + "\"purchaseState\":0,\"acknowledged\":false}";
    private PurchasableItem item;
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        PurchaseManager.getInstance().purchasables.clear();
        item = new PurchasableItem(RuntimeEnvironment.getApplication(), SKU);
        PurchaseManager.getInstance().purchasables.add(item);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
    }

    private BillingDataSource connected(String publicKey) {
        BillingDataSource source = new BillingDataSource(RuntimeEnvironment.getApplication(), new String[]{SKU}, publicKey);
        shadowOf(Looper.getMainLooper()).idle();
        return source;
    }

    private String publicKey() {
        return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    private static String sign(KeyPair keys, String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    private static Object state(BillingDataSource source) {
        return source.skuLiveDataMap.get(SKU).e;
    }

    @Test
    public void connectingFillsTheStoreItemsFromTheSkuDetails() {
        BillingDataSource source = connected(publicKey());
        assertTrue(source.billingReady);
        assertEquals("n/a", item.price);
        assertEquals(SKU, item.subtitle);
        assertTrue(item.googleSignedIn);
        assertEquals(SKU, ((SkuDetails) source.skuListenerMap.get(SKU).e).a());
        // no purchase is reported, so the item stays unpurchased
        assertSame(SkuState.SKU_STATE_UNPURCHASED, state(source));
        assertFalse(item.purchased);
    }

    @Test
    public void aSignedPurchaseIsOwnedAndAcknowledged() throws Exception {
        BillingDataSource source = connected(publicKey());
        source.billingClient.reportPurchase(new Purchase(JSON, sign(keys, JSON)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(item.purchased);
        assertTrue(new PurchasableItem(RuntimeEnvironment.getApplication(), SKU).purchased);
        // the acknowledgement runs off the main thread, then reports back to it
        for (int i = 0; i < 100 && state(source) != SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED, state(source));
    }

    @Test
    public void aPurchaseWithABadOrMissingSignatureOrKeyChangesNothing() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String otherSignature = sign(generator.generateKeyPair(), JSON);
        BillingDataSource source = connected(publicKey());
        source.onPurchasesUpdated(new BillingResponse(0, ""), java.util.List.of(new Purchase(JSON, otherSignature)));
        source.onPurchasesUpdated(new BillingResponse(0, ""), java.util.List.of(new Purchase(JSON, "")));
        // the shipped key is empty
        BillingDataSource unkeyed = connected("");
        unkeyed.onPurchasesUpdated(new BillingResponse(0, ""), java.util.List.of(new Purchase(JSON, sign(keys, JSON))));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(item.purchased);
        assertSame(SkuState.SKU_STATE_UNPURCHASED, state(source));
        assertSame(SkuState.SKU_STATE_UNPURCHASED, state(unkeyed));
    }

    @Test
    public void failedConnectionsRetryWithDoublingDelaysUpToFifteenMinutes() {
        BillingDataSource source = connected(publicKey());
        BillingResponse unavailable = new BillingResponse(3, "unavailable");
        for (int i = 0; i < 10; i++) {
            source.onBillingSetupFinished(unavailable);
        }
        assertEquals(15 * 60 * 1000L, source.retryDelayMs);
        source.onBillingSetupFinished(unavailable);
        assertEquals(15 * 60 * 1000L, source.retryDelayMs);
        // the first retry reconnects after 1 s, which resets the delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1000L, source.retryDelayMs);
    }

    @Test
    public void resumingRefreshesThePurchasesOnceConnected() throws Exception {
        BillingDataSource source = connected(publicKey());
        source.billingClient.owned.add(new Purchase(JSON, sign(keys, JSON)));
        source.billingReady = false;
        source.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(item.purchased);
        source.billingReady = true;
        source.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(item.purchased);
    }
}
