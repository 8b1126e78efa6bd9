package com.draralix.CameraLib;

import android.graphics.Bitmap;

import com.draralix.CameraLib.store.billing.BillingDataSource;

import app.ads.AdManager;

/**
 * App-wide state shared by the screens. Names that callers read for one thing hold one value:
 * the palette stores below are one instance each, the product ids one id per product, and the
 * three AdManager names one manager, created by StartupThread.
 */
public final class AppGlobals
{
    // Products. Only the buy-all item is registered; the others stay unknown to the store.
    public static final String fullVersionId = "buy_all";
    public static final String fullVersionKey = fullVersionId;
    public static final String buyAllSku = fullVersionId;
    public static final String productId = "advanced_settings";
    public static final String premiumItem = "premium";
    public static final String premiumItemId = premiumItem;
    public static final String adFreeItem = "remove_ads";
    public static final String removeAdsId = adFreeItem;
    public static final String trialItemId = "trial";
    public static final String gatedItemId = "gated";
    public static boolean gatedItemAllowed = false;
    public static boolean advancedUnlocked = false;

    // Palettes: the built-in defaults, and the loaded ones that the screens use and edit.
    public static PaletteStore defaultPalettes = new PaletteStore();
    public static PaletteStore builtInPalettes = defaultPalettes;
    public static PaletteStore loadedPalettes = new PaletteStore();
    public static PaletteStore activePalettes = loadedPalettes;
    public static PaletteStore palettes = loadedPalettes;
    public static PaletteStore paletteStore = loadedPalettes;
    public static PaletteStore palette = loadedPalettes;
    public static int freeExtraPalettes = 1;

    // The picked still image (ImageLoadTask): the decoded picture and its scaled copies.
    public static Bitmap sourceBitmap;
    public static Bitmap fullBitmap;
    public static Bitmap backgroundSource;
    public static Bitmap previewBitmap;
    public static Bitmap backgroundBitmap;
    public static Bitmap cachedBitmap;
    public static Bitmap thumbnailBitmap;
    public static Bitmap paletteBitmap;
    public static int backgroundSize = 1024;
    public static boolean cropEnabled = false;

    // Screen state.
    public static int selectedMode = 0;
    public static boolean controlsHidden = false;
    public static boolean hideOverlay = false;
    public static boolean pendingViewReset = false;
    public static boolean vrMode = false;
    public static boolean vrSupported = false;
    public static boolean waitingVisible = false;
    public static int errorResultCode = android.app.Activity.RESULT_FIRST_USER;

    // App and store.
    public static String versionName = "";
    public static String storeIntro = "";
    public static int introResId = com.draralix.android.ThermalScanner.R.string.store_intro;
    public static int storeIntroTextRes = introResId;
    public static BillingDataSource billingSource;
    public static AdManager analytics;
    public static AdManager actionGate;
    public static AdManager purchaseFlow;
    public static final Callbacks callbacks = new Callbacks();

    /** Listeners that a screen leaves for the billing side. */
    public static final class Callbacks {
        public Object purchaseConsumedListener;
    }

    private AppGlobals() {
    }
}
