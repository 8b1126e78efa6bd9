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

import actions.ActionDispatcher;
import actions.ActionQueue;
import actions.ActionTarget;
import actions.PendingAction;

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
     * The adapter is static and shared by every instance. context and clickListener point at the
     * most recently created activity. Code that touches them synchronizes on the adapter.
     */
    public static final PurchasableItemAdapter ITEM_ADAPTER =
            new PurchasableItemAdapter(PurchaseManager.getInstance().purchasables);

    public ActionDispatcher billingHelper = null;

    public ConnectivityManager connectivityManager;
    public final ConnectivityCallback networkCallback =
        new ConnectivityCallback(4,this);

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
        // The adapter lock is held through the whole setup. Billing callbacks that lock the
        // adapter to check context or refresh it wait until the list is wired.
        synchronized(ITEM_ADAPTER) {
            ITEM_ADAPTER.context = this;
            ITEM_ADAPTER.clickListener = this;
            super.onCreate(savedInstanceState);
            AssetUtil.init(this);
            setContentView(R.layout.activity_store);
            ListView listView = (ListView) findViewById(R.id.itemsList);
            listView.setAdapter(ITEM_ADAPTER);
            // If the header or its text fails, the error is logged with the resource id and the
            // rest of the store is still built.
            try {
                View header = getLayoutInflater().inflate(R.layout.store_intro, null);
                listView.addHeaderView(header);
                ((TextView) findViewById(R.id.Store_intro_text)).setText(AppGlobals.introResId);
            } catch (Exception e) {
                AppLog.logError(new Exception("Error inflating store, resid=" + AppGlobals.introResId));
            }
            findViewById(R.id.RateAppBtn).setOnClickListener(
                    new StoreClickListener(this, 0)
            );
            findViewById(R.id.MailUsBtn).setOnClickListener(
                    new StoreClickListener(this, 1)
            );
            billingHelper = ActionDispatcher.create(listView);

            AppGlobals.callbacks.purchaseConsumedListener = new ListenerWrapper(10, this);

            ((Button) findViewById(R.id.consumeBtn)).setVisibility(View.GONE);

            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // Registered here and unregistered in onDestroy; the two calls must stay paired.
            connectivityManager.registerNetworkCallback(builder.build(), networkCallback);

            refreshStore();
        }
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        connectivityManager.unregisterNetworkCallback(networkCallback);
        AppGlobals.callbacks.purchaseConsumedListener = null;
    }

    @Override
    public final void onStop() {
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
        // The adapter refresh above still runs when billingHelper is null, but no dispatch or
        // queueing happens then.
        if(billingHelper==null)return;
        if(AssetUtil.hasNetwork(this)) {
            try {
                billingHelper.dispatch(3);
            } catch (Exception e) {
                AppLog.logError(e);
            }
        }

        else{
            // No network: queue the dispatcher's target with its (accessibility-adjusted) duration
            ActionDispatcher dispatcher = billingHelper;
            ActionQueue queue = ActionQueue.getInstance();
            int duration = dispatcher.duration;
            // -2 passes through unchanged. Only other durations are adjusted, and only on API 29
            // and later.
            int timeout = -2;
            if (duration != -2) {
                timeout = Build.VERSION.SDK_INT >= 29
                        ? dispatcher.accessibilityManager.getRecommendedTimeoutMillis(duration, AccessibilityManager.FLAG_CONTENT_TEXT)
                        : duration;
            }
            ActionTarget target = dispatcher.target;
            // All reads and writes of the queue's current and next entries happen under its lock.
            synchronized (queue.lock) {
                // When the target is already showing, only its duration changes. Its pending
                // callbacks are removed before rescheduling so just one timeout stays active.
                if (queue.isCurrent(target)) {
                    PendingAction current = queue.current;
                    current.duration = timeout;
                    queue.handler.removeCallbacksAndMessages(current);
                    queue.scheduleTimeout(queue.current);
                } else {
                    // An existing next entry for the same target is updated in place. Otherwise it
                    // is replaced, so at most one entry waits.
                    PendingAction next = queue.next;
                    if (next != null && target != null && next.target.get() == target) {
                        queue.next.duration = timeout;
                    } else {
                        queue.next = new PendingAction(timeout, target);
                    }
                    PendingAction current = queue.current;
                    // The next entry is shown at once when nothing is current or the cancel call
                    // returns false.
                    if (current == null || !queue.cancel(current, 4)) {
                        queue.current = null;
                        queue.showNext();
                    }
                }
            }
        }

    }

}
