/*
 * Main menu activity that prepares shared app state and routes the user to the camera, image,
 * video and palette screens. onCreate fills AppGlobals (version, billing source, palettes), forces
 * a few preferences and wires the buttons. The buttons reach openScreen, the picker methods or
 * clickedVideo. Each launch uses a request code, and onActivityResult dispatches on it: 1 (picked
 * image) goes to uCrop (69) or ImageLoadTask, 5 (picked video) goes to VideoActivity (6), and 2, 3
 * and 4 may show an interstitial. Bitmaps, palettes, analytics and the waiting flag live in static
 * AppGlobals fields that are shared across activity instances.
 */
package com.draralix.CameraApp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import startup.StartupThread;

import logging.AppLog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yalantis.ucrop.UCropActivity;
import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.PaletteStore;
import com.draralix.CameraLib.store.billing.BillingDataSource;
import com.draralix.android.ThermalScanner.R;
import com.draralix.flavors.CameraActivity;
import com.draralix.flavors.VideoActivity;
import com.draralix.gradienteditor.GradientEditActivity;

import preferences.PreferenceHelper;

import menu.WelcomeRunnable;
import menu.ActivityAction;
import menu.MenuClickListener;

import imageload.ImageLoadTask;

import app.ads.AdManager;
import app.ads.EmptyAdCallback;
import app.ads.PurchaseManager;
import app.ads.PurchasableItem;

import signin.SignInHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import settings.VideoSettings;

import app.thermal.ThermalPalettes;

import util.AssetUtil;

import permissions.PermissionChecker;

public class MainMenu extends Activity {

    public static final int NONE = 0;
    public AlertDialog alertDialog = null;
    public Dialog welcomeDialog = null;
    /**
     * Starts true on every new instance, and onCreate clears it just before starting
     * StartupThread, so the banner-ad branch in onCreate runs only if this field is changed
     * elsewhere.
     */
    public boolean firstLaunch = true;
    /**
     * Once set by a failed second picker attempt, editPhotoOnClick skips both launch attempts and
     * only shows the toast for the rest of this instance's life.
     */
    public boolean pickerMissing = false;

    /**************************** Overridden Methods **************************************/

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String licenseKey = getResources().getString(R.string.license_key);

        VideoSettings.appName = getResources().getString(R.string.app_name);
        try {
            // If the package lookup fails, the exception is logged and AppGlobals.versionName
            // keeps whatever value it held before.
            AppGlobals.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logException(e);
        }
        AppGlobals.storeIntro = getResources().getString(R.string.store_intro);

        SignInHelper.init(this);

        AppLog.analytics = FirebaseAnalytics.getInstance(this);

        // requestWindowFeature must run before setContentView further down, or Android throws; the
        // fullscreen flag hides the status bar for this window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AssetUtil.setUp(this);

        // These four values are written on every onCreate, so a user's change to any of them is
        // reset each time this activity is created; apply() saves asynchronously.
        SharedPreferences sharedPreferences =
                getSharedPreferences(PreferenceHelper.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("preference_show_toasts", true);
        editor.putBoolean("preference_thumbnail_animation", true);
        editor.putBoolean("preference_location", false);
        editor.putString("preference_preview_size", "preference_preview_size_display");
        editor.apply();

        VideoSettings.firstRunDone = true;

        PurchaseManager pm = PurchaseManager.getInstance();
        String skuName = AppGlobals.buyAllSku;

        boolean purchasableFound = false;
        PurchasableItem puItem = null;
        // The loop has no break, so if several items share the buy-all id, the last one wins;
        // finding one prevents a duplicate being appended on a later onCreate in the same process.
        for (PurchasableItem item : (ArrayList<PurchasableItem>) pm.purchasables) {
            if (item.id.equals(skuName)) {
                puItem = item;
                purchasableFound = true;
            }
        }
        if (!purchasableFound)
            puItem = new PurchasableItem(MainMenu.this, skuName);

        // These fields are set on the item whether it was found or newly built, so an existing
        // entry is refreshed each time.
        puItem.nameResId = R.string.buy_all_title;
        puItem.hours = 1;
        puItem.iconResId = R.drawable.ic_full_moon;
        puItem.kind = R.string.unlock_description;
        puItem.label = getString(R.string.unlock_description);

        if (!purchasableFound)
            pm.purchasables.add(puItem);

        // Set up the billing data source with every product id
        PurchaseManager manager = PurchaseManager.getInstance();
        // The buy-all item is already in the list here, so its id is passed to billing along with
        // the rest, in list order; for example three items give ids at indexes 0, 1 and 2.
        ArrayList<PurchasableItem> purchasables = manager.purchasables;
        String[] productIds = new String[purchasables.size()];
        int index = 0;
        for (PurchasableItem item : purchasables) {
            productIds[index] = item.id;
            index++;
        }
        licenseKey = getResources().getString(R.string.license_key);
        // A new BillingDataSource replaces the global one on every onCreate.
        AppGlobals.billingSource = new BillingDataSource(this, productIds, licenseKey);

        // The layout must be set before the findViewById calls below, which otherwise return null.
        setContentView(R.layout.activity_main_camerapp);

        if (firstLaunch) {
            firstLaunch = false;
            StartupThread thread = new StartupThread(this);
            thread.start();
        } else {
            AdView adView = findViewById(R.id.bannerAd);
            adView.setAdListener(new EmptyAdCallback());
            AdRequest adRequest = AdManager.newAdRequest();
            adView.loadAd(adRequest);
        }

        AssetUtil.configure(this);

        // The four buttons share MenuClickListener and differ only in the index passed; the
        // palette-editor button instead calls openScreen(4) directly.
        findViewById(R.id.OpenCameraButton).setOnClickListener(new MenuClickListener(this, 0));
        findViewById(R.id.MoreApps).setOnClickListener(new MenuClickListener(this, 1));
        findViewById(R.id.OpenPhotoButton).setOnClickListener(new MenuClickListener(this, 2));
        findViewById(R.id.OpenStoreButton).setOnClickListener(new MenuClickListener(this, 3));
        ThermalPalettes paletteEditor = new ThermalPalettes(null);
        findViewById(R.id.OpenPaletteEditor).setOnClickListener(v -> openScreen(4));
        // The built-in palettes are added only while a store is still empty, so a second onCreate
        // in the same process leaves both stores as the first left them.
        if (AppGlobals.defaultPalettes.palettes.isEmpty())
            ThermalPalettes.addPalettes(AppGlobals.defaultPalettes);

        // On success the stored list replaces the loaded palettes. On a missing file or any other
        // error, the built-in palettes are added if loadedPalettes is still empty.
        try {
            // The stored list replaces the palettes object's list as a whole rather than merging
            // into it.
            AppGlobals.loadedPalettes.palettes = PaletteStore.load(this);
        } catch (FileNotFoundException e) {
            if (AppGlobals.loadedPalettes.palettes.isEmpty())
                ThermalPalettes.addPalettes(AppGlobals.loadedPalettes);
        } catch (Exception e) {
            AppLog.logError(e, "Error loading palette at startup");
            if (AppGlobals.loadedPalettes.palettes.isEmpty())
                ThermalPalettes.addPalettes(AppGlobals.loadedPalettes);
        }
        AppLog.logDebug("Palettes size:" + AppGlobals.defaultPalettes.palettes.size()
                + ", " + AppGlobals.loadedPalettes.palettes.size());

        AssetUtil.checkAvailable(this, 14);
        // With this preference on, the camera opens straight away under request code 2, the same
        // code openScreen(0) uses, so its result gets the same error toast and interstitial
        // handling in onActivityResult.
        boolean startAtCamera = sharedPreferences.getBoolean("preference_start_at_camera", false);
        if (startAtCamera) {
            String tag = "Activity";
            AppLog.log(tag, "Camera");
            Intent cameraIntent = new Intent(this, CameraActivity.class);
            startActivityForResult(cameraIntent, 2);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppLog.log("Activity", "Main r");
        // Every resume posts a fresh WelcomeRunnable on the main thread's looper after 200 ms, so
        // repeated resumes queue one runnable each.
        Handler handler = new Handler();
        handler.postDelayed(new WelcomeRunnable(this, 0), 200L);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Visibility follows the process-wide AppGlobals.waitingVisible flag rather than anything
        // in the saved bundle.
        View waitingView = findViewById(R.id.waitingLayout);
        waitingView.setVisibility(AppGlobals.waitingVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Code 0 opens the camera (request 2) and code 4 the gradient editor (request 4), each
     * followed by an interstitial with no callback. Codes 1 and 2 start nothing here:
     * ActivityAction, with action 0 or 1, is handed to showInterstitial to do the launch. Any
     * other value, 3 included, does nothing.
     */
    public final void openScreen(int screenId) {
        String tag;
        if (screenId == 0) {
            tag = "Activity";
            AppLog.log(tag, "Camera");
            Intent cameraIntent = new Intent(MainMenu.this, CameraActivity.class);
            startActivityForResult(cameraIntent, 2);
            AppGlobals.analytics.showInterstitial("Camera act", null);
        } else if (screenId == 1) {
            String value = "Photo act";
            int activity = 0;
            AppGlobals.analytics.showInterstitial(value, new ActivityAction(activity, this));
        } else if (screenId == 2) {
            String value = "Video act";
            int activity = 1;
            AppGlobals.analytics.showInterstitial(value, new ActivityAction(activity, this));
        } else if (screenId == 4) {
            tag = "Activity";
            AppLog.log(tag, "GradientEdit");
            Intent gradientEditIntent = new Intent(MainMenu.this, GradientEditActivity.class);
            startActivityForResult(gradientEditIntent, 4);
            String value = "GradientEdit";
            AppGlobals.analytics.showInterstitial(value, null);
        }
    }

    public void editPhotoOnClick(View cameraView) {
        Intent intent;
        // First attempt is ACTION_GET_CONTENT for any openable image; a successful start returns
        // at once, and any exception falls through to the PICK attempt.
        if (!pickerMissing) {
            try {
                String tag = "Activity";
                AppLog.log(tag, "ACTION_GET_CONTENT");
                intent = new Intent("android.intent.action.GET_CONTENT").setType("image/*").addCategory("android.intent.category.OPENABLE");
                startActivityForResult(intent, 1);
                return;
            } catch (Exception e) { }
        }
        if (!pickerMissing) {
            try {
                String tag = "Activity";
                AppLog.log(tag, "EXTERNAL_CONTENT_URI");
                // The second attempt uses ACTION_PICK on the external images collection with the
                // same request code 1, so onActivityResult handles both routes alike.
                intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
                return;
            } catch (Exception e) {
                String tag = "Activity";
                AppLog.log(tag, "Main e");
                AppLog.logError(new ActivityNotFoundException("ActivityNotFoundException thrown twice"), "e2");
                // Setting the flag makes every later call skip straight to the toast below.
                pickerMissing = true;
            }
        }
        if (pickerMissing) {
            String tag = "Activity";
            AppLog.log(tag, "Main p");
            Toast.makeText(this, "Please install an image picker app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tries the same two-step fallback as editPhotoOnClick with request code 5, but it does not
     * check pickerMissing first, so every click retries both attempts. The toast is reached only
     * after both attempts throw.
     */
    public void editVideoOnClick(View cameraView) {
        Intent intent;
        try {
            String tag = "Activity";
            AppLog.log(tag, "ACTION_GET_CONTENT");
            intent = new Intent("android.intent.action.GET_CONTENT").putExtra(Intent.EXTRA_LOCAL_ONLY, true).addCategory("android.intent.category.OPENABLE").setType("video/*");
            startActivityForResult(intent, 5);
            return;
        } catch (Exception e) {
            try {
                String tag = "Activity";
                AppLog.log(tag, "EXTERNAL_CONTENT_URI");
                intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                intent.setType("video/*");
                startActivityForResult(intent, 5);
                return;
            } catch (Exception e1) {
                String tag = "Activity";
                AppLog.log(tag, "Main e");
                AppLog.logError(new ActivityNotFoundException("ActivityNotFoundException thrown twice"), "e2");
                pickerMissing = true;
            }
        }
        if (pickerMissing) {
            String tag = "Activity";
            AppLog.log(tag, "Main p");
            Toast.makeText(this, "Please install an image picker app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.log("Activity", "Main re");
        // The error toasts are chosen independently of the request-code dispatch below, so a
        // code-2 error result can also lead to the interstitial check further down.
        int ERROR = AppGlobals.errorResultCode;
        if (resultCode == ERROR) {
            if (requestCode == 2) {
                Toast.makeText(this, R.string.failed_to_open_camera, Toast.LENGTH_LONG).show();
            } else if (requestCode == 3) {
                Toast.makeText(this, R.string.failed_to_open_image, Toast.LENGTH_LONG).show();
            } else if (requestCode == 6) {
                Toast.makeText(this, R.string.failed_to_open_video, Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                // The three shared bitmaps are recycled before a new image is loaded, and the
                // isRecycled checks stop a second recycle call on the same bitmap.
                if (AppGlobals.cachedBitmap != null && !AppGlobals.cachedBitmap.isRecycled())
                    AppGlobals.cachedBitmap.recycle();

                if (AppGlobals.thumbnailBitmap != null && !AppGlobals.thumbnailBitmap.isRecycled())
                    AppGlobals.thumbnailBitmap.recycle();

                if (AppGlobals.fullBitmap != null && !AppGlobals.fullBitmap.isRecycled())
                    AppGlobals.fullBitmap.recycle();

                boolean cropEnabled = AppGlobals.cropEnabled;

                if (cropEnabled) {
                    Uri sourceUri = data.getData();
                    if (sourceUri != null) {
                        // The crop output always goes to the same file in the cache directory, so
                        // each crop overwrites the previous one.
                        File destFile = new File(this.getCacheDir(), "SampleCropImage.jpg");
                        Uri destUri = Uri.fromFile(destFile);
                        Intent intent = new Intent();
                        Bundle optBundle = new Bundle();
                        optBundle.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
                        optBundle.putParcelable("com.yalantis.ucrop.OutputUri", destUri);
                        Bundle cropOptions = new Bundle();
                        cropOptions.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);
                        // putAll merges the free-style flag into the same extras bundle that
                        // carries the input and output URIs, so uCrop receives all three keys.
                        optBundle.putAll(cropOptions);
                        intent.setClass(this, UCropActivity.class);
                        intent.putExtras(optBundle);
                        // Request code 69 brings the cropped result back to the branch below,
                        // which loads it with ImageLoadTask.
                        startActivityForResult(intent, 69);
                    } else {
                        Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new ImageLoadTask(this).execute(new Uri[]{data.getData()});
                }
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK && data != null) {
                // play the video
                Intent videoIntent = new Intent(MainMenu.this, VideoActivity.class);
                // The picked URI is passed as a string extra under "videoUri", and the player is
                // started with request code 6, whose error result shows the failed-to-open-video
                // toast above.
                videoIntent.putExtra("videoUri", data.getData().toString());
                startActivityForResult(videoIntent, 6);
            }
        } else if (requestCode == 69) {
            if (resultCode == RESULT_OK) {
                Uri resultUri = (Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                new ImageLoadTask(MainMenu.this).execute(new Uri[]{resultUri});
            }
        } else if (requestCode == 2 || requestCode == 3 || requestCode == 4) {
            // The interstitial label includes the request code, for example "ActResult 4" after
            // the gradient editor returns.
            if (!AssetUtil.checkAvailable(this, 12)) {
                AppGlobals.analytics.showInterstitial("ActResult " + requestCode, null);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and only the first grant result is checked; a grant
        // opens screen 1 through the interstitial path.
        if (requestCode == 1) {
            // If request is rejected, the arrays will be empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openScreen(1);
        }
        // The superclass is still called for every request code, including 1.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void storeLatestVersion() {
        String preferenceName = PreferenceHelper.getDefaultSharedPreferencesName(MainMenu.this);
        SharedPreferences sharedPrefs = getSharedPreferences(preferenceName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        int currentVersion;
        try {
            String packageName = getPackageName();
            PackageManager pm = getPackageManager();
            currentVersion = pm.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // -1 marks a failed lookup, and the check below then skips the write so the stored
            // value stays unchanged.
            currentVersion = -1;
        }
        if (currentVersion != -1) {
            sharedPrefs.getInt("latest_version", 0);
            // The current versionCode overwrites "latest_version" in the same preference file used
            // by onCreate.
            editor.putInt("latest_version", currentVersion);
            editor.apply();
        }
    }

    public void clickedVideo(View view) {
        AppLog.logClick("OpenVideoButton");
        // On Android 11 (API 30) and above, the storage permission is not checked at all, because
        // the || short-circuits. Below that, screen 2 opens only if WRITE_EXTERNAL_STORAGE is
        // already granted; otherwise a permission request is made instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ||
                PermissionChecker.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openScreen(2);
        } else {
            AssetUtil.requestStoragePermission(this);
        }
    }

}
