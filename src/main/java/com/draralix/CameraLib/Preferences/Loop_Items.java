/*
 * LinearLayout that steps one string preference through a list of ListItems, where
 * restoreSelection moves to the item after the current one and the main icon gets a
 * ViewClickListener. setOptions builds the list from three parallel resource arrays, and setList
 * installs it and loads the stored value. selectValue updates the description, icon, callback and
 * stored string together. Key, preferences file name, default value and title come from styled
 * attributes.
 */
package com.draralix.CameraLib.Preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import styles.StyleAttrs;

import com.draralix.android.ThermalScanner.R;

import preferences.PreferenceHelper;

import compat.DrawableLoader;

import items.ItemCallback;
import items.ListItem;
import items.PreferenceItem;

import listeners.ViewClickListener;

import logging.AppLog;

import app.camera.settings.CameraActivity2;

import java.util.ArrayList;
import java.util.List;

public class Loop_Items extends LinearLayout implements PreferenceItem {
    public String key;
    public String selectedValue;
    /**
     * Raw list of ListItem, null until setList runs; selectValue treats null as success.
     */
    public List items;
    public final Button lockButton;
    public final TextView descriptionView;
    public final ImageView iconView;
    public String defaultValue;
    public final String prefsName;
    /**
     * Optional; when set, selectValue asks it whether a newly chosen item is blocked before
     * reporting it.
     */
    public ItemCallback callback = null;

    public Loop_Items(Context w, AttributeSet s) {
        super(w, s);
        key = "";
        selectedValue = "";
        defaultValue = "";

        String description;
        TypedArray obtainStyledAttributes = w.getTheme().obtainStyledAttributes(s, StyleAttrs.loopItems, 0, 0);
        try {
            key = obtainStyledAttributes.getString(1);
            prefsName = obtainStyledAttributes.getString(2);
            defaultValue = obtainStyledAttributes.getString(0);
            description = obtainStyledAttributes.getString(3);
        } finally {
            obtainStyledAttributes.recycle();
        }

        ViewGroup viewGroup = (ViewGroup) ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.custom_loop_items, this);
        // The item lock view is hidden from the start, and lockButton is a separate view toggled
        // by setLocked.
        this.findViewById(R.id.idItemLock).setVisibility(GONE);

        this.descriptionView = (TextView) viewGroup.findViewById(R.id.id_description);
        ((TextView) viewGroup.findViewById(R.id.id_title)).setText(description);
        this.iconView = (ImageView) viewGroup.findViewById(R.id.idMainButton);
        this.iconView.setOnClickListener(new ViewClickListener(9, this));

        this.lockButton = (Button) viewGroup.findViewById(R.id.LockButton);
    }

    public void setItemCallback(ItemCallback callback) {
        this.callback = callback;
    }

    private SharedPreferences getSharedPreferences() {
        if (this.prefsName == null) {
            return PreferenceHelper.getDefaultSharedPreferences(this.getContext());
        }
        return this.getContext().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Static, so the null-list warning is logged once per process across all instances.
     */
    public static boolean invalidListWarned;

    /**
     * Moves to the next item and wraps from the last to the first. Example with values a, b, c:
     * selected b gives c, selected c gives a, and a selected value not in the list falls back to
     * defaultValue.
     */
    public static void restoreSelection(Loop_Items loop_items) {
        if (loop_items.items != null) {
            boolean prevMatched = false;
            for (ListItem listItem : (List<ListItem>) loop_items.items) {
                if (prevMatched) {
                    loop_items.selectValue(listItem.value);
                    return;
                }
                if (listItem.value.equals(loop_items.selectedValue)) {
                    prevMatched = true;
                }
            }
            // the last item was selected, wrap around to the first one
            if (prevMatched) {
                loop_items.selectValue(((ListItem) loop_items.items.get(0)).value);
            } else {
                loop_items.selectValue(loop_items.defaultValue);
            }
        } else if (!invalidListWarned) {
            invalidListWarned = true;
            AppLog.logException(new NullPointerException("Null list:"+loop_items.getKey()));
        }
    }

    /**
     * Returns true when value matches an item, or when the list is null. Returns false otherwise.
     * Re-selecting the current value returns early, with no callback and no write.
     */
    public boolean selectValue(String value) {
        ItemCallback callback;
        if (this.items == null) {
            return true;
        }
        for (ListItem listItem : (List<ListItem>) this.items) {
            if (listItem.value.equals(value)) {
                if (this.selectedValue.equals(value)) {
                    return true;
                }
                // selectedValue, description and icon change before the callback runs, so the
                // callback sees the new selection.
                this.selectedValue = value;
                this.descriptionView.setText(listItem.label);
                try {
                    this.iconView.setImageDrawable(DrawableLoader.getDrawable(this.getContext(), listItem.iconResId));
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                if ((callback = this.callback) != null) {
                    // shouldBlock receives the item and the list size. A blocked item still stays
                    // selected and is written below; only onBlocked replaces onItemSelected.
                    if (callback.shouldBlock(listItem, this.items.size())) {
                        this.callback.onBlocked();
                    } else {
                        this.callback.onItemSelected(listItem);
                    }
                }
                SharedPreferences.Editor edit = this.getSharedPreferences().edit();
                edit.putString(this.key, this.selectedValue);
                edit.apply();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void resetToDefault() {
        // Returns false and changes nothing if defaultValue is not in the list.
        this.selectValue(this.defaultValue);
    }

    @Override
    public void refresh() {
    }

    private String getKey() {
        return key;
    }

    public void setList(List<ListItem> list) {
        // The previous list is cleared in place, so any other holder of that list object sees it
        // emptied.
        if (this.items != null) {
            this.items.clear();
        }
        this.items = list;
        // loadValue runs at once, so the widget shows the stored or default choice as soon as it
        // has items.
        loadValue();
    }

    @Override
    public void loadValue() {
        String stored;
        try {
            // getString throws if a non-string is stored, and the default is then used.
            stored = getSharedPreferences().getString(this.key, this.defaultValue);
        } catch (Exception e) {
            stored = this.defaultValue;
        }
        // A stored value that is no longer in the list falls back to defaultValue; if that fails
        // as well, the previous selection stays.
        if (!this.selectValue(stored)) {
            this.selectValue(this.defaultValue);
        }
    }

    public void setOptions(CameraActivity2 cameraActivity, List list, int valuesArrayId, int labelsArrayId,
                           int iconsArrayId, ItemCallback callback) {
        // A null list hides the widget and leaves the items and callback unchanged.
        if (list == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ArrayList<ListItem> arrayList = new ArrayList<ListItem>();
        String[] stringArray = cameraActivity.getResources().getStringArray(valuesArrayId);
        String[] stringArray2 = cameraActivity.getResources().getStringArray(labelsArrayId);
        String[] stringArray3 = cameraActivity.getResources().getStringArray(iconsArrayId);
        // The callback is set before setList, so the first selection made in loadValue already
        // reports to it.
        this.setItemCallback(callback);
        int position = 0;
        for (Object next : list) {
            // Linear search for the value in the values array; index is -1 when the value is
            // absent.
            int index = 0;
            while (true) {
                if (index >= stringArray.length) {
                    index = -1;
                    break;
                }
                if (stringArray[index].equals(next)) {
                    break;
                }
                ++index;
            }
            // values missing from the array fall back to their position in the list
            if (index == -1) {
                // Example: with values [x, y, z] and list [z, q], z maps to index 2, while q is
                // absent and maps to its position 1, taking y's label, icon and value.
                index = position;
            }
            ++position;
            // Each icon entry is looked up as a resource name in the application package, and
            // getIdentifier gives 0 when no resource is found.
            final int identifier = cameraActivity.getResources().getIdentifier(stringArray3[index], null, cameraActivity.getApplicationContext().getPackageName());
            final ListItem listItem = new ListItem(stringArray2[index], identifier);
            // The value comes from the values array, not from the list entry, so a fallback item
            // carries the value at its position.
            listItem.value = stringArray[index];
            arrayList.add(listItem);
        }
        this.setList(arrayList);
    }

    /**
     * The lock button shows only when locked.
     */
    public void setLocked(boolean locked) {
        int visibility;
        if (locked) {
            visibility = VISIBLE;
        } else {
            visibility = GONE;
        }
        this.lockButton.setVisibility(visibility);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
