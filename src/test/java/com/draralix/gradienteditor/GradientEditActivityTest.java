/*
 * Robolectric tests of GradientEditActivity that drive it through its public fields, views and
 * handlers, then read AppGlobals.activePalettes to see what it stored. setUp replaces the shared
 * static palette stores before each test: two palettes serve as both defaults and built-ins (one
 * object), three are active, and one free extra palette is allowed. The limit tests fill the
 * active store to two plus the allowance, so they expect the free limit to be the default count
 * plus freeExtraPalettes. Every test starts the activity after setUp, except the fallback test,
 * which empties the store afterwards and calls the binder directly.
 */
package com.draralix.gradienteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.Palette;
import com.draralix.CameraLib.PaletteStore;
import com.draralix.android.ThermalScanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GradientEditActivityTest {

    /**
     * Palettes are named P0, P1, … and each is a red-to-blue gradient, so the editor shows two
     * gradient stops and the first colour starts as pure red.
     */
    private static PaletteStore store(int count) {
        PaletteStore store = new PaletteStore();
        for (int i = 0; i < count; i++) {
            store.palettes.add(new Palette("P" + i, new int[]{Color.RED, Color.BLUE}));
        }
        return store;
    }

    @Before
    public void setUp() {
        // The same store object is assigned to both fields, so a test cannot tell defaults and
        // built-ins apart.
        AppGlobals.defaultPalettes = AppGlobals.builtInPalettes = store(2);
        AppGlobals.activePalettes = store(3);
        AppGlobals.freeExtraPalettes = 1;
    }

    private static GradientEditActivity start() {
        // setup() runs create, start, resume and visible, so the views and the editor fragment
        // exist when the activity is returned.
        return Robolectric.buildActivity(GradientEditActivity.class).setup().get();
    }

    private static ViewGroup rows(GradientEditActivity activity) {
        return activity.paletteList.recyclerView;
    }

    @Test
    public void opensEditorOnFirstPaletteWithPaletteList() {
        GradientEditActivity activity = start();
        assertSame(AppGlobals.activePalettes.palettes.get(0), activity.fragment.palette);
        // The container holds only the editor fragment's view, gradientStops has one child per
        // colour of P0, and the list has one row per active palette.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.gradientStops)).getChildCount());
        assertEquals(3, rows(activity).getChildCount());
    }

    @Test
    public void emptyStoreGetsMyPalette() {
        // The store is emptied before start, so the activity must create a palette itself; it is
        // expected to be named "My Palette".
        AppGlobals.activePalettes = new PaletteStore();
        GradientEditActivity activity = start();
        assertEquals(1, AppGlobals.activePalettes.palettes.size());
        assertEquals("My Palette", activity.fragment.palette.name);
    }

    @Test
    public void addPaletteRefusedAtFreeLimitWithMessagePerAllowance() {
        GradientEditActivity activity = start();
        // An allowance of 0 gives the buy message, 1 the singular message, and any larger
        // allowance states its number.
        int[] allowances = {0, 1, 3};
        String[] messages = {"Buy the full version to add your own palettes",
                "With the free version you can have only one extra palette",
                "With the free version you can have up to 3 extra palettes"};
        for (int i = 0; i < allowances.length; i++) {
            AppGlobals.freeExtraPalettes = allowances[i];
            // Fills the store to at least the limit. Allowance 0 leaves the three palettes from
            // setUp (already over 2), allowance 1 keeps three, and allowance 3 adds two to reach
            // five. Each add must then be refused.
            while (AppGlobals.activePalettes.palettes.size() < 2 + allowances[i]) {
                AppGlobals.activePalettes.palettes.add(new Palette("X"));
            }
            int size = AppGlobals.activePalettes.palettes.size();
            activity.addGradient(null);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // The refusal must leave the store at the same size as well as showing the toast.
            assertEquals(size, AppGlobals.activePalettes.palettes.size());
        }
    }

    @Test
    public void addPaletteUnderLimitGoesToTop() {
        // With an allowance of 2 the limit is 4, so the three palettes from setUp are under it and
        // the add succeeds.
        AppGlobals.freeExtraPalettes = 2;
        GradientEditActivity activity = start();
        // Marked as unsaved beforehand: the add must still go through without a prompt and leave
        // the flag cleared.
        activity.fragment.getState().hasUnsavedChanges = true;
        activity.addGradient(null);
        // Runs work the add posted to the main looper, such as rebuilding the list, before the row
        // count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(4, AppGlobals.activePalettes.palettes.size());
        assertEquals("My Palette", AppGlobals.activePalettes.palettes.get(0).name);
        assertSame(AppGlobals.activePalettes.palettes.get(0), activity.fragment.palette);
        assertFalse(activity.fragment.getState().hasUnsavedChanges);
        // The new palette is inserted at index 0, so the selection index, the editor's palette and
        // the first row all refer to it.
        assertEquals(0, activity.current_palette);
        assertEquals(4, rows(activity).getChildCount());
    }

    @Test
    public void choosingListEntryOpensThatPalette() {
        GradientEditActivity activity = start();
        // Rows follow store order, so clicking the third row selects P2 and shows its name in
        // valueView.
        rows(activity).getChildAt(2).performClick();
        assertEquals(2, activity.current_palette);
        assertSame(AppGlobals.activePalettes.palettes.get(2), activity.fragment.palette);
        assertEquals("P2", activity.paletteList.valueView.getText().toString());
    }

    private static void editRed(GradientEditActivity activity) {
        SeekBar red = activity.findViewById(R.id.redBar);
        // DPAD_LEFT on a focused SeekBar lowers its progress by one key step, so the red channel
        // of the edited colour drops below 255 and the editor records an unsaved change.
        red.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
    }

    @Test
    public void backWithUnsavedChangesAsksAndDiscardLeaves() {
        GradientEditActivity activity = start();
        editRed(activity);
        assertTrue(activity.fragment.getState().hasUnsavedChanges);
        // With unsaved changes, back opens a confirmation dialog instead of finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button discards. After the looper idles the activity finishes, and the
        // stored first colour is still pure red, so the edit was never written.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Color.RED, AppGlobals.activePalettes.palettes.get(0).colors[0]);
    }

    @Test
    public void saveWritesColoursIntoPaletteAndBackLeaves() {
        GradientEditActivity activity = start();
        editRed(activity);
        // Saving copies the editor's colours into the stored palette (red now below 255) and
        // clears the flag, so the following back finishes with no dialog.
        activity.findViewById(R.id.saveGradient).performClick();
        assertFalse(activity.fragment.getState().hasUnsavedChanges);
        assertTrue(Color.red(AppGlobals.activePalettes.palettes.get(0).colors[0]) < 255);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paletteListFallsBackToDefaultsWhenNothingSaved() {
        GradientEditActivity activity = start();
        AppGlobals.activePalettes = new PaletteStore();
        // Called on an empty store after start. The binder must refill it from the two defaults,
        // as a store object separate from defaultPalettes, and list two rows.
        activity.paletteBinder.populatePalettes(activity.paletteList, activity.paletteListener);
        assertNotSame(AppGlobals.defaultPalettes, AppGlobals.activePalettes);
        assertEquals(2, AppGlobals.activePalettes.palettes.size());
        assertEquals(2, rows(activity).getChildCount());
    }
}
