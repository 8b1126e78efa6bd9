/*
 * Drives the MainMenu activity under Robolectric, checking its start-up work, the first-run
 * welcome dialog, the photo, crop and video pick flows, the link fallbacks, and the permission and
 * rating prompts. Before every test, reset clears the static state shared through AppGlobals and
 * PurchaseManager, so one test's palettes, purchasables or bitmaps cannot leak into the next. Most
 * tests call start, which builds the activity and polls until a start-up thread has set
 * AppGlobals.analytics. They then feed results back through onActivityResult and read what the
 * menu launched from its ShadowActivity. Picked images are handled off the main thread, so
 * awaitStarted alternately idles the main looper and sleeps until a started activity appears.
 */
package com.draralix.CameraApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.Palette;
import com.draralix.CameraLib.PaletteStore;
import com.draralix.android.ThermalScanner.R;
import com.draralix.flavors.CameraActivity;
import com.draralix.flavors.ImageActivity;
import com.draralix.flavors.VideoActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import com.google.android.gms.ads.AdView;
import app.ads.EmptyAdCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.PurchasableItem;
import app.ads.PurchaseManager;

/**
 * NATIVE graphics mode makes Bitmap pixels, compression and decoding real, which the size and
 * pixel-colour checks below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

    /**
     * Set afresh in reset before every test; prefs and imageUri use it for shared preferences and
     * the cache directory.
     */
    private Context context;

    @Before
    public void reset() {
        context = RuntimeEnvironment.getApplication();
        // This list is a singleton that start-up adds to, so it must be emptied here or the
        // buy-all count in the first test would grow across tests.
        PurchaseManager.getInstance().purchasables.clear();
        // start waits for analytics to become non-null, so it has to be null when each test
        // begins, or the wait would pass at once on a previous test's value.
        AppGlobals.analytics = AppGlobals.actionGate = AppGlobals.purchaseFlow = null;
        // Both palette stores are filled during start-up; emptying them lets the size checks
        // compare a single fresh set.
        AppGlobals.defaultPalettes.palettes.clear();
        AppGlobals.loadedPalettes.palettes.clear();
        AppGlobals.cropEnabled = false;
        // Nulling the bitmaps lets the pick tests tell that a new decode actually produced them.
        AppGlobals.sourceBitmap = AppGlobals.previewBitmap = null;
        AppGlobals.backgroundBitmap = AppGlobals.backgroundSource = null;
    }

    private SharedPreferences prefs() {
        // The default preferences file is named after the package with a _preferences suffix, and
        // the menu's settings are expected there.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Starts the menu and waits for its start-up thread to hand over the AdManager. */
    private MainMenu start() throws Exception {
        // setup runs create, start and resume, but the AdManager comes from another thread, so it
        // may still be null when this returns.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // Polls at most 200 times, 10 ms apart, so about two seconds, before the assertion below
        // fails.
        for (int i = 0; i < 200 && AppGlobals.analytics == null; i++) Thread.sleep(10);
        assertNotNull("start-up thread created the AdManager", AppGlobals.analytics);
        return menu;
    }

    /** Lets background work (the image decode) finish and its results reach the main thread. */
    private static Intent awaitStarted(ShadowActivity shadow) throws Exception {
        // Up to 300 rounds of 10 ms, roughly three seconds; it returns null when nothing was
        // started, which unreadablePickShowsErrorAndOpensNothing relies on.
        for (int i = 0; i < 300; i++) {
            // Idling first runs whatever background work posted to the main thread, so that work
            // can start the next activity before the queue is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // Peeking first means an empty queue yields null; taking removes the entry, so a later
            // call waits for a new start.
            Intent next = shadow.peekNextStartedActivityForResult() == null ? null
                    : shadow.getNextStartedActivityForResult().intent;
            if (next != null) return next;
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Writes a solid red PNG of the given size into the cache and returns its file Uri; reusing
     * the name picked.png overwrites the previous image.
     */
    private Uri imageUri(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void startsWithBuyAllOnceBillingAndPalettes() throws Exception {
        MainMenu menu = start();
        shadowOf(Looper.getMainLooper()).idle();
        // An EmptyAdCallback on the banner shows that the menu wired its ad view during start-up.
        assertTrue(((AdView) menu.findViewById(R.id.bannerAd)).listener instanceof EmptyAdCallback);
        // No saved file: the loaded palettes are the defaults.
        assertFalse(AppGlobals.defaultPalettes.palettes.isEmpty());
        assertEquals(AppGlobals.defaultPalettes.palettes.size(), AppGlobals.loadedPalettes.palettes.size());
        assertEquals(AppGlobals.defaultPalettes.palettes.get(0).name, AppGlobals.loadedPalettes.palettes.get(0).name);
        // Remembers the size of one default set, so the counts after a second start-up can show
        // that loading does not append another set.
        int oneSet = AppGlobals.defaultPalettes.palettes.size();
        ActivityController<MainMenu> second = Robolectric.buildActivity(MainMenu.class).setup();
        // a second start leaves one set in each store
        assertEquals(oneSet, AppGlobals.defaultPalettes.palettes.size());
        assertEquals(oneSet, AppGlobals.loadedPalettes.palettes.size());
        int buyAll = 0;
        // Counts the items whose id is the buy-all SKU; exactly one means the two start-ups did
        // not each add one.
        for (PurchasableItem item : (ArrayList<PurchasableItem>) PurchaseManager.getInstance().purchasables) {
            if (item.id.equals(AppGlobals.buyAllSku)) buyAll++;
        }
        assertEquals(1, buyAll);
        assertNotNull(AppGlobals.billingSource);
        // Start-up is expected to turn toasts on in preferences when no value is stored yet.
        assertTrue(prefs().getBoolean("preference_show_toasts", false));
        assertEquals("Thermal Scanner", settings.VideoSettings.appName);
        assertEquals("1.0", AppGlobals.versionName);
        // The second menu still inflated its full layout, including the waiting overlay.
        assertNotNull(second.get().findViewById(R.id.waitingLayout));
    }

    @Test
    public void loadsSavedPalettesInsteadOfDefaults() throws Exception {
        // Saving a one-palette store before start means the menu finds a file and loads it instead
        // of copying the defaults.
        PaletteStore saved = new PaletteStore();
        saved.palettes.add(new Palette("Mine", new int[]{Color.GREEN, Color.BLACK}));
        assertTrue(saved.save(context));
        start();
        assertEquals(1, AppGlobals.loadedPalettes.palettes.size());
        assertEquals("Mine", AppGlobals.loadedPalettes.palettes.get(0).name);
        // Deletes the saved file so later tests see no saved palettes and fall back to the
        // defaults.
        new File(context.getFilesDir(), PaletteStore.FILE_NAME).delete();
    }

    @Test
    public void startAtCameraPreferenceOpensCamera() throws Exception {
        // commit writes synchronously, so the flag is already stored when the menu reads it during
        // create.
        prefs().edit().putBoolean("preference_start_at_camera", true).commit();
        MainMenu menu = start();
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 2 is the camera; elsewhere the photo picker uses 1, the video picker 5 and
        // the crop step 69.
        assertEquals(2, started.requestCode);
        prefs().edit().remove("preference_start_at_camera").commit();
    }

    @Test
    public void welcomeAgreeStoresFlagAndVersion() throws Exception {
        // Clearing every preference makes this a first run, so the welcome dialog appears.
        prefs().edit().clear().commit();
        MainMenu menu = start();
        // idleFor advances the main looper clock by 250 ms, which is enough for the welcome dialog
        // to be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(prefs().getBoolean("done_first_time", false));
        // Agreeing stores both the first-run flag and the version number 1, and the menu stays
        // open.
        assertEquals(1, prefs().getInt("latest_version", 0));
        assertFalse(menu.isFinishing());
    }

    @Test
    public void welcomeDeclineClosesMenu() throws Exception {
        prefs().edit().clear().commit();
        MainMenu menu = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Declining should finish the menu without marking the first run done, so the dialog would
        // appear again on the next start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        assertFalse(prefs().contains("done_first_time"));
    }

    @Test
    public void photoPickOpensImageScreenWithBitmaps() throws Exception {
        MainMenu menu = start();
        ShadowActivity shadow = shadowOf(menu);
        // Drops anything start-up launched, so the next started activity must be the picker.
        shadow.clearNextStartedActivities();
        menu.findViewById(R.id.OpenPhotoButton).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(1, picker.requestCode);

        // The expected 1000x748 result is each side of 1001x750 rounded down to a multiple of 4.
        menu.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(imageUri(1001, 750)));
        Intent image = awaitStarted(shadow);
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertNotNull(image.getExtras());
        assertEquals(1000, AppGlobals.sourceBitmap.getWidth());
        assertEquals(748, AppGlobals.sourceBitmap.getHeight());
        assertNotNull(AppGlobals.backgroundBitmap);
        assertNotNull(AppGlobals.backgroundSource);
        assertNotNull(AppGlobals.previewBitmap);
        // The waiting overlay must be hidden again once the image screen has been started.
        assertFalse(AppGlobals.waitingVisible);

        // a mirrored photo (EXIF orientation 2) is flipped back: its red left half shows on the right
        Bitmap halves = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.BLUE);
        // Makes columns 0 to 31 red and leaves columns 32 to 63 blue.
        for (int x = 0; x < 32; x++) for (int y = 0; y < 48; y++) halves.setPixel(x, y, Color.RED);
        File mirrored = new File(context.getCacheDir(), "mirrored.jpg");
        try (FileOutputStream out = new FileOutputStream(mirrored)) {
            halves.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(mirrored.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "2");
        exif.saveAttributes();
        menu.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mirrored)));
        assertNotNull(awaitStarted(shadow));
        // After the flip, x=4 lies in the blue half and x=60 in the red half; the threshold of 200
        // allows for JPEG colour loss.
        assertTrue(Color.blue(AppGlobals.sourceBitmap.getPixel(4, 24)) > 200);
        assertTrue(Color.red(AppGlobals.sourceBitmap.getPixel(60, 24)) > 200);
    }

    @Test
    public void unreadablePickShowsErrorAndOpensNothing() throws Exception {
        MainMenu menu = start();
        ShadowActivity shadow = shadowOf(menu);
        shadow.clearNextStartedActivities();
        File notImage = new File(context.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notImage)) {
            // Plain text bytes cannot decode as an image.
            out.write("not an image".getBytes());
        }
        menu.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notImage)));
        // awaitStarted uses its full wait and returns null, and only then is the error toast
        // checked.
        assertNull(awaitStarted(shadow));
        assertEquals(context.getString(R.string.failed_to_open_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropPathGoesThroughUCropAndBack() throws Exception {
        MainMenu menu = start();
        ShadowActivity shadow = shadowOf(menu);
        shadow.clearNextStartedActivities();
        // With cropping on, a picked image goes to the crop screen before the image screen.
        AppGlobals.cropEnabled = true;
        // A result with no data Uri must show the cannot-retrieve toast and start nothing.
        menu.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertEquals(context.getString(R.string.toast_cannot_retrieve_selected_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        Uri picked = imageUri(64, 48);
        menu.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(69, crop.requestCode);

        // The output Uri is read from the crop request, so the crop result can be handed back with
        // that same Uri.
        Uri cropped = crop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        // Runs the crop screen on the request before its result is fed back to the menu.
        Robolectric.buildActivity(UCropActivity.class, crop.intent).setup();
        menu.onActivityResult(69, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", cropped));
        Intent image = awaitStarted(shadow);
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        // A width of 64 is already a multiple of 4, so it passes through unchanged.
        assertEquals(64, AppGlobals.sourceBitmap.getWidth());
    }

    @Test
    public void missingPickerShowsToastAndStaysMissing() throws Exception {
        MainMenu menu = start();
        // With checkActivities on, starting an intent that nothing resolves throws, so the image
        // picker intent finds no app here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.editPhotoOnClick(null);
        // The failed launch sets pickerMissing, and the install hint is shown as a toast.
        assertTrue(menu.pickerMissing);
        assertEquals("Please install an image picker app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPickOpensVideoScreen() throws Exception {
        MainMenu menu = start();
        ShadowActivity shadow = shadowOf(menu);
        shadow.clearNextStartedActivities();
        menu.findViewById(R.id.OpenVideoButton).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals("video/*", picker.intent.getType());
        assertEquals(5, picker.requestCode);

        // The picked video is passed on as a string extra rather than decoded, so the next start
        // is checked at once without waiting.
        menu.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/video/7")));
        ShadowActivity.IntentForResult video = shadow.getNextStartedActivityForResult();
        assertEquals(VideoActivity.class.getName(), video.intent.getComponent().getClassName());
        assertEquals("content://media/video/7", video.intent.getStringExtra("videoUri"));
    }

    @Test
    public void moreAppsFallsBackToWebThenToast() throws Exception {
        MainMenu menu = start();
        ShadowActivity shadow = shadowOf(menu);
        shadow.clearNextStartedActivities();
        // From here on, starts that nothing resolves fail, so only targets that are registered
        // below can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        // Registers a component that handles https views, so the web fallback resolves while the
        // first link target does not.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, web);
        menu.findViewById(R.id.MoreApps).performClick();
        assertEquals("https", shadow.getNextStartedActivity().getData().getScheme());

        // With the browser gone, no target resolves, and the menu ends with the toast.
        shadowOf(context.getPackageManager()).removeActivity(browser);
        menu.findViewById(R.id.MoreApps).performClick();
        assertEquals("Can not open Google play", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageRequestExplainsThenAsksAndGrantOpensPicker() throws Exception {
        MainMenu menu = start();
        ShadowActivity shadow = shadowOf(menu);
        shadow.clearNextStartedActivities();
        // Asking for the permission first shows an explanation dialog, and the system request
        // comes only after it is dismissed.
        util.AssetUtil.requestPermission(menu);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadow.getLastRequestedPermission());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Clears again so the picker started by the grant is the only entry queued.
        shadow.clearNextStartedActivities();

        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED; only the grant opens the picker.
        menu.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{-1});
        assertNull(shadow.getNextStartedActivity());
        menu.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0});
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void ratingPromptComesAtTheCountUntilRefused() throws Exception {
        MainMenu menu = start();
        // The start made the first call.
        assertTrue(util.AssetUtil.checkAvailable(menu, 2));
        // The call with count 2 showed the rating dialog; its negative button records a refusal.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the refusal, checkAvailable keeps returning false on repeated calls.
        assertFalse(util.AssetUtil.checkAvailable(menu, 1));
        assertFalse(util.AssetUtil.checkAvailable(menu, 1));
    }
}
