/*
 * Combines a wheel and a checkbox to supply a time value. When the box is checked, getTime returns
 * the seconds-like value counted since construction and the wheel is disabled and greyed. When it
 * is unchecked, getTime returns the stored wheel angle. The wheel angle and the checkbox state are
 * saved to and loaded from shared preferences, and resetDefaults restores a zero angle and the
 * checked state given by the style.
 */
package com.draralix.CameraLib.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralix.android.ThermalScanner.R;

import preferences.PreferenceHelper;

import listeners.WheelChangeListener;

import styles.StyleAttrs;

import items.PreferenceItem;

public class TimeLayout extends LinearLayout implements PreferenceItem {
    public final Context context;
    public final HorizontalWheelView wheelView;
    /**
     * Set once from the wheel during construction; the WheelChangeListener is given this layout.
     */
    public float wheelAngle;

    public final CheckBox checkBox;

    public final TextView timeLabel;

    public long startTime;

    public boolean checkedDefault = true;

    public TimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup quantizeLayout = (ViewGroup) inflater.inflate(R.layout.time_layout, this);

        timeLabel = (TextView) quantizeLayout.findViewById(R.id.timeLabel);

        wheelView = (HorizontalWheelView) quantizeLayout.findViewById(R.id.time_WheelView);
        wheelView.setOnlyPositiveValues(false); //允许负值
        wheelView.setEndLock(false); //不锁定端点
        wheelView.setInfinite(true);//可以循环

        // Style attribute index 0 gives the default checked state, which is kept in checkedDefault
        // for resetDefaults and as the fallback in loadPreferences.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleAttrs.TIME_LAYOUT, 0, 0);
        boolean initialChecked;
        try {
            initialChecked = checkedDefault = a.getBoolean(0, true);
        } finally {
            a.recycle();
        }

        WheelChangeListener wcl = new WheelChangeListener(this);
        // The angle is zeroed before the listener is installed.
        wheelView.setRadiansAngle(0.0);
        wheelView.setListener(null);
        wheelView.setListener(wcl);
        wheelAngle = (float) wheelView.getRadiansAngle();


        checkBox = (CheckBox) quantizeLayout.findViewById(R.id.timeCB);
        checkBox.setChecked(initialChecked);
        checkBox.setOnClickListener(null);
        //勾选时滚轮被禁用
        CompoundButton.OnClickListener clickListener = v -> setWheelEnabled(!checkBox.isChecked());
        checkBox.setOnClickListener(null);
        checkBox.setOnClickListener(clickListener);
        // The checkbox must be assigned before this call, because loadPreferences does nothing
        // while it is null.
        loadPreferences();
        // Calling the handler directly makes the wheel's enabled state match the loaded checkbox
        // state.
        clickListener.onClick(checkBox);
        // Elapsed time for getTime is counted from here, after setup is done.
        startTime = System.currentTimeMillis();
    }

    private void setWheelEnabled(boolean enable) {
        wheelView.setEnabled(enable);

        // The colours follow the checkbox state, not the enable argument.
        if (checkBox.isChecked()) {
            wheelView.setBackground(context.getDrawable(R.color.disabled));
            wheelView.setNormaColor(Color.GRAY);
            wheelView.setActiveColor(Color.GRAY);
        } else {
            wheelView.setBackground(context.getDrawable(R.color.dark_trans_grey));
            wheelView.setNormaColor(Color.WHITE);
            wheelView.setActiveColor(Color.WHITE);
        }
    }

    @Override
    public void resetDefaults() {
        // The change is not persisted until savePreferences runs.
        wheelView.setRadiansAngle(0.0);
        checkBox.setChecked(checkedDefault);
        setWheelEnabled(!checkBox.isChecked());
    }

    @Override
    public void release() {

    }

    @Override
    public void loadPreferences() {
        if (wheelView != null && checkBox != null) {
            final float defaultWheelValue = 0.0f;
            final boolean defaultCbValue = checkedDefault;
            final SharedPreferences sharedPreferences = getSharedPreferences();
            float readWheelValue = 0.0f;
            // If the value was stored as another type, getFloat throws and the string form is
            // parsed instead; if both fail, the angle is 0.
            try {
                readWheelValue = sharedPreferences.getFloat("time_setting_pref", defaultWheelValue);
            } catch (final Exception readFloatException) {
                try {
                    readWheelValue = Float.parseFloat(sharedPreferences.getString("time_setting_pref", Float.toString(defaultWheelValue)));
                } catch (final Exception readStringException) {
                    //Do nothing
                }
            }
            // Java's remainder keeps the sign, so 40.0 becomes about 8.58 and -40.0 becomes about
            // -8.58.
            wheelView.setRadiansAngle(readWheelValue % 31.4159265); //限制在十圈以内

            final SharedPreferences sharedPreferences1 = getSharedPreferences();
            boolean readCBValue = defaultCbValue;
            try {
                readCBValue = sharedPreferences1.getBoolean("time_check_box_pref", defaultCbValue);
            } catch (final Exception readBooleanException) {
                try {
                    // parseBoolean gives false for any text except "true", ignoring case.
                    readCBValue = Boolean.parseBoolean(sharedPreferences1.getString("time_check_box_pref", "true"));
                } catch (final Exception readStringException) {
                    //Do nothing
                }
            }
            checkBox.setChecked(readCBValue);
            // The wheel is enabled only when the box is unchecked.
            setWheelEnabled(!checkBox.isChecked());
        }
    }

    @Override
    public void savePreferences() {
        final SharedPreferences sharedPreferences = getSharedPreferences();
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("time_check_box_pref", checkBox.isChecked());
        // The angle is stored as a float, so the next load takes the getFloat path.
        editor.putFloat("time_setting_pref", (float) wheelView.getRadiansAngle());
        // apply writes in the background without reporting failure.
        editor.apply();
    }

    public double getTime() {
        if (checkBox.isChecked()) {
            // Milliseconds are divided by 3000, so 6000 ms after construction gives 2.0.
            return (System.currentTimeMillis() - startTime) / 3000.0;
        } else {
            return wheelAngle;
        }
    }

    /**
     * Static entry point to the private setWheelEnabled.
     */
    public static void enableWheel(TimeLayout layout, boolean enable) {
        layout.setWheelEnabled(enable);
    }

    private SharedPreferences getSharedPreferences() {
        return PreferenceHelper.getDefaultSharedPreferences(getContext());
    }
}
