/*
 * CheckBox that mirrors one boolean stored under key, in the preferences file named by prefsName
 * or in the default preferences when that is null. The constructor reads the starting state, key
 * and file name from styled attributes. onFinishInflate and refresh then replace the state with
 * the stored value, and saveState writes a value back. refresh also reports the loaded state to
 * checkboxCallback when one is set.
 */
package com.draralix.CameraLib.Preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import preferences.PreferenceHelper;

import items.CheckListener;
import items.PreferenceItem;

import listeners.ViewClickListener;

import styles.StyleAttrs;

import logging.AppLog;

public class CheckBoxPreference extends CheckBox implements CompoundButton.OnCheckedChangeListener, PreferenceItem {
    /**
     * Follows the widget state through setChecked, and it is the fallback when nothing is stored
     * under key.
     */
    public boolean checked;
    public String key;
    public final String prefsName;
    public CheckListener checkboxCallback = null;

    @Override
    public final void loadValue() {
        this.refresh();
    }

    private SharedPreferences getSharedPreferences() {
        if (this.prefsName == null) {
            return PreferenceHelper.getDefaultSharedPreferences(this.getContext());
        }
        return this.getContext().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void resetToDefault() {
    }

    /**
     * Keeps the checked field equal to the widget state on every call.
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        this.checked = checked;
    }

    public void setCheckboxCallback(CheckListener callback) {
        checkboxCallback = callback;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    }

    @Override
    public void refresh() {
        boolean val = this.checked;
        SharedPreferences pref = this.getSharedPreferences();
        try{
            // getBoolean throws when the key holds a non-boolean. The string form is then parsed:
            // a missing string reads as "true", and any text other than true (ignoring case) reads
            // as false.
            val = pref.getBoolean(key, val);
        }catch(Exception e){
            // the value may be stored as a string
            try{
                val = Boolean.parseBoolean(pref.getString(key, "true"));
            }catch(Exception e2){}
        }
        checked = val;
        setChecked(val);
        if (checkboxCallback != null)
            checkboxCallback.onCheckChanged(checked);
    }

    /**
     * apply returns before the disk write finishes; exceptions are logged, not rethrown.
     */
    public void saveState(boolean checked) {
        try {
            SharedPreferences.Editor edit = getSharedPreferences().edit();
            edit.putBoolean(key, checked);
            edit.apply();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        boolean val = this.checked;
        SharedPreferences pref = this.getSharedPreferences();
        try{
            val = pref.getBoolean(key, val);
        }catch(Exception e){
            // the value may be stored as a string
            try{
                val = Boolean.parseBoolean(pref.getString(key, "true"));
            }catch(Exception e2){}
        }
        checked = val;
        // The listener's handler is empty, so applying the stored state here has no further
        // effect, and unlike refresh this path does not call checkboxCallback.
        this.setOnCheckedChangeListener(this);
        this.setChecked(this.checked);
    }

    public CheckBoxPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, StyleAttrs.checkBoxPreference, 0, 0);
        try {
            this.checked = obtainStyledAttributes.getBoolean(3, false);
            this.key = obtainStyledAttributes.getString(5);
            this.prefsName = obtainStyledAttributes.getString(6);
        } finally {
            obtainStyledAttributes.recycle();
        }
        this.setOnClickListener(new ViewClickListener(8, CheckBoxPreference.this));
    }
}
