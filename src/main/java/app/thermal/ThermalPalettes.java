/*
 * Scan screen that sets the shared selected mode to 0 when it is constructed. It also has a static
 * routine that adds a fixed list of named color palettes to a store. Each palette is a name plus
 * an ordered array of ARGB color ints, and the arrays mix Color constants with packed raw values.
 */
package app.thermal;

import android.graphics.Color;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.Palette;
import com.draralix.CameraLib.PaletteStore;

import app.camera.settings.CameraActivity2;
import app.camera.settings.ScanScreenBase;

public final class ThermalPalettes extends ScanScreenBase {
    public ThermalPalettes(CameraActivity2 cameraActivity) {
        super(cameraActivity);
        // This changes global state: every construction sets AppGlobals.selectedMode back to 0.
        AppGlobals.selectedMode = 0;
    }

    public static void addPalettes(PaletteStore paletteStore) {
        // Each array lists its colors in order, and the arrays hold between two and seven entries.
        int[] thermalColors = new int[3];
        thermalColors[0] = Color.RED;
        thermalColors[1] = Color.YELLOW;
        thermalColors[2] = Color.BLUE;
        // Palettes are added to the store's list in the order written here, so their positions in
        // the list follow this sequence.
        paletteStore.palettes.add(new Palette("Thermal", thermalColors));
        int[] thermal2Colors = new int[4];
        thermal2Colors[0] = Color.WHITE;
        thermal2Colors[1] = Color.YELLOW;
        thermal2Colors[2] = Color.RED;
        thermal2Colors[3] = Color.BLACK;
        paletteStore.palettes.add(new Palette("Thermal 2", thermal2Colors));
        int[] monoColors = new int[2];
        monoColors[0] = Color.WHITE;
        monoColors[1] = Color.BLACK;
        paletteStore.palettes.add(new Palette("Mono", monoColors));
        int[] twoColors = new int[2];
        twoColors[0] = Color.RED;
        twoColors[1] = Color.BLUE;
        paletteStore.palettes.add(new Palette("Two color", twoColors));
        int[] fiveColors = new int[5];
        fiveColors[0] = Color.RED;
        fiveColors[1] = Color.YELLOW;
        fiveColors[2] = Color.GREEN;
        fiveColors[3] = Color.CYAN;
        fiveColors[4] = Color.BLUE;
        paletteStore.palettes.add(new Palette("Five color", fiveColors));
        int[] heatMapColors = new int[7];
        heatMapColors[0] = Color.WHITE;
        heatMapColors[1] = Color.RED;
        heatMapColors[2] = Color.YELLOW;
        heatMapColors[3] = Color.GREEN;
        heatMapColors[4] = Color.CYAN;
        heatMapColors[5] = Color.BLUE;
        heatMapColors[6] = Color.BLACK;
        paletteStore.palettes.add(new Palette("Heat map", heatMapColors));
        int[] fireIceColors = new int[6];
        fireIceColors[0] = Color.WHITE;
        fireIceColors[1] = Color.YELLOW;
        fireIceColors[2] = Color.RED;
        fireIceColors[3] = Color.BLACK;
        fireIceColors[4] = Color.BLUE;
        fireIceColors[5] = Color.BLUE;
        paletteStore.palettes.add(new Palette("Fire & Ice", fireIceColors));
        int[] ironManColors = new int[5];
        // Raw ints are packed ARGB colors; an alpha of 0x80 or more sets the sign bit, so opaque
        // colors show up as negative numbers.
        ironManColors[0] = -10485760;
        ironManColors[1] = -9166080;
        ironManColors[2] = -3407872;
        ironManColors[3] = -2130944;
        ironManColors[4] = -22784;
        paletteStore.palettes.add(new Palette("Iron man", ironManColors));
        int[] rainbowColors = new int[7];
        rainbowColors[0] = Color.RED;
        // Rainbow uses Color constants where one exists and packed ints for the other entries.
        rainbowColors[1] = -33024;
        rainbowColors[2] = Color.YELLOW;
        rainbowColors[3] = Color.GREEN;
        rainbowColors[4] = Color.BLUE;
        rainbowColors[5] = -11861886;
        rainbowColors[6] = -7077677;
        paletteStore.palettes.add(new Palette("Rainbow", rainbowColors));
        int[] predatorColors = new int[5];
        predatorColors[0] = Color.WHITE;
        predatorColors[1] = Color.YELLOW;
        predatorColors[2] = -4980586;
        predatorColors[3] = -12582764;
        predatorColors[4] = Color.BLACK;
        paletteStore.palettes.add(new Palette("Predator", predatorColors));
        int[] neonColors = new int[5];
        neonColors[0] = -263939;
        neonColors[1] = -14678647;
        neonColors[2] = -5562115;
        neonColors[3] = -8580353;
        neonColors[4] = Color.BLACK;
        // Neon is the last of the eleven palettes added.
        paletteStore.palettes.add(new Palette("Neon", neonColors));
    }
}
