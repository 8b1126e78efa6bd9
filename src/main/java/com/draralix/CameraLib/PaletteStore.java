package com.draralix.CameraLib;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * A list of palettes, saved as JSON in the app's palette file.
 */
public class PaletteStore
{
    public static final String FILE_NAME = "palettes.json";

    public ArrayList<Palette> palettes = new ArrayList<>();

    /** Reads the saved palettes; FileNotFoundException when nothing was saved yet. */
    public static ArrayList<Palette> load(Context context) throws IOException {
        try (Reader reader = new InputStreamReader(
                new FileInputStream(new File(context.getFilesDir(), FILE_NAME)), StandardCharsets.UTF_8)) {
            ArrayList<Palette> list = new Gson().fromJson(reader, new TypeToken<ArrayList<Palette>>() {}.getType());
            if (list == null) {
                throw new IOException("Empty palette file");
            }
            return list;
        }
    }

    /** The saved palettes, or null when there are none or they can't be read. */
    public static ArrayList<Palette> readActivePalettes(Context context) {
        try {
            return load(context);
        } catch (FileNotFoundException e) {
            return null;
        } catch (Exception e) {
            logging.AppLog.logError(e, "Error reading palettes");
            return null;
        }
    }

    /** Writes the palettes to the app's file; false when that fails. */
    public boolean save(Context context) {
        try (Writer writer = new OutputStreamWriter(
                new FileOutputStream(new File(context.getFilesDir(), FILE_NAME)), StandardCharsets.UTF_8)) {
            new Gson().toJson(this.palettes, writer);
            return true;
        } catch (Exception e) {
            logging.AppLog.logError(e, "Error saving palettes");
            return false;
        }
    }

    /** A copy whose palettes can be edited without changing this store's. */
    @Override
    public PaletteStore clone() {
        PaletteStore copy = new PaletteStore();
        for (Palette palette : this.palettes) {
            copy.palettes.add(new Palette(palette.name, palette.colors == null ? null : palette.colors.clone()));
        }
        return copy;
    }
}
