// Stand-in for androidx.preference.Preference (obfuscated member names as the app calls them):
// a keyed row that persists its value in the PreferenceHelper's SharedPreferences.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

import preferences.PreferenceClickHandler;
import preferences.PreferenceHelper;
import preferences.RawInfoListener;

public class Preference {
    /** key */
    public String G;
    /** title */
    public CharSequence C;
    public CharSequence summary;
    /** enabled */
    public boolean K = true;
    public Object defaultValue;
    /** change listener */
    public RawInfoListener z;
    /** click listener */
    public PreferenceClickHandler A;
    public PreferenceHelper helper;
    /** told when the row must be redrawn */
    public Runnable changedListener;
    public final Context context;

    public Preference(Context context) {
        this.context = context;
    }

    /** setKey */
    public void A(String key) {
        this.G = key;
    }

    /** setSummary */
    public void B(CharSequence summary) {
        this.summary = summary;
        k();
    }

    /** shouldDisableDependents */
    public boolean C() {
        return !this.K;
    }

    /** callChangeListener: true when the new value may be stored */
    public boolean a(Object newValue) {
        if (this.z != null) {
            this.z.showRawInfoDialog((Serializable) newValue);
        }
        return true;
    }

    /** notifyChanged */
    public void k() {
        if (this.changedListener != null) {
            this.changedListener.run();
        }
    }

    /** notifyDependencyChange: no preference here depends on another */
    public void l(boolean disableDependents) {
    }

    /** onAttachedToHierarchy: reads the stored value, or the default */
    public void n(PreferenceHelper helper) {
        this.helper = helper;
        if (this.G != null) {
            onSetInitialValue(helper.getSharedPrefs());
        }
    }

    protected void onSetInitialValue(SharedPreferences prefs) {
    }

    protected final void persist(Object value) {
        if (this.helper == null || this.G == null) {
            return;
        }
        SharedPreferences.Editor editor = this.helper.getEditor();
        if (value instanceof Boolean) {
            editor.putBoolean(this.G, (Boolean) value);
        } else {
            editor.putString(this.G, String.valueOf(value));
        }
        if (!this.helper.batchMode) {
            editor.apply();
        }
    }
}
