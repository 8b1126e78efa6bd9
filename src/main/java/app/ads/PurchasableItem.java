/*
 * One feature that can be bought or unlocked by watching an ad, with its state kept in the
 * billing.preference SharedPreferences under keys prefixed by its id. The constructor reads
 * unlocked, endTime, purchased and the text fields. hasAccess decides whether the feature is
 * usable now, and save writes the state back synchronously.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public final class PurchasableItem {
  public final String id;
  public boolean purchased;
  public int hours = 0;
  public String label;
  public int nameResId;
  public String price;
  public int iconResId;
  /**
   * Time in epoch milliseconds until which an ad unlock lasts; the default of 0 never grants
   * access.
   */
  public long endTime = 0;
  public boolean googleSignedIn;
  public boolean unlocked = false;
  public int kind = 0;
  public String subtitle;
  public PurchasableItem(Context context, String id) {
    this.id = id;
    label = "";
    googleSignedIn = false;
    SharedPreferences preferences =
        context.getSharedPreferences("billing.preference", Context.MODE_PRIVATE);
    unlocked = preferences.getBoolean(id + ".unlocked", false);
    endTime = preferences.getLong(id + ".endTime", 0);
    purchased = preferences.getBoolean(id + ".isPurchased", false);
    subtitle = preferences.getString(id + ".description", "");
    if (kind == 0) label = preferences.getString(id + ".title", "");
  }
  /**
   * A purchase always grants access; otherwise an unlock counts only while endTime is in the
   * future. An expired unlock also resets unlocked: with unlocked true and endTime one hour ago,
   * it returns false and clears the flag.
   */
  public final boolean hasAccess() {
    if (purchased) {
      return true;
    } else {
      if (unlocked) {
        if (endTime > new Date().getTime()) return true;
      }
      unlocked = false;
    }
    return false;
  }
  public final void save(Context context) {
    SharedPreferences.Editor preferences =
        context
            .getSharedPreferences("billing.preference", Context.MODE_PRIVATE)
            .edit();
    // Stores hasAccess() rather than the raw flag, so an expired unlock is saved as false.
    preferences.putBoolean(id + ".unlocked", hasAccess());
    preferences.putLong(id + ".endTime", endTime);
    preferences.putBoolean(id + ".isPurchased", purchased);
    if (kind == 0) preferences.putString(id + ".description", label);
    preferences.putString(id + ".title", subtitle);
    // commit writes synchronously on the calling thread, unlike apply.
    preferences.commit();
  }
}
