package listeners;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.y_2;

import app.ads.PurchasableItem;
import app.ads.PurchasableItemAdapter;

import com.android.billingclient.api.SkuDetails;
import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.store.billing.BillingDataSource;

import logging.AppLog;

/**
 * A click on an owner's view; kind picks the job. Kind 3: the buy button of a store row (owner the
 * adapter, arg the item) starts the billing flow for the item's SKU details. Kind 4: the VR toggle
 * of a camera screen.
 */
public final class OwnerClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object arg;

    public OwnerClickListener(Object owner, int kind, Object arg) {
        this.owner = owner;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3: {
                PurchasableItemAdapter adapter = (PurchasableItemAdapter) owner;
                PurchasableItem item = (PurchasableItem) arg;
                AppLog.logEventValue("Buy", "Item", item.id);
                BillingDataSource source = AppGlobals.billingSource;
                y_2 details = source == null ? null : source.skuListenerMap.get(item.id);
                Object value = details == null ? null : details.e;
                // Details arrive once billing has connected; without them nothing can be bought.
                if (!(value instanceof SkuDetails)) {
                    Toast.makeText(view.getContext(), "There was an error with the purchase", Toast.LENGTH_SHORT).show();
                    return;
                }
                source.billingClient.launchBillingFlow((Activity) adapter.context, (SkuDetails) value);
                break;
            }
            case 4: {
                // The VR check box of a camera screen (owner the screen, arg the box): VR mode
                // follows it, and turning it on hides the controls until Back brings them back.
                boolean on = ((com.draralix.CameraLib.Preferences.CheckBoxPreference) arg).isChecked();
                AppGlobals.vrMode = on;
                if (on) {
                    AppGlobals.controlsHidden = true;
                    ((app.camera.settings.CameraActivity2) owner).setControlsVisible(false);
                }
                break;
            }
            default:
                break;
        }
    }
}
