/*
 * LinearLayout that inflates a title, a value text and a RecyclerView, reading its key, selected
 * value, item key, title, icon size and text size from styled attributes. Selection lives in
 * selectionModel, an ItemAdapter assigned from outside. loadValue reads the adapter's stored
 * string and selects it, resetToDefault selects itemKey, and refresh redraws whatever adapter the
 * RecyclerView holds. selectionModel must be set before loadValue, resetToDefault or
 * setVisibleTitles runs.
 */
package com.draralix.CameraLib.Preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import styles.StyleAttrs;

import logging.AppLog;

import com.draralix.android.ThermalScanner.R;

import preferences.PreferenceHelper;

import items.ItemAdapter;
import items.PreferenceItem;

public class Horizontal_items extends LinearLayout implements PreferenceItem {
    public ItemAdapter selectionModel;
    public String key, selectedValue, itemKey;
    public final TextView titleView;
    public final TextView valueView;
    public final RecyclerView recyclerView;
    public int iconWidth, iconHeight, textSize;

    public Horizontal_items(Context w, AttributeSet s) {
        super(w, s);
        // These starting values are overwritten by the attribute reads below, where getString
        // returns null for an absent attribute.
        key = "";
        selectedValue = "";
        iconWidth = 0;
        iconHeight = 0;
        textSize = 0;

        String description;
        TypedArray obtainStyledAttributes = w.getTheme().obtainStyledAttributes(s, StyleAttrs.horizontalItems, 0, 0);
        try {
            key = obtainStyledAttributes.getString(4);
            selectedValue = obtainStyledAttributes.getString(5);
            itemKey = obtainStyledAttributes.getString(0);
            description = obtainStyledAttributes.getString(6);

            // When the attributes are absent, the sizes default to 48, 48 and 52.
            iconWidth = obtainStyledAttributes.getInt(1, 48);
            iconHeight = obtainStyledAttributes.getInt(2, 48);
            textSize = obtainStyledAttributes.getInt(3, 52);
        } finally {
            obtainStyledAttributes.recycle();
        }

        // Inflating with this view as root attaches the layout to it, so the lookups below search
        // the new children.
        ViewGroup viewGroup = (ViewGroup) ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_horizontal_list, this);
        this.titleView = (TextView) viewGroup.findViewById(R.id.title);
        // setTitle needs titleView, so it runs only after that lookup.
        this.setTitle(description);
        this.valueView = (TextView) viewGroup.findViewById(R.id.valuetext);
        this.recyclerView = (RecyclerView) viewGroup.findViewById(R.id.idHorizontalList);
    }

    public ItemAdapter getAdapter() {
        return (ItemAdapter) recyclerView.getAdapter();
    }

    private String getKey() {
        return key;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void refresh() {
        // Uses the RecyclerView's own adapter, which may be a different object from
        // selectionModel.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void resetToDefault() {
        // The result of selectValue is ignored here, unlike in loadValue.
        selectionModel.selectValue(itemKey);
        selectionModel.notifyDataSetChanged();
    }

    @Override
    public void loadValue() {
        ItemAdapter adapter = selectionModel;
        // The adapter's defaultValue is the fallback both when the key is absent and when the read
        // throws, such as when the key holds a non-string.
        String value = adapter.defaultValue;
        try {
            Context context = adapter.context;
            String prefsName = adapter.prefsName;
            value = (prefsName == null ? PreferenceHelper.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)).getString(adapter.key, value);
        } catch (Exception e) {
            // keep the adapter's default value
        }
        // A value the adapter cannot match is only logged, and no other selection is tried.
        if (!adapter.selectValue(value)) {
            AppLog.logMessage("Item not set");
        }
    }

    public void setTitle(String description) {
        titleView.setText(description);
    }

    public void setVisibleTitles(boolean visible) {
        this.selectionModel.getClass();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Guards against a call made before the constructor assigns recyclerView.
        if (this.recyclerView != null) {
            this.recyclerView.setEnabled(enabled);
        }
    }

    public void setLocked(boolean locked) {
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
