/*
 * Backs a horizontal RecyclerView whose rows are built in code. onCreateViewHolder makes each row
 * a vertical LinearLayout with the icon over the label, and a click on the row calls select.
 * onBindViewHolder fills the row from items and highlights selectedIndex. markSelected and
 * selectItem change only what is shown. select and selectValue also store item.value under key and
 * tell the callback, unless the callback blocks the entry.
 */
package items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralix.android.ThermalScanner.R;

import java.util.List;

import preferences.PreferenceHelper;

/**
 * Rows of a Horizontal_items list: each entry's icon (a palette's gradient) above its label, the
 * selected one highlighted. A chosen entry is shown in the value text, passed to the callback and
 * stored under key when there is one.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
    public final Context context;
    public final String key;
    /**
     * Names the preferences file that select writes to; null means the default shared preferences.
     */
    public String prefsName;
    public String defaultValue;
    public final TextView titleView;
    public final TextView valueView;
    public final int itemWidth, itemHeight, textSize;
    public ItemCallback callback;
    /**
     * Holds the value of the marked entry; it keeps its old value when markSelected gets a
     * position outside items.
     */
    public String selection;
    public List<ListItem> items;
    public int selectedIndex = -1;

    public ItemAdapter(Context context, String key, TextView titleView, TextView valueView,
                       int itemWidth, int itemHeight, int textSize) {
        this.context = context;
        this.key = key;
        this.titleView = titleView;
        this.valueView = valueView;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.textSize = textSize;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final View icon;
        final TextView label;

        Holder(LinearLayout row, View icon, TextView label) {
            super(row);
            this.icon = icon;
            this.label = label;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // itemWidth and itemHeight are in dp and textSize is in sp; for example, a 48 dp icon at
        // density 2.0 is 96 px wide, and the pixel size is truncated, not rounded.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        View icon = new View(context);
        row.addView(icon, new LinearLayout.LayoutParams((int) (itemWidth * density), (int) (itemHeight * density)));
        TextView label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        row.addView(label);
        Holder holder = new Holder(row, icon, label);
        // The position is read at click time, because the holder may since have been rebound to
        // another entry.
        row.setOnClickListener(v -> select(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ListItem item = items.get(position);
        holder.label.setText(item.label);
        // A gradient needs at least two colours, so a palette with fewer falls back to the icon
        // resource, and then to plain grey.
        if (item.palette != null && item.palette.colors != null && item.palette.colors.length > 1) {
            holder.icon.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, item.palette.colors));
        } else if (item.iconResId != 0) {
            holder.icon.setBackgroundResource(item.iconResId);
        } else {
            holder.icon.setBackgroundColor(Color.GRAY);
        }
        // Every bind sets the row background, which clears a highlight that a recycled row carries
        // from its last position.
        holder.itemView.setBackgroundColor(position == selectedIndex ? context.getColor(R.color.app_color) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** Marks the entry at position as the selected one, without telling the callback. */
    public final void markSelected(int position) {
        // selectedIndex is set even for an out-of-range position, so such a position only removes
        // the highlight while selection and the value text stay.
        selectedIndex = position;
        if (items != null && position >= 0 && position < items.size()) {
            selection = items.get(position).value;
            if (valueView != null) {
                valueView.setText(items.get(position).label);
            }
        }
        // The whole list is redrawn because both the old and the new highlighted rows change.
        notifyDataSetChanged();
    }

    /** Marks the first entry with this value as selected; the callback is not told. */
    public final boolean selectItem(String value) {
        int position = indexOf(value);
        if (position >= 0) {
            markSelected(position);
        }
        return position >= 0;
    }

    /** Selects the first entry with this value as if it had been chosen; false if none has it. */
    public final boolean selectValue(String value) {
        int position = indexOf(value);
        if (position >= 0) {
            select(position);
        }
        return position >= 0;
    }

    private int indexOf(String value) {
        if (items != null) {
            for (int position = 0; position < items.size(); position++) {
                // The first match wins, so when values repeat only the earliest entry can be
                // selected this way.
                if (items.get(position).value.equals(value)) {
                    return position;
                }
            }
        }
        return -1;
    }

    /**
     * A blocked entry only calls onBlocked: the selection stays where it was.
     */
    final void select(int position) {
        ListItem item = items.get(position);
        // The check runs before markSelected, so a blocked entry changes neither the highlight,
        // the value text nor the stored value.
        if (callback != null && callback.shouldBlock(item, items.size())) {
            callback.onBlocked();
            return;
        }
        markSelected(position);
        // Without a key, the choice is shown and reported but not stored.
        if (key != null) {
            (prefsName == null ? PreferenceHelper.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)).edit().putString(key, item.value).apply();
        }
        if (callback != null) {
            // The callback runs after apply, which updates the in-memory preferences at once, so a
            // read of the same SharedPreferences inside the callback sees the new value.
            callback.onItemSelected(item);
        }
    }
}
