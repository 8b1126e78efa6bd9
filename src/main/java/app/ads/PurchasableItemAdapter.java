/*
 * List adapter for the store screen that renders one row per PurchasableItem in items. context
 * must be set before the first getView, because inflation and resource lookups use it. Each row
 * shows name, label, icon, price and a lock icon, plus a watch-ad button that appears only for
 * items with nonzero hours while rewarded ads are enabled. Button enablement follows the item's
 * state (bought, temporarily unlocked or locked), and every button is disabled while offline.
 * Clicks go to OwnerClickListener and WatchAdClickListener, which receive this adapter and the
 * item.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import logging.AppLog;

import com.draralix.android.ThermalScanner.R;

import compat.DrawableLoader;

import java.util.ArrayList;
import java.util.List;

import settings.VideoSettings;

import listeners.OwnerClickListener;

import store.WatchAdClickListener;

import util.AssetUtil;

public final class PurchasableItemAdapter extends BaseAdapter implements ListAdapter {

    public List items = new ArrayList();
    public Context context = null;
    public ItemClickListener clickListener;

    public PurchasableItemAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Rows are recycled: only a null convertView is inflated, so every field and listener
        // below must be set again, because a reused view still shows its previous item.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.purchasable_item, null);
        }
        final PurchasableItem item = (PurchasableItem) items.get(position);
        TextView txtDesc = (TextView) view.findViewById(R.id.featureDescription);
        TextView txtName = view.findViewById(R.id.featureName);
        ImageView image = (ImageView) view.findViewById(R.id.featureImage);
        Button buyBtn = (Button) view.findViewById(R.id.buyFeature);
        Button adBtn = (Button) view.findViewById(R.id.adForFeature);
        // An item with 0 hours has no ad unlock, and the global rewarded-ads flag can hide the
        // button for every item.
        if (item.hours == 0 || !VideoSettings.rewardedAdsEnabled) {
            adBtn.setVisibility(View.GONE);
        } else {
            adBtn.setVisibility(View.VISIBLE);
        }
        try {
            txtName.setText(context.getResources().getString(item.nameResId));
        } catch (Exception e) {
            AppLog.logException(e);
            txtName.setText("Full version");
        }
        txtDesc.setText(item.label);
        image.setImageResource(item.iconResId);
        buyBtn.setText("Buy for " + item.price);
        int hours = item.hours;
        if (hours == 24) {
            adBtn.setText("Unlock for a day by watching an ad");
        } else {
            // The wording pluralises: 1 gives "Unlock for 1 hour", 6 gives "Unlock for 6 hours",
            // and 24 uses the "a day" text above.
            adBtn.setText("Unlock for " + hours + " hour" + ((hours > 1) ? "s" : "") + " by watching an ad");
        }
        // There are three states. Bought: both buttons off, no lock. Unlocked by ad and still
        // valid: buy on, ad off, no lock. Locked: both buttons on, lock shown. hasAccess may also
        // clear an expired unlock flag in memory.
        if (PurchaseManager.getInstance().isPurchased(item.id)) {
            buyBtn.setEnabled(false);
            adBtn.setEnabled(false);
            view.findViewById(R.id.lockImageView).setVisibility(View.GONE);
        } else if (item.hasAccess()) {
            buyBtn.setEnabled(true);
            adBtn.setEnabled(false);
            view.findViewById(R.id.lockImageView).setVisibility(View.GONE);
        } else {
            Drawable lock = DrawableLoader.getDrawable(parent.getContext(), R.drawable.locked);
            lock.setBounds(0, 0, 48, 48);
            buyBtn.setEnabled(true);
            adBtn.setEnabled(true);
            view.findViewById(R.id.lockImageView).setVisibility(View.VISIBLE);
        }
        // The offline check runs last, so it overrides the state-based enablement above.
        if (!AssetUtil.isOnline(context)) {
            buyBtn.setEnabled(false);
            adBtn.setEnabled(false);
        }
        // Listeners are replaced on every bind so that a recycled row acts on its current item.
        buyBtn.setOnClickListener(new OwnerClickListener(this, 3, item));
        adBtn.setOnClickListener(new WatchAdClickListener(this, item, position));
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

}
