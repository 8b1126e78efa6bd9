/*
 * Runs the store screen: it lists store items, offers rate and email buttons, shows a "no
 * internet" bar while offline and starts purchases. One static adapter is shared by every
 * instance; onCreate binds it to this screen and registers a network callback, and onDestroy
 * undoes both. Network changes are moved to the UI thread, where updateConnectionState refreshes
 * the list and shows or dismisses the bar. Item taps go to StoreHelper.openProduct. Purchase
 * requests go through launchPurchaseFlow, which builds a request bundle for the billing client,
 * waits up to five seconds for a buy intent and hands it to ProxyBillingActivity; failures are
 * reported to the BillingDataSource through onPurchasesUpdated.
 */
package com.draralix.CameraApp.store;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import c.a.a.a.b_2;
import c.a.a.a.c_2;
import c.a.a.a.e_2;
import c.a.a.a.f_2;
import c.a.a.a.j0;
import c.a.a.a.k;
import c.a.a.a.k0;
import c.a.a.a.s;
import c.d.b.b.g.h.a_2;

import logging.AppLog;
import com.draralix.CameraLib.AppGlobals;
import util.AssetUtil;
import app.common.core.store.StoreAdapter;
import app.common.core.store.StoreHelper;
import app.common.core.store.StoreItem;
import app.common.core.store.StoreItemListener;
import app.common.core.store.StoreItems;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarManager;
import com.draralix.CameraLib.store.billing.BillingDataSource;
import com.draralix.android.ThermalScanner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the StoreItemListener for the shared adapter, so list rows call back into this screen
 * for item taps and purchase requests.
 */
public class StoreActivity extends Activity implements StoreItemListener {

    /**
     * Static, so the adapter and its item list outlive any single screen; each new instance
     * rebinds its activity and listener fields in onCreate.
     */
    public static final StoreAdapter storeAdapter =
            new StoreAdapter(StoreItems.getInstance().items);
    /**
     * Set in onCreate and used again in onDestroy to unregister the same callback, so onDestroy
     * depends on onCreate having run first.
     */
    public ConnectivityManager connectivityManager;
    /**
     * Stays null until onCreate builds it; updateConnectionState returns early while it is null.
     */
    public Snackbar snackbar = null;
    /**
     * Network callbacks are delivered off the main thread, so both overrides hop to the UI thread
     * before touching the adapter or the Snackbar.
     */
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateConnectionState();
                }
            });
        }

        @Override
        public void onLost(@NonNull Network network) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateConnectionState();
                }
            });
        }

    };

    /**
     * Called at the end of onCreate and on every network gain or loss. The list is always
     * refreshed first; after that the bar is dismissed when AssetUtil.isOnline reports a
     * connection, and shown otherwise.
     */
    public final void updateConnectionState() {
        if (storeAdapter!=null)
            storeAdapter.notifyDataSetChanged();
        // Nothing to show or hide until onCreate has made the bar, although the list refresh above
        // still happens.
        if (snackbar==null)
            return;
        if (AssetUtil.isOnline(this)) {
            try {
                // A manual dismiss event hides the bar once the device is back online; any failure
                // is only logged, so the refresh still counts as done.
                snackbar.dispatchDismiss(Snackbar.Callback.DISMISS_EVENT_MANUAL);
            }
            catch (Exception er) {
                AppLog.logException(er);
            }
        } else {
            // Show the snackbar through the snackbar manager
            SnackbarManager snackbarManager = SnackbarManager.getInstance();
            // The block below repeats the steps SnackbarManager takes when a Snackbar is shown,
            // working on the manager's own records under its lock so no other show or dismiss can
            // interleave.
            int duration = snackbar.getDuration();
            SnackbarManager.Callback managerCallback = snackbar.managerCallback;
            synchronized (snackbarManager.lock) {
                // If this bar is already the current one, only its duration is refreshed and its
                // timeout is rescheduled. The indefinite duration set in onCreate keeps it on
                // screen.
                if (snackbarManager.isCurrentSnackbarLocked(managerCallback)) {
                    SnackbarManager.SnackbarRecord currentRecord = snackbarManager.currentSnackbar;
                    currentRecord.duration = duration;
                    snackbarManager.handler.removeCallbacksAndMessages(currentRecord);
                    snackbarManager.scheduleTimeoutLocked(snackbarManager.currentSnackbar);
                } else {
                    // Otherwise this bar becomes the next record, either by updating an existing
                    // next record or by creating a new one from the duration and callback.
                    if (snackbarManager.isNextSnackbarLocked(managerCallback)) {
                        snackbarManager.nextSnackbar.duration = duration;
                    } else {
                        snackbarManager.nextSnackbar = new SnackbarManager.SnackbarRecord(duration, managerCallback);
                    }
                    SnackbarManager.SnackbarRecord currentRecord = snackbarManager.currentSnackbar;
                    // The current bar, if any, is asked to leave as a consecutive dismissal. If
                    // there is none, or the cancel does not go through, the current slot is
                    // cleared and the next record is shown at once.
                    if (currentRecord == null || !snackbarManager.cancelSnackbarLocked(currentRecord, Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE)) {
                        snackbarManager.currentSnackbar = null;
                        snackbarManager.showNextSnackbarLocked();
                    }
                }
            }
        }
    }



    /**
     * Called by the adapter when a row is tapped; viewId is not used, and "Store" is passed to
     * openProduct as the source label.
     */
    @Override
    public void onItemSelected(StoreItem product, int viewId) {
        // Any failure in opening the product becomes a short toast plus a logged exception, so a
        // bad item cannot crash the screen.
        try {
            StoreHelper.openProduct(this, product, "Store");
        } catch (Exception er) {
            Toast.makeText(this, "There was an error. Please try again later", Toast.LENGTH_SHORT).show();
            AppLog.logException(er);
        }
    }

    /**
     * Empty override; pointer capture changes are ignored here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Takes a View so it fits the signature of a layout click handler.
     */
    public void clickedOpenPsy(View v) {
        try {
            // An analytics failure is swallowed on purpose, so the Play Store link below still
            // opens.
            AppLog.analytics.logEvent(new Bundle(), "OpenPsy");
        }
        catch (Exception ex) {
            //pass
        }
        // The package id is appended to the Play Store details URL and opened with ACTION_VIEW, so
        // whichever app handles that link shows the listing.
        final String appPackageName =  "com.example.android.PsychedelicCamera";
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id="+appPackageName)));
    }

    /**
     * Starts a purchase for one item. The SkuDetails come from the BillingDataSource's LiveData
     * for this sku; the request bundle is built here, and the outcome ends in a check of result.a.
     * Invalid items only get a toast.
     */
    @Override
    public void launchPurchaseFlow(StoreItem product) {
        // Trigger the launch of a sku product flow.
        if(product.valid) {
            // Purchases use the app-wide BillingDataSource from AppGlobals, not a client owned by
            // this screen.
            BillingDataSource billingDataSource = AppGlobals.billingSource;
            String sku = product.sku;
            // getValue returns whatever the LiveData last held, so it is null until details for
            // this sku have been posted.
            SkuDetails skuDetails = ((LiveData<SkuDetails>) billingDataSource.skuListenerMap.get(sku)).getValue();
            // Without loaded details nothing is launched; only a log line is written.
            if (skuDetails != null) {
                ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                skuDetailsList.add(skuDetails);
                b_2 billingClient = billingDataSource.billingClient;
                // Validate the billing flow parameters
                if (skuDetailsList.isEmpty()) {
                    throw new IllegalArgumentException("SkuDetails must be provided.");
                }
                for (int index = 0; index < skuDetailsList.size(); index++) {
                    if (skuDetailsList.get(index) == null) {
                        throw new IllegalArgumentException("SKU cannot be null.");
                    }
                }
                if (skuDetailsList.size() > 1) {
                    SkuDetails firstDetails = skuDetailsList.get(0);
                    String firstType = firstDetails.b();
                    for (int index = 0; index < skuDetailsList.size(); index++) {
                        SkuDetails otherDetails = skuDetailsList.get(index);
                        if (!firstType.equals("play_pass_subs") && !otherDetails.b().equals("play_pass_subs")
                                && !firstType.equals(otherDetails.b())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    String firstPackageName = firstDetails.c();
                    for (int index = 0; index < skuDetailsList.size(); index++) {
                        SkuDetails otherDetails = skuDetailsList.get(index);
                        if (!firstType.equals("play_pass_subs") && !otherDetails.b().equals("play_pass_subs")
                                && !firstPackageName.equals(otherDetails.c())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                // Request parameters: only a and g take item-dependent values. The replacement,
                // account, profile and proration fields are null or zero, so their bundle entries
                // below are skipped.
                e_2 flowParams = new e_2();
                // a is true when the first SKU's c() string is non-empty. That alone is enough to
                // need the client's k flag in the extra-parameter check below.
                flowParams.a = !skuDetailsList.get(0).c().isEmpty();
                flowParams.b = null;
                flowParams.e = null;
                flowParams.c = null;
                flowParams.d = null;
                flowParams.f = 0;
                flowParams.g = skuDetailsList;
                flowParams.h = false;
                // The labelled block lets every early exit break straight to the final result.a
                // check, with result set on each path.
                c_2 clientImpl = (c_2) billingClient;
                f_2 result;
                launch:
                {
                    // When clientImpl.d() is false, s.l goes to onPurchasesUpdated with a null
                    // purchase list and nothing is launched.
                    if (!clientImpl.d()) {
                        result = s.l;
                        ((BillingDataSource) clientImpl.d.b.a).onPurchasesUpdated(result, null);
                    } else {
                        // Works on a copy of the SKU list; the first entry supplies the item type
                        // and package name for the whole request.
                        ArrayList flowSkuDetails = new ArrayList<>();
                        flowSkuDetails.addAll(flowParams.g);
                        SkuDetails firstSku = (SkuDetails) flowSkuDetails.get(0);
                        String skuType = firstSku.b();
                        // A "subs" item on a client whose h flag is false is refused with s.n
                        // before any request is built.
                        if (skuType.equals("subs") && !clientImpl.h) {
                            a_2.b("BillingClient", "Current client doesn't support subscriptions.");
                            result = s.n;
                            ((BillingDataSource) clientImpl.d.b.a).onPurchasesUpdated(result, null);
                        } else {
                            String oldSku = flowParams.c;
                            // These checks run in order and only the first match applies: a
                            // replaced sku needs flag i, extra parameters need flag k, and more
                            // than one SKU needs flag p. Each refusal reports its own s value to
                            // onPurchasesUpdated.
                            if (oldSku != null && !clientImpl.i) {
                                a_2.b("BillingClient", "Current client doesn't support subscriptions update.");
                                result = s.o;
                                ((BillingDataSource) clientImpl.d.b.a).onPurchasesUpdated(result, null);
                            } else if ((flowParams.h || flowParams.b != null || flowParams.e != null
                                    || flowParams.f != 0 || flowParams.a) && !clientImpl.k) {
                                a_2.b("BillingClient", "Current client doesn't support extra params for buy intent.");
                                result = s.g;
                                ((BillingDataSource) clientImpl.d.b.a).onPurchasesUpdated(result, null);
                            } else if (flowSkuDetails.size() > 1 && !clientImpl.p) {
                                a_2.b("BillingClient", "Current client doesn't support multi-item purchases.");
                                result = s.p;
                                ((BillingDataSource) clientImpl.d.b.a).onPurchasesUpdated(result, null);
                            } else {
                                // Joins the SKU entries with ", " for log text; two entries A and
                                // B give "A, B", and one entry gives just its own string.
                                String skuListText = "";
                                for (int index = 0; index < flowSkuDetails.size(); index++) {
                                    skuListText = skuListText + flowSkuDetails.get(index);
                                    if (index < flowSkuDetails.size() - 1) {
                                        skuListText = skuListText + ", ";
                                    }
                                }
                                a_2.a("BillingClient",
                                        "Constructing buy intent for " + skuListText + ", item type: " + skuType);
                                Future future;
                                // With flag k the full request bundle is built and sent with j0.
                                // Without it, k0 is used when an old sku is set and k otherwise.
                                if (clientImpl.k) {
                                    boolean enablePendingPurchases = clientImpl.l;
                                    boolean pendingPurchasesSupported = clientImpl.q;
                                    String libraryVersion = clientImpl.b;
                                    // Only non-empty values are added, so a default request
                                    // carries just the library version plus the SKU-derived
                                    // entries below.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("playBillingLibraryVersion", libraryVersion);
                                    int prorationMode = flowParams.f;
                                    if (prorationMode != 0) {
                                        bundle.putInt("prorationMode", prorationMode);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.b)) {
                                        bundle.putString("accountId", flowParams.b);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.e)) {
                                        bundle.putString("obfuscatedProfileId", flowParams.e);
                                    }
                                    if (flowParams.h) {
                                        bundle.putBoolean("vr", true);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.c)) {
                                        bundle.putStringArrayList("skusToReplace",
                                                new ArrayList<>(Arrays.asList(new String[]{flowParams.c})));
                                    }
                                    if (!TextUtils.isEmpty(flowParams.d)) {
                                        bundle.putString("oldSkuPurchaseToken", flowParams.d);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("oldSkuPurchaseId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("paymentsPurchaseParams", null);
                                    }
                                    // The pending-purchases flag is sent only when both the
                                    // client's l flag and its q flag are true.
                                    if (enablePendingPurchases && pendingPurchasesSupported) {
                                        bundle.putBoolean("enablePendingPurchases", true);
                                    }
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    ArrayList<String> offerIds = new ArrayList<>();
                                    ArrayList<Integer> offerTypes = new ArrayList<>();
                                    boolean hasOfferIdToken = false;
                                    boolean hasOfferId = false;
                                    boolean hasOfferType = false;
                                    // Each per-SKU list gets one entry per SKU, even when the
                                    // value is empty or zero, so positions line up with the SKU
                                    // order. The has-flags record whether any entry is set at all.
                                    for (int index = 0; index < flowSkuDetails.size(); index++) {
                                        SkuDetails details = (SkuDetails) flowSkuDetails.get(index);
                                        if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                            skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                                        }
                                        String originalJson = details.a;
                                        // offer_id_token is read by parsing the string in
                                        // details.a; text that does not parse leaves the token
                                        // empty for that SKU.
                                        String offerIdToken = "";
                                        try {
                                            offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                        } catch (JSONException e) {
                                            // an unreadable offer token is left empty
                                        }
                                        String offerId = details.b.optString("offer_id");
                                        int offerType = details.b.optInt("offer_type");
                                        offerIdTokens.add(offerIdToken);
                                        hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                        offerIds.add(offerId);
                                        hasOfferId |= !TextUtils.isEmpty(offerId);
                                        offerTypes.add(offerType);
                                        hasOfferType |= offerType != 0;
                                    }
                                    // Details tokens are collected only when non-empty, so unlike
                                    // the offer lists this one can be shorter than the SKU list.
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    // Any non-empty offer token needs the client's n flag; without
                                    // it, s.h is reported and the launch stops before anything is
                                    // sent.
                                    if (hasOfferIdToken) {
                                        if (!clientImpl.n) {
                                            result = s.h;
                                            ((BillingDataSource) clientImpl.d.b.a).onPurchasesUpdated(result, null);
                                            break launch;
                                        }
                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    }
                                    if (hasOfferId) {
                                        bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                    }
                                    if (hasOfferType) {
                                        bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                    }
                                    // hasPackageName later decides whether the highest request
                                    // version, 15, can be used.
                                    boolean hasPackageName;
                                    if (!TextUtils.isEmpty(firstSku.c())) {
                                        bundle.putString("skuPackageName", firstSku.c());
                                        hasPackageName = true;
                                    } else {
                                        hasPackageName = false;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("accountName", null);
                                    }
                                    // The first SKU travels on its own as firstSku, so only
                                    // entries from index 1 onward go into the additional lists;
                                    // three SKUs give two lists of two.
                                    if (flowSkuDetails.size() > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(flowSkuDetails.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(flowSkuDetails.size() - 1);
                                        for (int index = 1; index < flowSkuDetails.size(); index++) {
                                            additionalSkus.add(((SkuDetails) flowSkuDetails.get(index)).a());
                                            additionalSkuTypes.add(((SkuDetails) flowSkuDetails.get(index)).b());
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                    // The proxy package is read from the extra that launched this
                                    // screen. Its installed versionName is added, or "package not
                                    // found" when the package manager cannot find it.
                                    if (!TextUtils.isEmpty(getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = getIntent().getStringExtra("PROXY_PACKAGE");
                                        bundle.putString("proxyPackage", proxyPackage);
                                        try {
                                            bundle.putString("proxyPackageVersion",
                                                    clientImpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            bundle.putString("proxyPackageVersion", "package not found");
                                        }
                                    }
                                    // The first matching condition picks the version: flag o
                                    // together with a package name gives 15, otherwise flag l
                                    // gives 9, then flowParams.h gives 7, and 6 is the fallback.
                                    // For example, o false and l true gives 9.
                                    int apiVersion = clientImpl.o && hasPackageName ? 15 : clientImpl.l ? 9 : flowParams.h ? 7 : 6;
                                    // The Future returned by clientImpl.h is waited on below with
                                    // the same 5000 ms limit.
                                    future = clientImpl.h(new j0(clientImpl, apiVersion, firstSku, skuType, flowParams, bundle), 5000L, null);
                                } else {
                                    future = oldSku != null ? clientImpl.h(new k0(clientImpl, flowParams, firstSku), 5000L, null)
                                            : clientImpl.h(new k(clientImpl, firstSku, skuType), 5000L, null);
                                }
                                try {
                                    // Blocks the calling thread for up to five seconds while the
                                    // buy-intent bundle is fetched.
                                    Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    int responseCode = a_2.d(buyIntentBundle, "BillingClient");
                                    String debugMessage = a_2.e(buyIntentBundle, "BillingClient");
                                    // A non-zero response code is packed with the debug message
                                    // into a new f_2, passed to clientImpl.g, and the launch ends
                                    // there.
                                    if (responseCode != 0) {
                                        a_2.b("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                        result = new f_2();
                                        result.a = responseCode;
                                        result.b = debugMessage;
                                        clientImpl.g(result);
                                        break launch;
                                    }
                                    // On success, the pending intent from the bundle's BUY_INTENT
                                    // entry is handed to ProxyBillingActivity, started from this
                                    // screen.
                                    Intent intent = new Intent(this, ProxyBillingActivity.class);
                                    intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                    startActivity(intent);
                                } catch (TimeoutException | CancellationException e) {
                                    // A timeout or cancelled wait reports s.m; the log text asks
                                    // for a reconnect.
                                    a_2.b("BillingClient", "Time out while launching billing flow: ; for sku: "
                                            + skuListText + "; try to reconnect");
                                    result = s.m;
                                    ((BillingDataSource) clientImpl.d.b.a).onPurchasesUpdated(result, null);
                                    break launch;
                                } catch (Exception e) {
                                    // Any other failure while waiting or launching reports s.l
                                    // instead.
                                    a_2.b("BillingClient", "Exception while launching billing flow: ; for sku: "
                                            + skuListText + "; try to reconnect");
                                    result = s.l;
                                    ((BillingDataSource) clientImpl.d.b.a).onPurchasesUpdated(result, null);
                                    break launch;
                                }
                                // Reached only after startActivity returned, so this value feeds
                                // the success check below.
                                result = s.k;
                            }
                        }
                    }
                }
                // A zero code sets the data source's connectionState to TRUE through g. Any other
                // code only logs result.b; the toast is kept for invalid items.
                if (result.a == 0) {
                    billingDataSource.connectionState.g(Boolean.TRUE);
                } else {
                    Log.e("BillingDataSource", "Billing failed: + " + result.b);
                }
            } else {
                // Details missing for this sku: nothing is launched and no user-facing message is
                // shown.
                Log.e("BillingDataSource", "SkuDetails not found for: " + sku);
            }
        }
        else {
            // Only items flagged invalid reach this toast.
            Toast.makeText(this, "There was an error with the purchase", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The whole setup runs while holding the shared adapter's lock, so onStop on another instance
     * cannot run in the middle of this rebinding.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Points the static adapter at this instance before the list is built, so row callbacks
        // reach this screen.
        synchronized (storeAdapter) {
            storeAdapter.activity = this;
            storeAdapter.listener = this;
            super.onCreate(savedInstanceState);
            AssetUtil.init(this);
            setContentView(R.layout.activity_store);
            // The list uses the shared adapter; the intro header is added afterwards.
            ListView listView = (ListView) findViewById(R.id.itemsList);
            listView.setAdapter(storeAdapter);
            // A failure to inflate or fill the intro header is logged with the resource id, and
            // the rest of the screen is still set up.
            try {
                listView.addHeaderView(getLayoutInflater().inflate(R.layout.store_intro, null));
                ((TextView) findViewById(R.id.Store_intro_text)).setText(AppGlobals.storeIntroTextRes);

            } catch (Exception ex) {
                AppLog.logException(new Exception("Error inflating store, resid=" + AppGlobals.storeIntroTextRes));
            }
            // Each button records the last click as a key for logs before handing off to
            // AssetUtil.
            findViewById(R.id.RateAppBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppLog.setKey("LastClick", "RateAppBtn");
                    AssetUtil.rateApp(StoreActivity.this);
                }
            });
            findViewById(R.id.MailUsBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppLog.setKey("LastClick", "mailUs");
                    AssetUtil.emailUs(StoreActivity.this);
                }
            });
            // An indefinite bar stays visible until updateConnectionState dismisses it when the
            // device is back online.
            this.snackbar = Snackbar.make(listView, "No internet connection found.", Snackbar.LENGTH_INDEFINITE);
            // A static listener, so item changes reported through StoreHelper refresh this
            // screen's list; onDismissed does nothing.
            StoreHelper.storeListener = new StoreHelper.StoreListener() {
                @Override
                public void onDismissed() {
                }

                @Override
                public void onItemsChanged() {
                    storeAdapter.notifyDataSetChanged();
                }
            };
            // The consume button is always hidden on this screen.
            Button consumeBtn = (Button) findViewById(R.id.consumeBtn);
            consumeBtn.setVisibility(View.GONE);
            // The callback is registered only after the Snackbar exists, so its updates never meet
            // a null bar from this instance.
            this.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            this.connectivityManager.registerNetworkCallback(builder.build(), this.networkCallback);
            // Sets the first list and bar state now instead of waiting for the first network
            // event.
            updateConnectionState();
        }
    }

    /**
     * Undoes what onCreate set up: the network callback is removed and the static listener and
     * adapter fields are cleared, so they no longer point at this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same callback object that onCreate registered.
        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        // The static listener and adapter let go of this screen.
        StoreHelper.storeListener = null;
        storeAdapter.activity = null;
        storeAdapter.listener = null;
    }

    /**
     * Only adds the adapter lock around the default onStop, so it waits for any onCreate that is
     * running on the shared adapter.
     */
    @Override
    public void onStop() {
        synchronized (storeAdapter) {
            super.onStop();
        }
    }
}
