package colors;

/**
 * Paints a view of the host with a colour; the editor shows its colour stops through it.
 */
public interface ColorBackgroundSetter {
    void setViewBackgroundColor(int viewId, int color);
}
