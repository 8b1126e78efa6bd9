// Stand-in for androidx.preference.Preference: a keyed row that persists its value in the
// PreferenceHelper's SharedPreferences.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

import preferences.PreferenceClickHandler;
import preferences.PreferenceHelper;
import preferences.RawInfoListener;

/**
 * Stores through the helper's editor rather than a PreferenceManager; unlike androidx, setSummary
 * notifies even when the summary is unchanged.
 */
public class Preference {
    public String key;
    public CharSequence title;
    public CharSequence summary;
    public boolean enabled = true;
    public Object defaultValue;
    public RawInfoListener onChangeListener;
    public PreferenceClickHandler onClickListener;
    public PreferenceHelper helper;
    /** told when the row must be redrawn */
    public Runnable changedListener;
    public final Context context;

    public Preference(Context context) {
        this.context = context;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
        notifyChanged();
    }

    public boolean shouldDisableDependents() {
        return !this.enabled;
    }

    /** true when the new value may be stored */
    public boolean callChangeListener(Object newValue) {
        if (this.onChangeListener != null) {
            this.onChangeListener.showRawInfoDialog((Serializable) newValue);
        }
        // Always true here; androidx returns what the change listener answers.
        return true;
    }

    public void notifyChanged() {
        if (this.changedListener != null) {
            this.changedListener.run();
        }
    }

    /** no preference here depends on another */
    public void notifyDependencyChange(boolean disableDependents) {
    }

    /** reads the stored value, or the default */
    public void onAttachedToHierarchy(PreferenceHelper helper) {
        this.helper = helper;
        if (this.key != null) {
            onSetInitialValue(helper.getSharedPrefs());
        }
    }

    protected void onSetInitialValue(SharedPreferences prefs) {
    }

    protected final void persist(Object value) {
        if (this.helper == null || this.key == null) {
            return;
        }
        SharedPreferences.Editor editor = this.helper.getEditor();
        if (value instanceof Boolean) {
            editor.putBoolean(this.key, (Boolean) value);
        } else {
            editor.putString(this.key, String.valueOf(value));
        }
        if (!this.helper.batchMode) {
            editor.apply();
        }
    }
}
