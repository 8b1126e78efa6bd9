package app.thermal;

import android.graphics.Color;

import app.camera.settings.CameraActivity2;
import items.ItemCallback;
import items.ListItem;

/**
 * List callback of the app. Kind 6: the palette list of the thermal panel; the chosen palette's
 * colours become the effect's palette, four floats (red, green, blue, alpha from 0 to 1) a colour, and the photo screen's picture is mapped again.
 */
public final class PaletteListCallback implements ItemCallback {
    public final int kind;
    public final Object target;

    public PaletteListCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean shouldBlock(ListItem item, int itemCount) {
        return false;
    }

    @Override
    public final void onBlocked() {
    }

    @Override
    public final void onItemSelected(ListItem item) {
        ThermalEffectPanel panel = (ThermalEffectPanel) target;
        if (item.palette == null) {
            return;
        }
        int[] colors = item.palette.colors;
        float[] values = new float[colors.length * 4];
        for (int i = 0; i < colors.length; i++) {
            values[i * 4] = Color.red(colors[i]) / 255.0f;
            values[i * 4 + 1] = Color.green(colors[i]) / 255.0f;
            values[i * 4 + 2] = Color.blue(colors[i]) / 255.0f;
            values[i * 4 + 3] = Color.alpha(colors[i]) / 255.0f;
        }
        panel.sliderValues = values;
        ((CameraActivity2) panel.activity).uiController.gestureListener.refreshPicture();
    }
}
