/*
 * Shows a titled seek bar that edits one integer setting stored in SharedPreferences, with an
 * optional lock button. The constructor reads the range, default, key, preference file name and
 * lock flag from XML attributes and inflates the row. loadValue or setKey then pulls the stored
 * number into setValue. Every change, whether from code or from dragging, goes through setValue.
 * It maps the bar's zero-based progress back to the min..max range, puts the scaled value in the
 * title and, when a notifier is attached, re-renders the cached preview image. The value is
 * written back only when the user lets go of the bar.
 */
package com.draralix.CameraApp.Preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import common.ui.attrs.styles.StyleableAttrs;
import lib.camera.core.BitmapUtils;
import lib.camera.core.EffectEditor;
import lib.camera.core.ImageCache;
import lib.camera.core.preview.PreviewRenderer;
import lib.camera.core.settings.PreferenceItem;
import lib.report.core.ErrorReporter;

import com.draralix.android.ThermalScanner.R;

public class Preference_Seekbar extends LinearLayout implements SeekBar.OnSeekBarChangeListener, PreferenceItem {

    public interface AppNotifier {}

    public AppNotifier notifier = null;

    public String key = "", prefsName;

    public boolean locked = false;
    /**
     * -1 marks that no value has been applied yet, so the first setValue call gets past the early
     * return unless it also passes -1.
     */
    public int value = -1;
    public int max = 100, min = 0;
    public int defaultValue = 0;

    public String title = "";

    public TextView titleView;
    public SeekBar bar;
    public Button lockButton;
    
    /**
     * The value times multiplier, as shown in the title; only the unscaled value is ever stored.
     */
    public float progress;
    public float multiplier = 1f;

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void init() {

    }

    @Override
    public void release() {

    }

    @Override
    public void loadValue() {
        // Any failure reading the preference, such as a non-int stored under the key, leaves the
        // default in place.
        int prefValue = this.defaultValue;
        try {
            prefValue = getSharedPreferences().getInt(key, defaultValue);
        } catch (Exception ignored) {
        }

        setValue(prefValue);
    }

    @Override
    public void resetToDefault() {
        setValue(defaultValue);
    }

    public Preference_Seekbar(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Attributes are read by position from the styleable array. Absent ones fall back to max
        // 100, min 0, unlocked and default 0, while key, prefsName and title stay null.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.preferenceSeekbar, 0, 0);
        try {
            key = a.getString(4);
            prefsName = a.getString(9);

            max = a.getInteger(5, 100);
            min = a.getInteger(7, 0);
            locked = a.getBoolean(3, false);
            defaultValue = a.getInteger(8, 0);

            title = a.getString(12);
        } finally {
            a.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup inflated = (ViewGroup) inflater.inflate(R.layout.prefs_seekbar, this);

        titleView = (TextView) inflated.findViewById(R.id.title);
        titleView.setText(getTitle());
        
        TextView valueText = (TextView) inflated.findViewById(R.id.valuetext);
        bar = (SeekBar) inflated.findViewById(R.id.seekbar);
        bar.setOnSeekBarChangeListener(this);
        // The bar itself always starts at 0. For example, min 10, max 50 and default 20 give a bar
        // of length 40 at progress 10.
        bar.setMax(max-min);
        bar.setProgress(defaultValue-min);

        lockButton = (Button) inflated.findViewById(R.id.LockButton);
        lockButton.setVisibility(locked ? VISIBLE : GONE);
    }

    private SharedPreferences getSharedPreferences() {
        // A null name means the app's default preference file; otherwise a private file with that
        // name is used.
        if (prefsName == null)
            return PreferenceManager.getDefaultSharedPreferences(getContext());
        else
            return getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private String getKey() {
        return key;
    }

    private String getTitle() {
        return title;
    }

    public void setRange(final int min, final int max) {
        this.min = min;
        this.max = max;
        if (bar != null) {
            bar.setMax(max-min);
            // The bar is put back at the default, not at the current value.
            bar.setProgress(defaultValue-this.min);
        }
    }

    @Override
    public void onProgressChanged(SeekBar s, int value, boolean fromUser) {
        // Bar progress 15 with min 10 becomes setValue(25).
        setValue(value+min);
    }

    public int getDefault() {
        return defaultValue;
    }

    public void setDefault(int def) {
        this.defaultValue = def;
    }
    
    public void setBarValue(int val) {
    	if(bar != null) bar.setProgress(val - min);
    }
    
    public int getBarValue() {
        return bar.getProgress() + min;
    }

    public SeekBar getBar(){
        return bar;
    }

    @Override
    public void setEnabled(boolean e){
        super.setEnabled(e);
        if(bar != null) bar.setEnabled(e);
    }

    public Button getLockBtn() {
        return lockButton;
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar s) {
    	// The value is persisted only here, asynchronously through apply. Values set from code are
    	// not saved until the user next drags and releases the bar.
    	try {
	        SharedPreferences.Editor editor = getSharedPreferences().edit();
	        editor.putInt(getKey(), value);
	        editor.apply();
        } catch (Exception ex) {ErrorReporter.report(ex); }
    }

    public void setKey(String k) {
        this.key = k;

        int prefValue = defaultValue;
        try {
            prefValue = getSharedPreferences().getInt(key, defaultValue);
        } catch (Exception ignored) {
        }
        setValue(prefValue);
    }

    public void setLocked(boolean v) {
        locked = v;
        if(lockButton != null){
            lockButton.setVisibility(locked ? VISIBLE : GONE);
        }
    }

    public float getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(float multiplier){
        this.multiplier = multiplier;
    }

    public void setNotifyApp(AppNotifier notifier) {
        this.notifier = notifier;
    }

    public void setTitle(final String t) {
        title = t;
        if(titleView != null) {
            titleView.setText(t);
        }
    }

    public void setTitleVisible(final int visible) {
        titleView.setVisibility(visible);
    }

    public float getProgress(){
        return progress;
    }

    public void setValue(int v) {
    	// While locked, every input, including a drag, is replaced by the default, so the bar
    	// snaps back to it.
    	if(locked) v = defaultValue;

        progress = v*multiplier;
        String tt;
        // With multiplier 0.5, v 25 gives 12.5 and the float format. v 20 gives 10.0, which equals
        // 10 and so uses the integer format.
        if(progress == (int)progress){
            tt = getContext().getString(R.string.pref_title_int, title, (int)progress);
        }else{
            tt = getContext().getString(R.string.pref_title_float, title, progress);
        }

        if(titleView != null) {
            titleView.setText(tt);
        }

        
        // This block runs before the equality check below, so the preview is re-rendered even when
        // the value did not change.
        if(notifier != null){
            EffectEditor.SeekbarListener notify = (EffectEditor.SeekbarListener)notifier;
            // Re-render the preview image with the changed setting
            BitmapUtils.recycle(ImageCache.rendered);
            // The old rendered bitmap is handed to BitmapUtils.recycle first. A new one is
            // rendered only from a non-null, unrecycled source, and only then is the host preview
            // flagged dirty.
            if(ImageCache.source != null && !ImageCache.source.isRecycled()){
                ImageCache.rendered = notify.editor.renderEffect(ImageCache.source, true);

                PreviewRenderer preview = notify.editor.host.preview;
                if(preview != null) {
                    preview.dirty = true;
                }
            }
        }
        if(value == v && !locked)
            return;

        // value is stored before the bar moves, so the onProgressChanged call that the move
        // triggers stops at the equality check above, or while locked at a bar already in place.
        value = v;
        setBarValue(v);
    }

}
