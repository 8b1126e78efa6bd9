/*
 * Hosts the store screen: a list backed by the shared static ITEM_ADAPTER with an intro header,
 * rate and mail buttons, and an indefinite no-connection bar. onCreate points the adapter at this
 * activity, registers a network callback and a purchase-consumed listener, then calls
 * refreshStore; onDestroy removes both registrations. refreshStore redraws the list and, depending
 * on AssetUtil.hasNetwork, dismisses the bar or queues it directly in the SnackbarManager. The
 * adapter doubles as a lock object that BillingDataSource also takes before touching it.
 */
package com.draralix.CameraLib.store;

import network.ConnectivityCallback;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarManager;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.PaletteStore;
import com.draralix.android.ThermalScanner.R;

import app.ads.ItemClickListener;
import app.ads.PurchasableItemAdapter;
import app.ads.PurchaseManager;
import app.ads.StoreClickListener;

import activity.CompatActivity;

import util.AssetUtil;
import logging.AppLog;
import listeners.ListenerWrapper;

public class StoreActivity extends CompatActivity
        implements  ItemClickListener
{
    /**
     * One adapter for the whole process, built over PurchaseManager's purchasables list; each new
     * activity re-points its context and clickListener at itself.
     */
    public static final PurchasableItemAdapter ITEM_ADAPTER =
            new PurchasableItemAdapter(PurchaseManager.getInstance().purchasables);

    public Snackbar snackbar = null;

    public ConnectivityManager connectivityManager;
    /**
     * Registered in onCreate and unregistered with the same object in onDestroy.
     */
    public final ConnectivityCallback networkCallback =
        new ConnectivityCallback(4,this);

    /**
     * Logs an analytics event, ignoring any failure so the link still opens, then opens a store
     * page through an ACTION_VIEW intent.
     */
    public void clickedOpenPsy(View target){
        PaletteStore palette = AppGlobals.palette;
        try {
            AppLog.analytics.logEvent(new Bundle(), "OpenPsy");
        }catch(Exception e){}
        startActivity(
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.android.PsychedelicCamera")));

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The whole setup runs under the adapter lock, so a billing callback that checks
        // adapter.context under the same lock waits until onCreate has finished.
        synchronized(ITEM_ADAPTER) {
            ITEM_ADAPTER.context = this;
            ITEM_ADAPTER.clickListener = this;
            super.onCreate(savedInstanceState);
            AssetUtil.init(this);
            setContentView(R.layout.activity_store);
            ListView listView = (ListView) findViewById(R.id.itemsList);
            listView.setAdapter(ITEM_ADAPTER);
            // A failure in the header or intro text is logged with introResId, and the rest of the
            // screen is still built.
            try {
                View header = getLayoutInflater().inflate(R.layout.store_intro, null);
                listView.addHeaderView(header);
                ((TextView) findViewById(R.id.Store_intro_text)).setText(AppGlobals.introResId);
            } catch (Exception e) {
                AppLog.logError(new Exception("Error inflating store, resid=" + AppGlobals.introResId));
            }
            // Both buttons share StoreClickListener; the second argument, 0 here and 1 below, is
            // what tells the two apart.
            findViewById(R.id.RateAppBtn).setOnClickListener(
                    new StoreClickListener(this, 0)
            );
            findViewById(R.id.MailUsBtn).setOnClickListener(
                    new StoreClickListener(this, 1)
            );
            // Created but not shown here; refreshStore decides whether to queue or dismiss it.
            snackbar = Snackbar.make(listView, "No internet connection found.", Snackbar.LENGTH_INDEFINITE);

            // Cleared again in onDestroy, so the global field does not keep pointing at a
            // destroyed activity.
            AppGlobals.callbacks.purchaseConsumedListener = new ListenerWrapper(10, this);

            ((Button) findViewById(R.id.consumeBtn)).setVisibility(View.GONE);

            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            connectivityManager.registerNetworkCallback(builder.build(), networkCallback);

            // Runs last, after the snackbar exists, so the first check can already show or dismiss
            // it.
            refreshStore();
        }
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // connectivityManager is assigned in onCreate, so this needs onCreate to have reached the
        // registration.
        connectivityManager.unregisterNetworkCallback(networkCallback);
        AppGlobals.callbacks.purchaseConsumedListener = null;
    }

    @Override
    public final void onStop() {
        // super.onStop runs under the adapter lock, so it does not overlap billing code working on
        // the adapter.
        synchronized(ITEM_ADAPTER) {
            super.onStop();
        }
    }
    @Override
    public final void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public final void onPointerCaptureChanged(boolean hasCapture) {

    }
    public final void refreshStore(){
        PurchasableItemAdapter adapter = ITEM_ADAPTER;
        if(adapter!=null)
            adapter.notifyDataSetChanged();
        // The adapter refresh above still runs when snackbar is null, but no dispatch or
        // queueing happens then.
        if(snackbar==null)return;
        // With a network the bar is dismissed as a manual dismissal; an error from the dismiss is
        // only logged.
        if(AssetUtil.hasNetwork(this)) {
            try {
                snackbar.dispatchDismiss(Snackbar.Callback.DISMISS_EVENT_MANUAL);
            } catch (Exception e) {
                AppLog.logError(e);
            }
        }

        else{
            // No network: queue the bar with its (accessibility-adjusted) duration
            SnackbarManager queue = SnackbarManager.getInstance();
            int duration = snackbar.duration;
            // An indefinite duration passes through unchanged. Only other durations are adjusted,
            // and only on API 29 and later.
            int timeout = Snackbar.LENGTH_INDEFINITE;
            if (duration != Snackbar.LENGTH_INDEFINITE) {
                timeout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? snackbar.accessibilityManager.getRecommendedTimeoutMillis(duration, AccessibilityManager.FLAG_CONTENT_TEXT)
                        : duration;
            }
            // The bar's manager callback identifies it in the queue; every queue change below
            // happens under the manager's lock.
            SnackbarManager.Callback target = snackbar.managerCallback;
            synchronized (queue.lock) {
                // If this bar is already showing, only its duration changes: its pending timeout
                // messages are removed first so the old timeout cannot fire, then a new one is
                // scheduled.
                if (queue.isCurrentSnackbarLocked(target)) {
                    SnackbarManager.SnackbarRecord current = queue.currentSnackbar;
                    current.duration = timeout;
                    queue.handler.removeCallbacksAndMessages(current);
                    queue.scheduleTimeoutLocked(queue.currentSnackbar);
                } else {
                    // Otherwise the bar becomes the next record, reusing a next record with the
                    // same callback or replacing whatever was next.
                    SnackbarManager.SnackbarRecord next = queue.nextSnackbar;
                    if (next != null && target != null && next.callback.get() == target) {
                        queue.nextSnackbar.duration = timeout;
                    } else {
                        queue.nextSnackbar = new SnackbarManager.SnackbarRecord(timeout, target);
                    }
                    SnackbarManager.SnackbarRecord current = queue.currentSnackbar;
                    // The showing bar is asked to leave as a consecutive dismissal; when nothing
                    // is showing or cancelSnackbarLocked returns false, the current slot is
                    // cleared and the next record is shown at once.
                    if (current == null || !queue.cancelSnackbarLocked(current, Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE)) {
                        queue.currentSnackbar = null;
                        queue.showNextSnackbarLocked();
                    }
                }
            }
        }

    }

}
