package palettelist;

import com.draralix.gradienteditor.GradientEditActivity;

import items.ItemCallback;
import items.ListItem;

/**
 * The palette list's callback in the palette editor: choosing an entry opens that palette in the
 * editor fragment. Every palette may be edited, so none is blocked.
 */
public final class PaletteTouchListener implements ItemCallback {
    public final GradientEditActivity activity;

    public PaletteTouchListener(GradientEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldBlock(ListItem item, int itemCount) {
        return false;
    }

    @Override
    public void onBlocked() {
    }

    @Override
    public void onItemSelected(ListItem item) {
        activity.current_palette = item.index;
        activity.fragment.setPalette(item.palette);
    }
}
