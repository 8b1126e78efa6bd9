/*
 * Checks that PaletteStore writes palettes to its file in app storage and reads them back, that it
 * reports a missing or unparsable file as null, and that its clones are independent copies. clean
 * deletes that file before each test, so no saved state carries over between tests.
 */
package com.draralix.CameraLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaletteStoreTest {

    private Context context;

    @Before
    public void clean() {
        context = RuntimeEnvironment.getApplication();
        // Removing the file makes the first readActivePalettes call see the missing case.
        new File(context.getFilesDir(), PaletteStore.FILE_NAME).delete();
    }

    @Test
    public void savedPalettesLoadBack() throws Exception {
        PaletteStore store = new PaletteStore();
        store.palettes.add(new Palette("Two", new int[]{Color.RED, Color.BLUE}));
        // A palette made with only a name is expected to load back with black and white as its
        // colours.
        store.palettes.add(new Palette("New"));
        assertTrue(store.save(context));

        ArrayList<Palette> loaded = PaletteStore.load(context);
        assertEquals(2, loaded.size());
        assertEquals("Two", loaded.get(0).name);
        assertArrayEquals(new int[]{Color.RED, Color.BLUE}, loaded.get(0).colors);
        assertArrayEquals(new int[]{Color.BLACK, Color.WHITE}, loaded.get(1).colors);
    }

    @Test
    public void readActivePalettesIsNullWhenMissingOrBroken() throws Exception {
        assertNull(PaletteStore.readActivePalettes(context));
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), PaletteStore.FILE_NAME))) {
            // Unterminated JSON-like text makes the parse fail, which must also give null.
            out.write("{broken".getBytes());
        }
        assertNull(PaletteStore.readActivePalettes(context));
    }

    @Test
    public void cloneCanBeEditedWithoutChangingTheOriginal() {
        PaletteStore defaults = new PaletteStore();
        defaults.palettes.add(new Palette("Mono", new int[]{Color.WHITE, Color.BLACK}));
        PaletteStore copy = defaults.clone();
        // Editing a colour in the copy and adding a palette must leave the original unchanged, so
        // the clone copies both the list and each colour array.
        copy.palettes.get(0).colors[0] = Color.GREEN;
        copy.palettes.add(new Palette("Extra"));
        assertEquals(1, defaults.palettes.size());
        assertEquals(Color.WHITE, defaults.palettes.get(0).colors[0]);
    }
}
