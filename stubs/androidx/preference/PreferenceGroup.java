// Stand-in for androidx.preference.PreferenceGroup: an ordered list of child preferences.
package androidx.preference;

import android.content.Context;

import java.util.ArrayList;

import preferences.PreferenceHelper;

/**
 * Children keep insertion order; a child added to an attached group is attached at once.
 */
public class PreferenceGroup extends Preference {
    public final ArrayList<Preference> children = new ArrayList<>();

    public PreferenceGroup(Context context) {
        super(context);
    }

    public void addPreference(Preference preference) {
        this.children.add(preference);
        if (this.helper != null) {
            preference.onAttachedToHierarchy(this.helper);
        }
    }

    public Preference getPreference(int index) {
        return this.children.get(index);
    }

    public int getPreferenceCount() {
        return this.children.size();
    }

    /** takes the preference out of this group or any group below it */
    public boolean removePreference(Preference preference) {
        // Unlike androidx, which removes only a direct child, this also searches nested groups
        // depth first.
        if (this.children.remove(preference)) {
            return true;
        }
        for (Preference child : this.children) {
            if (child instanceof PreferenceGroup && ((PreferenceGroup) child).removePreference(preference)) {
                return true;
            }
        }
        return false;
    }

    public Preference findPreference(CharSequence key) {
        if (key == null) {
            return null;
        }
        if (key.toString().equals(this.key)) {
            return this;
        }
        for (Preference child : this.children) {
            if (child instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) child).findPreference(key);
                if (found != null) {
                    return found;
                }
            } else if (key.toString().equals(child.key)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onAttachedToHierarchy(PreferenceHelper helper) {
        super.onAttachedToHierarchy(helper);
        for (Preference child : this.children) {
            child.onAttachedToHierarchy(helper);
        }
    }
}
