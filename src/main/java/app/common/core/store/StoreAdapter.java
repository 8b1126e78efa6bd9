/*
 * Builds the rows of a store list from a shared list of StoreItem. getView reuses the recycled row
 * when there is one and fills in the item's name, description, icon, lock and buy button. A click
 * on the buy button passes the row's product and the clicked view's id to listener. activity must
 * be set before the first getView, because it inflates rows and is used for the online check.
 * listener must be set before the first click.
 */
package app.common.core.store;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralix.android.ThermalScanner.R;

import java.util.List;

import app.ads.PurchasableItem;
import app.ads.PurchaseManager;
import util.AssetUtil;

/**
 * The other store screen's rows: name, description, icon and a buy button, enabled while the
 * item is not owned and the device is online. The buy button goes to the listener.
 */
public final class StoreAdapter extends BaseAdapter {
    public final List<StoreItem> items;
    public Activity activity;
    public StoreItemListener listener;

    public StoreAdapter(List<StoreItem> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.purchasable_item, parent, false);
        final StoreItem product = items.get(position);
        PurchasableItem item = product.item;
        TextView name = view.findViewById(R.id.featureName);
        // setText with a resource id throws when the id is not a string resource, so the subtitle
        // is shown instead.
        try {
            name.setText(item.nameResId);
        } catch (Exception e) {
            name.setText(item.subtitle);
        }
        ((TextView) view.findViewById(R.id.featureDescription)).setText(item.label);
        ((ImageView) view.findViewById(R.id.featureImage)).setImageResource(item.iconResId);
        view.findViewById(R.id.adForFeature).setVisibility(View.GONE);
        // The lock is visible only while the item gives no access.
        view.findViewById(R.id.lockImageView).setVisibility(item.hasAccess() ? View.GONE : View.VISIBLE);
        Button buy = view.findViewById(R.id.buyFeature);
        buy.setText("Buy for " + item.price);
        // Evaluated on every bind, so a reused row shows the current purchase and network state
        // rather than the state it had when first bound.
        buy.setEnabled(!PurchaseManager.getInstance().isPurchased(item.id) && AssetUtil.isOnline(activity));
        // A new listener is made on each bind and captures this position's product, so a recycled
        // row never buys the item it showed before.
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(product, v.getId());
            }
        });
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
        // Ids are positions, so they change whenever the list's order or size changes.
        return position;
    }
}
