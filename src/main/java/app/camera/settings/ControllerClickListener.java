package app.camera.settings;

import android.view.View;

import com.draralix.CameraLib.AppGlobals;

import app.ads.AdActionListener;
import app.ads.PurchaseManager;

/**
 * Buttons of the camera screens' panels. Kind 1: the settings button opens the settings. Kind 2:
 * the photo filters go back to their defaults. Kind 3: the lock on the mask opacity slider offers
 * the premium item, and the slider follows the lock when the offer is closed.
 */
public final class ControllerClickListener implements View.OnClickListener, AdActionListener {
    public final ScanScreenBase controller;
    public final int kind;

    public ControllerClickListener(ScanScreenBase controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                controller.activity.clickedSettings(view);
                return;
            case 2:
                controller.sharpnessSeekbar.reset();
                controller.exposureSeekbar.reset();
                controller.redSeekbar.reset();
                controller.greenSeekbar.reset();
                controller.blueSeekbar.reset();
                controller.contrastSeekbar.reset();
                controller.maskOpacitySeekbar.reset();
                return;
            default:
                if (AppGlobals.purchaseFlow != null) {
                    AppGlobals.purchaseFlow.showPurchaseDialog(controller.activity, AppGlobals.premiumItem, this);
                }
        }
    }

    @Override
    public final void onDismissed() {
        controller.maskOpacitySeekbar.setLocked(PurchaseManager.getInstance().isLocked(AppGlobals.premiumItem));
    }

    @Override
    public final void onStoreOpened() {
    }
}
