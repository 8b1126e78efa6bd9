package tasks;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draralix.CameraLib.Preferences.Horizontal_items;

/**
 * Posted to the palette list: scrolls it so the entry at position starts offset pixels from the
 * list's edge.
 */
public final class PaletteScrollTask implements Runnable {
    public final Horizontal_items list;
    public final int position;
    public final int offset;

    public PaletteScrollTask(Horizontal_items list, int position, int offset) {
        this.list = list;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public void run() {
        ((LinearLayoutManager) list.recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
    }
}
