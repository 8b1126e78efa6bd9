/*
 * Keeps the app's view of billing in step with the billing client: it connects on construction,
 * retries failed setups with a growing delay, and on success queries SKU details and then
 * purchases. SKU details go to the per-SKU listeners and to the matching PurchasableItem records,
 * after which a store refresh is posted to the main thread. Purchases pass through
 * processPurchases, which checks each signature against publicKey, records per-SKU state, and then
 * consumes or acknowledges the purchase. Per-SKU entries live in maps keyed by SKU id, and the
 * store's ITEM_ADAPTER is touched only while holding its lock.
 */
package com.draralix.CameraLib.store.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.y_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.store.StoreActivity;

import app.ads.PurchasableItem;
import app.ads.PurchaseManager;
import app.ads.PurchasableItemAdapter;

import playbilling.AcknowledgeRequest;
import playbilling.BillingConnection;
import playbilling.BillingResponse;
import playbilling.BillingResponses;
import playbilling.ClientTask;
import playbilling.ConnectionListener;
import playbilling.ConsumeRequest;
import playbilling.PurchaseUpdateListener;
import playbilling.SkuDetailsListener;
import playbilling.SkuQueryBuilder;

import billingstate.SkuLiveData;
import billingstate.SkuState;
import billingstate.SkuListener;
import billingstate.PurchaseStateUpdater;
import billingstate.PurchaseQueryListener;

import logging.AppLog;
import util.AssetUtil;
import ui.UiRunnable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Connects to the billing client, keeps the per-SKU state and updates the store items
 * from sku details and purchases.
 */
public class BillingDataSource implements LifecycleObserver, PurchaseUpdateListener, ConnectionListener, SkuDetailsListener {

    /**
     * Static handler on the main looper, used by scheduleRetry.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Context appContext;
    public final BillingConnection billingClient;
    public final String publicKey;

    /**
     * Set true by a successful setup; resume needs it before refreshing purchases.
     */
    public boolean billingReady = false;

    /**
     * Delay before the next connection retry; doubled after each retry.
     */
    public long retryDelayMs = 1000;
    /**
     * Per-SKU state entries keyed by SKU id; updateSkuState, updatePurchaseState and
     * processPurchases look SKUs up here and log any id not in the map.
     */
    public final HashMap<String, y_2> skuLiveDataMap;
    /**
     * SkuListener entries keyed by SKU id; updateSkuDetails hands each returned SkuDetails to the
     * entry for its productId.
     */
    public final HashMap<String, y_2> skuListenerMap;
    /**
     * Purchases whose consume has been started; consumePurchase returns early for any purchase
     * already here.
     */
    public final HashSet<Purchase> purchasesInFlight;
    public final List<String> inAppSkus;
    /**
     * Created empty here, so the constructor adds no subscription map entries and queryPurchases
     * sends no subscription query unless ids are added later.
     */
    public final List<String> subscriptionSkus;
    /**
     * Created empty here; processPurchases consumes a purchase only when its SKUs are in this set.
     */
    public final HashSet<String> consumableSkus;
    public final SkuLiveData inAppLiveData = new SkuLiveData();
    public final SkuLiveData subsLiveData = new SkuLiveData();

    public final y_2 connectionState = new y_2();
    /**
     * Time of the last successful SKU details response in elapsedRealtime milliseconds; minus four
     * hours (-14,400,000) before any success and again after any failed response.
     */
    public long lastRefreshTime = -4 * 60 * 60 * 1000;


    public BillingDataSource(Context co, String[] skuIds,
                              String key) {
        // Arrays.asList gives a fixed-size list backed by skuIds, so later changes to the caller's
        // array show through.
        inAppSkus =  Arrays.asList(skuIds);
        skuLiveDataMap = new HashMap<>();
        skuListenerMap = new HashMap<>();
        purchasesInFlight = new HashSet<>();

        subscriptionSkus = new ArrayList<>();
        consumableSkus = new HashSet<>();

        appContext = co;
        // The check comes before the billing client is created, so a null context throws without
        // starting a connection.
        if (null == appContext) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = new BillingConnection(co, this, true);
        // Setup results come back through onBillingSetupFinished.
        billingClient.startConnection(this);
        publicKey = key;

        initSkuMaps(inAppSkus);
        initSkuMaps(subscriptionSkus);
        connectionState.h(Boolean.FALSE);
    }

    public final void initSkuMaps(List<String> skuList){
        for (String skuId : skuList) {
            y_2 skuDetailsLiveData = new y_2();
            SkuListener skuState = new SkuListener(this);

            // put replaces any entry already under the id, so a SKU listed twice keeps only its
            // last pair.
            skuLiveDataMap.put(skuId, skuDetailsLiveData);
            skuListenerMap.put(skuId, skuState);
        }

    }

    @Override
    public final void onBillingSetupFinished( BillingResponse billingResult) {
        int responseCode = billingResult.responseCode;
        String debugMessage = billingResult.debugMessage;
        Log.d(
                "BillingDataSource",
                "onBillingSetupFinished: " + responseCode + " " + debugMessage);

        // Only code 0 counts as success; any other code schedules a retry.
        switch (responseCode) {
            case 0:
                // Success resets the backoff, so a later failure starts again at one second.
                retryDelayMs = 1000;
                billingReady = true;

                // The billing client is connected: query sku details and purchases.
                queryPurchases();
                // Both calls only start queries; results arrive later through updateSkuDetails and
                // the PurchaseQueryListener instances.
                refreshPurchases();
                break;
            default:
                scheduleRetry();
        }
    }

    public final void consumePurchase(final Purchase purchase) {
        // Skip purchases that are already being consumed
        if (purchasesInFlight.contains(purchase)) {
            return;
        }
        // The purchase is marked before the request starts, so a repeat call while it is in the
        // set returns early; membership follows Purchase equality.
        purchasesInFlight.add(purchase);
        String token = purchase.a();
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        ConsumeRequest consumeParams2 = new ConsumeRequest(1);
        consumeParams2.purchaseToken = token;
        PurchaseStateUpdater listener = new PurchaseStateUpdater(this,purchase);
        BillingConnection client = this.billingClient;
        // When the client is not ready the listener gets NOT_READY at once and no request is sent.
        if (!client.isReady()) {
            listener.onConsumed(BillingResponses.NOT_READY);
        } else if (client.runAsync(new ClientTask(client,consumeParams2,listener,2),
                    30000L,
                    new androidx.appcompat.widget.j_2(listener,consumeParams2,13),
                    client.callbackHandler()
            )==null){
            // A null from runAsync is reported to the listener as the client's failureResult.
            listener.onConsumed(client.failureResult());
        }
    }


    /**
     * Posts a retry after {@link #retryDelayMs} and doubles the delay, up to 15 minutes.
     */
    public final void scheduleRetry() {
        Runnable r = new androidx.activity.b_2(7,this);
        // The current delay is used before doubling: failures wait 1, 2, 4 and so on up to 512
        // seconds, then 900 seconds from the eleventh on, since 1,024,000 ms exceeds the cap.
        mainHandler.postDelayed(r, retryDelayMs);
        retryDelayMs = Math.min(retryDelayMs * 2, 15 * 60 * 1000L);
    }

    @Override
    public final void onPurchasesUpdated( BillingResponse billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.responseCode;
        switch (responseCode) {
            case 0:
                if (purchases == null) {
                    Log.d("BillingDataSource", "Null Purchase List Returned from OK response!");
                    break;
                }
                // No skusDone list is passed, so no SKU is reset to unpurchased, and the return
                // skips the connectionState update below.
                processPurchases(purchases, null);
                return;
            case 1:
                Log.i("BillingDataSource", "onPurchasesUpdated: User canceled the purchase");
                break;
            case 7:
                Log.i("BillingDataSource", "onPurchasesUpdated: The user already owns this item");
                break;
            case 5:
                Log.e(
                        "BillingDataSource",
                        "onPurchasesUpdated: Developer error means that Google Play "
                                + "does not recognize the configuration. If you are just getting started, "
                                + "make sure you have configured the application correctly in the "
                                + "Google Play Console. The SKU product ID must match and the APK you "
                                + "are using must be signed with release keys."
                );
                break;
            default:
                Log.d(
                        "BillingDataSource",
                        "BillingResult ["
                                + billingResult.responseCode
                                + "]: "
                                + billingResult.debugMessage);
        }
        // Reached by every case except a processed OK list, including an OK response with a null
        // list.
        connectionState.g(Boolean.FALSE);
    }

    @Override
    public final void updateSkuDetails(
             BillingResponse billingResult,
             ArrayList<SkuDetails> skuDetailsList) {
        int responseCode = billingResult.responseCode;
        String debugMessage = billingResult.debugMessage;
        switch (responseCode) {
            case 0:
                Log.i("BillingDataSource", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    Log.e("BillingDataSource",
                            "onSkuDetailsResponse: " +
                                    "Found null or empty SkuDetails. " +
                                    "Check to see if the SKUs you requested are correctly published " +
                                    "in the Google Play Console.");
                } else {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        // Each result is matched by the productId string read from skuDetails.b;
                        // ids without a listener entry are only logged.
                        var skuId =  skuDetails.b.optString("productId");
                        var sku = skuId;
                        y_2 oldLiveData =
                                skuListenerMap.get(sku);
                        if(oldLiveData!=null)
                            oldLiveData.g(skuDetails);
                        else
                        {
                            Log.e("BillingDataSource", "Unknown sku: " + sku);
                        }
                    }
                        PurchaseManager manager = PurchaseManager.getInstance();
                        Context co = appContext;
                        // A second pass copies title, price and, for items with kind 0,
                        // description into the matching PurchasableItem and saves it; ids
                        // PurchaseManager does not know are skipped without a log.
                        for (SkuDetails details : skuDetailsList) {
                            String id =  details.b.optString("productId");
                            PurchasableItem item = manager.findItem(id);
                            if(item==null)
                                continue;
                            item.subtitle = details.b.optString("title");
                            if(item.kind==0)
                                item.label = details.b.optString("description");
                            String cur_code =  details.b.optString("price_currency_code");
                            item.price =  details.b.optString("price");
                            item.googleSignedIn = true;
                            item.save(co);
                        }
                    PurchasableItemAdapter adapter = StoreActivity.ITEM_ADAPTER;
                    // The refresh is posted only while a store activity has set adapter.context,
                    // and the check runs under the adapter lock that StoreActivity.onCreate holds
                    // while setting it.
                    synchronized(adapter) {
                                if(adapter.context!=null)
                                    new Handler(Looper.getMainLooper()).post(
                                            new UiRunnable(9, manager));
                    }
                    }
                break;
            case 1:
                Log.i("BillingDataSource", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                Log.e("BillingDataSource", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            default:
                Log.wtf("BillingDataSource", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
        // Only code 0 records the time; a code 1 response after a success still puts
        // lastRefreshTime back to -14,400,000.
        if (responseCode == 0) {
            lastRefreshTime = SystemClock.elapsedRealtime();
        }
        else {
            lastRefreshTime = -4 * 60 * 60 * 1000;
        }
    }

    public final void processPurchases(List<Purchase> allPurchases, List<String> skusDone) {
        // Collects SKU ids that appear in any purchase and are known to skuLiveDataMap, whatever
        // that purchase's state or signature result; only ids missing here are reset at the end.
        HashSet<String> newState = new HashSet<>();
        if (null != allPurchases) {
                for(Purchase purchase:allPurchases){
                    for (String sku : purchase.b()) {
                        y_2 skuStateLiveData = skuLiveDataMap.get(sku);
                        if (null == skuStateLiveData) {
                            Log.e(
                                    "BillingDataSource",
                                    "Unknown SKU "
                                            + sku
                                            + ". Check to make sure SKU matches SKUS in the Play developer console.");
                        } else {
                            newState.add(sku);
                        }
                    }

                    // Verify the purchase signature locally.
                    int skuState = (purchase.c.optInt("purchaseState", 1) != 4) ? 1 : 2;
                    // A raw purchaseState of 4 maps to 2, and anything else, including a missing
                    // field read as 1, maps to 1; only state 1 is signature-checked, while 2 goes
                    // straight to updatePurchaseState, which records it as pending.
                    if (skuState == 1) {
                        boolean valid;
                        String base64EncodedPublicKey = publicKey;
                        String signedData = purchase.a;
                        String signature = purchase.b;
                        // Missing signed data, signature or key counts as invalid without any
                        // verification attempt.
                        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64EncodedPublicKey) ||
                                TextUtils.isEmpty(signature)) {
                            Log.w("IABUtil/Security", "Purchase verification failed: missing data.");
                            valid=false;
                        } else {
                            try {
                                // Only an IOException from decoding the key is caught here, and
                                // the purchase is then treated as invalid.
                                valid =  AppLog.verifySignature(
                                        AppLog.decodePublicKey(base64EncodedPublicKey), signedData, signature);
                            } catch (IOException e) {
                                Log.e("IABUtil/Security", "Error generating PublicKey from encoded key: " + e.getMessage());
                                valid = false;
                            }
                        }
                       // An invalid purchase changes no SKU state and is neither consumed nor
                       // acknowledged, though its SKUs were already added to newState.
                       if(!valid){
                           Log.e(
                                   "BillingDataSource",
                                   "Invalid signature on purchase. Check to make sure your public key is correct."
                           );
                       }else {
                           // State is recorded before any consume or acknowledge request starts.
                           updatePurchaseState(purchase);
                           boolean isConsumable = false;
                           // A consumable SKU followed by a non-consumable one resets the flag and
                           // stops the loop: for SKUs [c, n] with only c consumable, the purchase
                           // is not consumed.
                           for (String sku : purchase.b()) {
                               if (consumableSkus.contains(sku))
                                   isConsumable = true;
                               else if (isConsumable){
                                   Log.e(
                                           "BillingDataSource",
                                           "Purchase cannot contain a mixture of consumable" +
                                                   "and non-consumable items: " + purchase.b().toString());
                                   isConsumable=false;
                                   break;
                               }
                           }
                           if(isConsumable){
                               consumePurchase(purchase);
                           } else {
                               // A missing acknowledged field reads as true, so only a purchase
                               // explicitly marked unacknowledged is acknowledged.
                               if (!purchase.c.optBoolean("acknowledged", true)) {
                                   String token = purchase.a();
                                   if (token == null) {
                                       throw new IllegalArgumentException("Purchase token must be set");
                                   }
                                   AcknowledgeRequest params = new AcknowledgeRequest(0);
                                   params.purchaseToken = token;
                                   PurchaseStateUpdater listener = new PurchaseStateUpdater(this, purchase);
                                   BillingConnection client = this.billingClient;
                                   // Checks run in order: client not ready, empty token,
                                   // acknowledge not supported; each of these reports to the
                                   // listener without sending anything, and a null from runAsync
                                   // reports the client's failureResult.
                                   if (!client.isReady()) {
                                       listener.onAcknowledged(BillingResponses.NOT_READY);
                                   } else if (TextUtils.isEmpty(params.purchaseToken)) {
                                       com.google.android.gms.internal.play_billing.p_2.e("BillingClient",
                                               "Please provide a valid purchase token.");
                                       listener.onAcknowledged(BillingResponses.INVALID_TOKEN);
                                   } else if (!client.acknowledgeSupported) {
                                       listener.onAcknowledged(BillingResponses.NOT_SUPPORTED);
                                   } else if (client.runAsync(new ClientTask(client, params, listener, 3),
                                           30000L,
                                           new androidx.activity.e_2(16, listener),
                                           client.callbackHandler()
                                   ) == null) {
                                       listener.onAcknowledged(client.failureResult());
                                   }
                               }
                           }

                       }
                    } else {
                        updatePurchaseState(purchase);
                    }
                }
        } else {
            Log.d("BillingDataSource", "Empty purchase list.");
        }
        // Clear the state of SKUs that are not among the purchases
        if (null != skusDone) {
            // With skusDone [a, b] and purchases containing only a, b is set to
            // SKU_STATE_UNPURCHASED; with skusDone null, as from onPurchasesUpdated, nothing is
            // reset.
            for (String skuId : skusDone) {
                if (!newState.contains(skuId)) {
                    updateSkuState(skuId, SkuState.SKU_STATE_UNPURCHASED);
            }
        }}
    }

    /**
     * Queries sku details for the in-app and subscription SKUs.
     */
    public final void queryPurchases() {
        // Results come back through updateSkuDetails; each list is copied into a new ArrayList,
        // and an empty list sends no query.
        BillingConnection billingClient = this.billingClient;
        List<String> inAppSKUs = inAppSkus;
        if (null != inAppSKUs && !inAppSKUs.isEmpty()) {
            SkuQueryBuilder params = new SkuQueryBuilder();
            params.skuType = "inapp";
            params.skus = new ArrayList<String>(inAppSKUs);
            billingClient.querySkuDetails(params.build(), this);
        }
        List<String> subscriptionSKUs = subscriptionSkus;
        if (null != subscriptionSKUs && !subscriptionSKUs.isEmpty()) {
            SkuQueryBuilder params = new SkuQueryBuilder();
            params.skuType = "subs";
            params.skus = new ArrayList<String>(subscriptionSKUs);
            billingClient.querySkuDetails(params.build(), this);
        }
    }

    /**
     * Queries the in-app and subscription purchases.
     */
    public final void refreshPurchases() {
        // The log line only records that both queries were started; results arrive later through
        // the PurchaseQueryListener instances.
        billingClient.queryPurchases(
                "inapp", new PurchaseQueryListener(this, 0));
        billingClient.queryPurchases(
                "subs",  new PurchaseQueryListener(this, 1));
        Log.d("BillingDataSource", "Refreshing purchases started.");
    }

    public final void updateSkuState(String skuId, SkuState skuState) {
        y_2 skuStateLiveData = skuLiveDataMap.get(skuId);
        if (null == skuStateLiveData) {
            Log.e(
                    "BillingDataSource",
                    "Unknown SKU "
                            + skuId
                            + ". Check to make sure SKU matches SKUS in the Play developer console.");
        } else {
            skuStateLiveData.g(skuState);
        }
    }

    public final void updatePurchaseState(Purchase purchase) {
        for (String sku : purchase.b()) {
            y_2 skuStateLiveData = skuLiveDataMap.get(sku);
            if (null == skuStateLiveData) {
                Log.e(
                        "BillingDataSource",
                        "Unknown SKU "
                                + sku
                                + ". Check to make sure SKU matches SKUS in the Play developer console.");
            } else {
                SkuState skuState;
                int purchaseState = (purchase.c.optInt("purchaseState", 1) != 4) ? 1 : 2;
                switch (purchaseState) {
                    case 1:
                        // An acknowledged purchase, or one with no acknowledged field, gives
                        // SKU_STATE_PURCHASED_AND_ACKNOWLEDGED; false gives SKU_STATE_PURCHASED.
                        if (purchase.c.optBoolean("acknowledged", true)) {
                            skuState = SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED;
                        } else {
                            skuState = SkuState.SKU_STATE_PURCHASED;
                        }
                        skuStateLiveData.g(skuState);
                        PurchaseManager manager = PurchaseManager.getInstance();
                        Context co = appContext;
                        PurchasableItem item = manager.findItem(sku);
                        // The state is already set when the item lookup fails; an unknown item
                        // just moves on to the next SKU.
                        if(item==null)
                            continue;
                        item.purchased = true;
                        item.save(co);

                        // Buying the premium or trial item turns ads off through
                        // AssetUtil.setAdsEnabled.
                        if (item.id == AppGlobals.premiumItemId
                         || item.id == AppGlobals.trialItemId) {
                            AssetUtil.setAdsEnabled(co, false);
                        }
                        PurchasableItemAdapter adapter = StoreActivity.ITEM_ADAPTER;
                        // notifyDataSetChanged runs under the adapter lock that StoreActivity also
                        // holds in onCreate and onStop.
                        synchronized(adapter) {
                            adapter.notifyDataSetChanged();
                        }
                            // continue skips the shared state update below, which case 1 has
                            // already done.
                            continue;
                    case 2:
                        skuState = SkuState.SKU_STATE_PENDING;
                        break;
                    case 0:
                        skuState = SkuState.SKU_STATE_UNPURCHASED;
                        break;
                    default:
                        Log.e(
                                "BillingDataSource",
                                "Purchase in unknown state: " + ((purchase.c.optInt("purchaseState", 1) == 4) ? 2 : 1));
                        continue;
                }
                skuStateLiveData.g(skuState);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume(){
        Log.d("BillingDataSource", "ON_RESUME");
        // A value identical to y_2.k is read as null, and null counts the same as false in the
        // check below.
        Object value = connectionState.e;
        Boolean connected = (Boolean) (value == y_2.k ? null : value);

        // Refresh purchases once billing is ready, unless the flag is set
        if (billingReady && (connected == null || !connected)) {
            refreshPurchases();
        }
    }


}
