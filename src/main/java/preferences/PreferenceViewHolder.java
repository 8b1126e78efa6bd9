/*
 * RecyclerView holder for preference rows that caches child views by id in a SparseArray. The
 * constructor pre-fills the cache for four framework ids and R.id.icon_frame. It also records the
 * item background and, when a TextView exists at 16908310, its text colours. findCachedView then
 * serves later lookups from the cache.
 */
package preferences;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.k1_2;

import com.draralix.android.ThermalScanner.R;

public final class PreferenceViewHolder extends k1_2 {
    public final SparseArray viewCache;
    public ColorStateList titleColors;
    public final Drawable background;
    public boolean selectable;
    public boolean dividerVisible;

    public PreferenceViewHolder(final View itemView) {
        super(itemView);
        this.viewCache = new SparseArray(4);
        final TextView viewCache = (TextView)itemView.findViewById(16908310);
        this.viewCache.put(16908310, viewCache);
        this.viewCache.put(16908304, itemView.findViewById(16908304));
        this.viewCache.put(16908294, itemView.findViewById(16908294));
        this.viewCache.put(R.id.icon_frame, itemView.findViewById(R.id.icon_frame));
        this.viewCache.put(16908350, itemView.findViewById(16908350));
        this.background = itemView.getBackground();
        if (viewCache != null) {
            this.titleColors = viewCache.getTextColors();
        }
    }

    public final View findCachedView(final int n) {
        final View viewById = (View)this.viewCache.get(n);
        if (viewById != null) {
            return viewById;
        }
        // On a miss the view is looked up in a and cached only when found, so absent ids are
        // searched again on every call.
        final View viewById2 = this.a.findViewById(n);
        if (viewById2 != null) {
            this.viewCache.put(n, viewById2);
        }
        return viewById2;
    }
}
