/*
 * Shows an integer preference as a labeled seek bar whose bar position is the stored value minus
 * offset. Layout attributes set the key, preference file, range, offset, lock and default. load
 * reads the stored int and passes it to setValue, which applies the lock and multiplier, rewrites
 * the title text, notifies the listener and moves the bar. Moving the bar re-enters setValue
 * through onProgressChanged, and lifting the finger writes lastValue back under the key.
 */
package com.draralix.CameraLib.Preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import styles.StyleAttrs;

import logging.AppLog;

import com.draralix.android.ThermalScanner.R;

import preferences.PreferenceHelper;

import items.PreferenceItem;
import settings.ValueListener;

public class Preference_Seekbar extends LinearLayout implements
        SeekBar.OnSeekBarChangeListener, PreferenceItem {
    /**
     * Upper end of the value range in value units; the bar's own maximum is max minus offset.
     */
    public int max = 100 ;
    public String title="";
    public int defaultValue=0;
    /**
     * Last unscaled value that moved the bar, and the value onStopTrackingTouch stores; starting
     * at -1 means the first setValue of any other value moves the bar.
     */
    public int lastValue = -1;
    /**
     * When true, every setValue uses defaultValue instead of the requested value, and the lock
     * button is visible.
     */
    public boolean locked = false;
    /**
     * Scale from the stored int to currentValue; a new multiplier takes effect at the next
     * setValue and never changes what is written to preferences.
     */
    public float multiplier = 1.0f;
    public String key="";
    /**
     * Name of the preference file; null selects the default shared preferences in
     * getSharedPreferences.
     */
    public final String prefsName;
    public TextView titleView;
    public SeekBar seekBar;
    public Button lockButton;
    /**
     * Value that bar progress 0 stands for, so value = progress + offset; with max 100 and offset
     * 10 the bar runs 0..90 and value 20 sits at progress 10.
     */
    public int offset=0;
    /**
     * Scaled value, value times multiplier, returned by getProgress.
     */
    public float currentValue;

    /**
     * Receives currentValue from each setValue call while set; null means nothing is told.
     */
    public ValueListener notifyListener=null;

    public Preference_Seekbar(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Attributes are read by index from StyleAttrs.SEEKBAR_ATTRS; the TypedArray is recycled
        // in finally even when a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleAttrs.SEEKBAR_ATTRS  ,
                0,
                0
        );
        try {
            key = a.getString(4);
            prefsName = a.getString(9);
            max = a.getInteger(5, 100);

            offset = a.getInteger(7, 0);
            locked = a.getBoolean(3, false);
            defaultValue = a.getInteger(8, 0);
            title = a.getString(12);
        } finally {
            a.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view, so the returned root is this LinearLayout and the
        // lookups below find its children.
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.prefs_seekbar, this);


        titleView = root.findViewById(R.id.title);
        titleView.setText(getTitle());
        seekBar=root.findViewById(R.id.seekbar);
        // The listener is attached before the first setProgress, so a progress change here already
        // runs setValue with the title view in place.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(max-offset);
        seekBar.setProgress(defaultValue-offset);
        lockButton=root.findViewById(R.id.LockButton);
        lockButton.setVisibility(locked?VISIBLE:GONE);
    }
    @Override
    public final void onFinishInflate ()
    {
        super.onFinishInflate();
    }

    private SharedPreferences getSharedPreferences() {
        if (null == prefsName) {
            return PreferenceHelper.getDefaultSharedPreferences(getContext());
        }
        return getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
    @Override
    public final void load(){
        int v=defaultValue;
        try {
            // Any exception from the read, such as a ClassCastException for a non-int value under
            // the key, leaves defaultValue in v.
            v = getSharedPreferences().getInt(key, defaultValue);
        }catch(Exception e){}
        setValue(v);
    }


    @Override
    public final void onDestroy() {
    }

    public void setDefault(int value) {
        // Only stored; the bar and title change at a later setValue, reset or setOffset.
        this.defaultValue = value;
    }

    public void setKey(String sKey) {
        key = sKey;

        // Changing the key reloads at once, so the listener hears the loaded value only if
        // setNotifyApp was called first.
        load();
    }

    public void setLocked(boolean is) {
        locked=is;
        if(lockButton!=null)
            lockButton.setVisibility(locked?VISIBLE:GONE);
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onProgressChanged(SeekBar arg0, int progress,
                                  boolean fromTouch) {
        // Bar progress is turned back into a value: progress 10 with offset 10 gives setValue(20).
        setValue(progress + offset);
    }
    @Override
    public final void reset() {
        // Goes through setValue, so lock, multiplier and listener apply, but nothing is written to
        // preferences until a drag ends.
        setValue(defaultValue);
    }

    public SeekBar getBar() {
        return seekBar;
    }

    public int getBarValue() {
        // Unscaled value the bar shows now, unlike getProgress, which returns the scaled
        // currentValue.
        return seekBar.getProgress() + offset;
    }

    private String getKey(){
        return key;
    }
    private String getTitle(){
        return title;
    }

    public int getDefault() {
        return defaultValue;
    }
    public Button getLockBtn(){
        return lockButton;
    }
    public float getMultiplier() {return multiplier;}
    public float getProgress(){
        return currentValue;
    }


    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed,left,top,right,bottom);

    }

    public  void setNotifyApp(ValueListener listener){
        notifyListener=listener;
    }
    public void setTitle(String title){
        // Until the next setValue the view shows the bare title; setValue then replaces it with
        // the title plus the formatted value.
        this.title=title;
        if(titleView!=null)
            titleView.setText(getTitle());
    }
    public void setTitleVisible(int vis){
        // No null check here; titleView is assigned in the constructor, so this needs construction
        // to have finished.
        titleView.setVisibility(vis);
    }
    public void setBarValue(int value){
        if(seekBar!=null)
        seekBar.setProgress(value - offset);
    }
    public void setValue(int value){
        // A locked control ignores the requested value: with defaultValue 50 every call shows and
        // reports 50.
        value = locked?defaultValue:value;
        currentValue=value*multiplier;
        String s;
        // Whole results use the integer format: 8 times 0.5 gives 4.0, shown as 4, while 7 times
        // 0.5 gives 3.5, shown with the float format.
        if(currentValue==(int)currentValue)
            s = getContext().getString(R.string.pref_title_int,
                title, (int)currentValue);
        else
            s = getContext().getString(R.string.pref_title_float,
                title, currentValue);
        // The formatted value is shown in the title view
        if(titleView!=null)
            titleView.setText(s);
        // The listener fires before the bar check, so a programmatic change that moves the bar is
        // reported again when the progress callback re-enters setValue.
        if(notifyListener!=null)
            notifyListener.onValueChanged(currentValue);
        // The bar only moves on a real change, or back to the default while locked. This also ends
        // the loop from setBarValue through onProgressChanged back to setValue, because the second
        // call sees an equal lastValue and a bar already in place.
        if(lastValue != value || locked){
            lastValue = value;
            setBarValue(value);

        }
    }
    @Override
    public void setEnabled(boolean enabled){
        // The enabled state is passed on so the bar also stops taking touches.
        super.setEnabled(enabled);
        if(seekBar!=null)
            seekBar.setEnabled(enabled);
    }


    public void setMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }


    public final void setOffset(int offset){
        this.offset =offset;
        // The bar is moved to the default's position under the new offset, not to the current
        // value's position.
        if (null != seekBar) {
            seekBar.setMax(max - offset);
            seekBar.setProgress(defaultValue - this.offset);
        }
    }


    @Override
    public final void onStartTrackingTouch(SeekBar arg0) {
    }
    @Override
    public final void onStopTrackingTouch(SeekBar arg0)  {

        try {
            // Stores the unscaled lastValue, not currentValue: with multiplier 0.5 and the bar at
            // value 8 the stored int is 8. A failed write is logged and the value stays only in
            // memory.
            SharedPreferences.Editor ed = getSharedPreferences().edit();
            ed.putInt(getKey(), lastValue);
            ed.apply();
        } catch (Exception e) {
            AppLog.logError(e);
        }
    }

}
