/*
 * Palette editor screen: a GradientEditorFragment edits one palette from
 * AppGlobals.activePalettes, above a horizontal palette list that StampHelper fills together with
 * a PaletteTouchListener. onCreate makes sure the store exists and holds at least one palette
 * before handing the palette at current_palette to the fragment. addGradient inserts a new palette
 * at the front, subject to the free-version cap, and saves the store. Back presses check the
 * fragment's EditorState; the dialog's Discard button reaches discardChanges, which skips that
 * check.
 */
package com.draralix.gradienteditor;

import palettelist.PaletteTouchListener;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import tasks.PaletteScrollTask;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.Palette;
import com.draralix.CameraLib.PaletteStore;
import com.draralix.CameraLib.Preferences.Horizontal_items;
import com.draralix.android.ThermalScanner.R;

import app.ads.PurchaseManager;

import logging.AppLog;

import setup.ActivitySetup;

import app.stamp.StampHelper;

import java.util.Objects;

import colors.ColorBackgroundSetter;

import editor.DiscardClickListener;
import editor.EditorState;
import editor.GradientEditorFragment;
import editor.PaletteViewCallback;

public class GradientEditActivity extends AppCompatActivity implements ColorBackgroundSetter, PaletteViewCallback {

    /**
     * The view found by id stubView must be a LinearLayout, or the cast throws ClassCastException.
     */
    @Override
    public final void setViewBackgroundColor(int stubView, int color) {
        ((LinearLayout)findViewById(stubView)).setBackgroundColor(color);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySetup.prepare(this);
        setContentView(R.layout.grandient_editor_activity);
        // Built-in palette count at creation time, which addGradient uses as the base of the
        // free-version cap; for example, 10 built-ins and freeExtraPalettes 2 stop additions once
        // activePalettes holds 12.
        oldPalettesCount = AppGlobals.builtInPalettes.palettes.size();
        current_palette = 0;
        fragment = new GradientEditorFragment();

        // Create new palette if there's none in the store
        if (AppGlobals.activePalettes == null) {
            AppGlobals.activePalettes = new PaletteStore();
            AppLog.logMessage("Active palettes is null");
        }
        // An empty store gets a default "My Palette" at current_palette, which is 0 here, so the
        // lookup below has a palette to find.
        if (AppGlobals.activePalettes.palettes.size() == 0) {
            AppLog.logExceptionWithMessage(new Exception(),"Called gradient editor without palettes");
            Palette p = new Palette("My Palette");
            AppGlobals.activePalettes.palettes.add(current_palette, p);
        }

        // If the lookup still fails, the fragment edits a fresh unnamed palette that is not in the
        // store.
        try {
            fragment.palette = AppGlobals.activePalettes.palettes.get(current_palette);
        }
        catch (Exception e) {
            AppLog.logException(e);
            fragment.palette = new Palette("");
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        transaction.doAddOp(R.id.container, fragment, "fragment", 2);
        transaction.commitInternal(false);

        //Hide title bar
        View titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setVisibility(View.GONE);
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable (
                getColor(
                        R.color.app_color)
        ));

        paletteList = findViewById(R.id.idPalettes);

        paletteBinder.populatePalettes(paletteList, paletteListener);
    }

    public GradientEditorFragment fragment;



    /**
     * Index into AppGlobals.activePalettes.palettes of the palette being edited; addGradient
     * resets it to 0 because new palettes go to the front.
     */
    public int current_palette;
    public int oldPalettesCount;
    public Horizontal_items paletteList;

    public final StampHelper paletteBinder = new StampHelper(this);
    public final PaletteTouchListener paletteListener = new PaletteTouchListener(this);


    @Override
    public final void onEditorChanged() {

    }

    public void  addGradient(View view) {


        if (AppGlobals.activePalettes.palettes == null) {
            return;
        }
        // The cap applies only while the full-version key is locked. With freeExtraPalettes 0, any
        // addition beyond the built-in count is refused, and the toast wording covers 0, 1 or more
        // allowed extras.
        if (PurchaseManager.getInstance().isLocked(AppGlobals.fullVersionKey)) {
            if (AppGlobals.activePalettes.palettes != null && AppGlobals.activePalettes.palettes.size() >= oldPalettesCount + AppGlobals.freeExtraPalettes) {
                if (AppGlobals.freeExtraPalettes == 0)
                    Toast.makeText(this, "Buy the full version to add your own palettes", Toast.LENGTH_LONG).show();
                else
                    if (AppGlobals.freeExtraPalettes == 1) {
                        Toast.makeText(this, "With the free version you can have only one extra palette", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "With the free version you can have up to " + AppGlobals.freeExtraPalettes + " extra palettes", Toast.LENGTH_LONG).show();
                    }
                return;
            }
        }

        Palette p = new Palette("My Palette");

        // Inserting at 0 shifts the existing palettes down by one, so the list is repopulated and
        // the new item is selected by its name.
        AppGlobals.activePalettes.palettes.add(0, p);

        paletteBinder.populatePalettes(paletteList, paletteListener);
        paletteList.getAdapter().selectItem("My Palette");
        current_palette = 0;
        fragment.setPalette(AppGlobals.activePalettes.palettes.get(0));
        EditorState s = fragment.getState();
        // The new palette starts clean, so leaving right away shows no discard prompt.
        s.hasUnsavedChanges = false;

        // Scroll to the new palette once the list has been redrawn.
        paletteList.recyclerView.post(new PaletteScrollTask(paletteList, 0, 8));
        // A failed save only shows a toast; the palette stays in the in-memory list.
        if (!AppGlobals.activePalettes.save(this))
            Toast.makeText(this, "Failed to save new palette", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onBackPressed() {
        EditorState s = fragment.getState();
        // With unsaved changes, the base back handling waits on the dialog: Cancel only closes it,
        // and Discard goes through DiscardClickListener.
        if (s.hasUnsavedChanges) {
            new AlertDialog.Builder(this)
                    .setTitle("Unsaved changes.")
                    .setMessage("Your changes are not saved, are you sure you want to discard them?")
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("Discard", new DiscardClickListener(this, 2))
                    .create()
                    .show();
        }
        else {
            super.onBackPressed();
        }
    }

    // Used by the discard button to leave without saving.
    public static void discardChanges(GradientEditActivity activity) {
        activity.callSuperOnBackPressed();
    }

    /**
     * super.onBackPressed() can only be reached from an instance method of this class, so the
     * static discardChanges calls through here and skips the unsaved-changes check.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }
}
