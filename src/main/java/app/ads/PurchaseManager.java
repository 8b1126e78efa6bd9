/*
 * Lazily created, process-wide registry of PurchasableItem objects that answers ownership and
 * access questions. isPurchased and canUse treat ownership of the full-version item as unlocking
 * everything. isAvailable also accepts a still-valid ad unlock. canUse additionally blocks the
 * gated item while AppGlobals.gatedItemAllowed is false. With an empty list, isPurchased,
 * isAvailable and canUse return false and findItem returns null.
 */
package app.ads;

import billing.BillingState;

import com.draralix.CameraLib.AppGlobals;

import java.util.ArrayList;

public final class PurchaseManager {
  public final ArrayList<PurchasableItem> purchasables;
  public static PurchaseManager instance;

  public PurchaseManager() {
    new BillingState();
    new BillingState();
    purchasables = new ArrayList();
  }

  /**
   * Creates the single instance on first call, without locking.
   */
  public static PurchaseManager getInstance() {
    if (instance == null) instance = new PurchaseManager();
    return instance;
  }

  public final boolean isPurchased(String which) {
    if (isAvailable(AppGlobals.fullVersionId)) return true;
    for (PurchasableItem item : (ArrayList<PurchasableItem>) purchasables) {
      if (item.id == which) return item.purchased;
    }
    return false;
  }

  /**
   * Returns the first matching item's hasAccess(), which can clear an expired unlock flag as a
   * side effect.
   */
  public final boolean isAvailable(String which) {
    for (PurchasableItem item : (ArrayList<PurchasableItem>) purchasables) {
      if (item.id.equals(which)) return item.hasAccess();
    }
    return false;
  }

  public final boolean isLocked(String item) {
    return !canUse(item);
  }

  public final boolean canUse(String item) {
    // The gated check ignores case and runs first, so the gated item stays blocked even when the
    // full version is owned.
    if (!AppGlobals.gatedItemAllowed && item.equalsIgnoreCase(AppGlobals.gatedItemId)) return false;

    return isPurchased(AppGlobals.fullVersionId) || isAvailable(item);
  }

  public final PurchasableItem findItem(String id) {
    for (PurchasableItem item : (ArrayList<PurchasableItem>) purchasables) {
      if (item.id.equals(id)) return item;
    }
    return null;
  }

}
