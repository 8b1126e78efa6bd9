package items;

import com.draralix.CameraLib.Palette;

/**
 * One entry of a Loop_Items or Horizontal_items list: the stored value, the label shown, an icon
 * and, for the palette list, the palette itself and its position.
 */
public class ListItem {
    public String value;
    public String label;
    public int iconResId;
    public int index;
    public Palette palette;

    public ListItem(String label, int iconResId) {
        this.label = label;
        this.value = label;
        this.iconResId = iconResId;
    }

    /** A palette entry is stored and shown under the palette's name. */
    public ListItem(Palette palette) {
        this(palette.name, 0);
        this.palette = palette;
    }
}
