/*
 * Covers two gallery-opener activities, the store screen and the push-message service. Each opener
 * takes a picture Uri from an extra, hands it to a viewer and finishes. The store tests check its
 * item list, its offline bar and its purchase path, and the service tests check how message data
 * is filtered. setUp recreates the ad gate and a single full-version purchasable, and turns on
 * activity checking so that starts nothing resolves fail. addViewer registers a resolving
 * component for exactly the ACTION_VIEW intent on PICTURE, so the tests with and without it
 * exercise both branches of each opener.
 */
package com.draralix.CameraApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.findText;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.ads.AdManager;
import app.ads.PurchasableItem;
import app.ads.PurchaseManager;


import com.draralix.CameraApp.store.StoreActivity;
import com.draralix.CameraApp.store.notification.MyFirebaseMessagingService;
import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.store.billing.BillingDataSource;
import com.draralix.android.ThermalScanner.R;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14 to 16: both gallery openers, the other store screen and push messages. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {
    /**
     * Only its string form is passed in, and the started intent must carry the same Uri back.
     */
    private static final Uri PICTURE = Uri.parse("file:///storage/emulated/0/DCIM/Thermal/shot.jpg");
    /**
     * Two opener classes in different packages are held to identical behaviour by looping over
     * this list.
     */
    private static final List<Class<? extends Activity>> OPENERS = Arrays.asList(
            com.draralix.CameraApp.cameralib.OpenGalleryActivity.class,
            com.draralix.CameraOpp.cameralib.OpenGalleryActivity.class);

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // What start-up makes: the ad gate (no ad loaded) and the buy-all item.
        AppGlobals.actionGate = new AdManager();
        PurchaseManager.getInstance().purchasables.clear();
        // A single purchasable, so the store list has exactly one row.
        PurchaseManager.getInstance().purchasables.add(new PurchasableItem(app, AppGlobals.fullVersionId));
        // Starts that nothing resolves now fail, which is the case the no-viewer test exercises.
        shadowOf(app).checkActivities(true);
    }

    private Activity open(Class<? extends Activity> opener) {
        // The Uri travels as a string extra named uri.
        Intent intent = new Intent(app, opener).putExtra("uri", PICTURE.toString());
        return Robolectric.buildActivity(opener, intent).setup().get();
    }

    private void addViewer() {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "com.example.viewer.View";
        viewer.activityInfo.applicationInfo = new ApplicationInfo();
        viewer.activityInfo.applicationInfo.packageName = "com.example.viewer";
        // The entry is keyed to the exact ACTION_VIEW intent on PICTURE, so only that intent
        // resolves to the viewer.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, PICTURE), viewer);
    }

    @Test
    public void galleryOpenersShowTheUriAndFinishWhenTheViewerReturns() {
        addViewer();
        for (Class<? extends Activity> opener : OPENERS) {
            Activity activity = open(opener);
            // Each opener starts the viewer for a result as soon as it is set up.
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(PICTURE, started.getData());
            assertFalse(activity.isFinishing());

            // Delivering the viewer's result and then idling the looper is what lets the opener
            // finish.
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
            ShadowLooper.idleMainLooper();
            assertTrue(opener.getName(), activity.isFinishing());
        }
    }

    @Test
    public void galleryOpenersToastAndFinishWithoutAViewer() {
        for (Class<? extends Activity> opener : OPENERS) {
            Activity activity = open(opener);
            // Without a viewer, each opener shows the toast, starts nothing and finishes straight
            // away.
            assertEquals("Can't find gallery app", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(opener.getName(), activity.isFinishing());
        }
    }

    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a Wi-Fi entry that is either connected or disconnected,
        // which the store reads when its callback fires.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void otherStoreListsItemsShowsTheBarOfflineAndRefusesPurchases() {
        // The billing source with the full-version id exists before the store is built, and idling
        // lets its set-up callbacks run first.
        AppGlobals.billingSource = new BillingDataSource(app, new String[]{AppGlobals.fullVersionId}, app.getString(R.string.license_key));
        ShadowLooper.idleMainLooper();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        ListView list = store.findViewById(R.id.itemsList);
        // The adapter counts just the one purchasable added in setUp.
        assertEquals(1, StoreActivity.storeAdapter.getCount());
        View row = StoreActivity.storeAdapter.getView(0, null, list);
        Button buy = row.findViewById(R.id.buyFeature);
        assertTrue(buy.isEnabled());

        View decor = store.getWindow().getDecorView();
        assertNull(findText(decor, "No internet connection found."));
        setOnline(false);
        // Calling onLost directly drives the network-loss path while the shadow already reports
        // offline, and onAvailable later reverses it.
        store.networkCallback.onLost(null);
        ShadowLooper.idleMainLooper();
        assertNotNull(findText(decor, "No internet connection found."));
        setOnline(true);
        store.networkCallback.onAvailable(null);
        ShadowLooper.idleMainLooper();
        assertNull(findText(decor, "No internet connection found."));

        // Buying goes through the stand-in client, which refuses (unpaid).
        buy.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(store).getNextStartedActivity());
        // The refusal shows as a false connection state, no purchase, and a log line under the
        // BillingDataSource tag.
        assertEquals(Boolean.FALSE, AppGlobals.billingSource.connectionState.getValue());
        assertFalse(PurchaseManager.getInstance().isPurchased(AppGlobals.fullVersionId));
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingDataSource")) {
            // Any message under the tag that starts with Billing failed counts as the refusal.
            refused |= item.msg.startsWith("Billing failed");
        }
        assertTrue(refused);
    }

    @Test
    public void pushMessageKeepsOnlyAppStringDataAndItsNotification() {
        // The bundle mixes two app strings, one int, and reserved from, collapse_key,
        // message_type, google. and gcm. keys; only the two app strings should end up in data.
        Bundle bundle = new Bundle();
        bundle.putString("offer", "summer");
        bundle.putString("level", "high");
        bundle.putInt("count", 3);
        bundle.putString("from", "1234");
        bundle.putString("collapse_key", "sale");
        bundle.putString("message_type", "gcm");
        bundle.putString("google.message_id", "0:1");
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Sale");
        bundle.putString("gcm.notification.body", "Half price");
        RemoteMessage message = new RemoteMessage(bundle);

        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message);
        HashMap<String, String> expected = new HashMap<>();
        expected.put("offer", "summer");
        expected.put("level", "high");
        assertEquals(expected, message.data);
        // Both the gcm.n. and gcm.notification. key prefixes feed the notification, one giving the
        // title and the other the body.
        assertEquals("Sale", message.notification.title);
        assertEquals("Half price", message.notification.body);

        // An empty bundle yields empty data and no notification object.
        RemoteMessage plain = new RemoteMessage(new Bundle());
        service.onMessageReceived(plain);
        assertTrue(plain.data.isEmpty());
        assertNull(plain.notification);

        // The NEW_TOKEN action sent through onStartCommand makes the service log the token under
        // the NEW_TOKEN tag.
        service.onStartCommand(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t-1"), 0, 1);
        assertEquals("t-1", ShadowLog.getLogsForTag("NEW_TOKEN").get(0).msg);
    }
}
