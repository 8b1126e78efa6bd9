package preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import androidx.preference.PreferenceScreen;

/**
 * Owns the SharedPreferences file for a preference hierarchy and the batch editor used while
 * inflating it from XML.
 */
public final class PreferenceHelper {

    public a0_2 dialogListener;
    public y_2 fragmentListener;
    public z_2 screenListener;
    public final Context context;
    public boolean batchMode;
    public String sharedPrefsName;
    /**
     * Left at the int default 0, which equals Context.MODE_PRIVATE.
     */
    public int sharedPrefsMode;
    public SharedPreferences sharedPrefs;
    public SharedPreferences.Editor pendingEditor;
    public PreferenceScreen rootScreen;
    public long nextId = 0;

    public PreferenceHelper(final Context context) {
        this.context = context;
        // The file name is the package name plus "_preferences". The file itself is opened lazily.
        this.sharedPrefsName = getDefaultSharedPreferencesName(context);
        this.sharedPrefs = null;
    }

    /**
     * Gets an editor to modify the shared preference values. If in batch mode, return a cached
     * instance configured for batch mode.
     *
     * @return An editor to modify the shared preferences, configured based on the current mode (batch
     * or non-batch).
     */
    public SharedPreferences.Editor getEditor() {
        // In batch mode every caller shares one editor, which inflate applies once at the end.
        // Outside batch mode each call returns a fresh editor that the caller must apply or
        // commit.
        if (this.batchMode) {
            if (this.pendingEditor == null) {
                this.pendingEditor = this.getSharedPrefs().edit();
            }
            return this.pendingEditor;
        } else {
            return this.getSharedPrefs().edit();
        }
    }

    /**
     * Generates an ID that is unique for this instance.
     *
     * @return The next ID.
     */
    public long generateId() {
        // The lock keeps concurrent callers from receiving the same ID. IDs start at 0 and rise by
        // one.
        synchronized (this) {
            return this.nextId++;
        }
    }

    /**
     * @return The {@link SharedPreferences} instance for this helper's file, created on first use.
     * @see #getDefaultSharedPreferences(Context)
     */
    public SharedPreferences getSharedPrefs() {
        // Uses the name and mode in effect on first call. Changing either later does not reopen
        // the file.
        if (this.sharedPrefs == null) {
            this.sharedPrefs = this.context.getSharedPreferences(this.sharedPrefsName,
                    this.sharedPrefsMode);
        }
        return this.sharedPrefs;
    }

    /**
     * Inflates a hierarchy from XML and attaches it to this helper.
     *
     * @param context The context that will be used for styling of the root (if non-null) and the
     *                inflation process.
     * @param resId The XML resource ID to be inflated.
     * @param root The hierarchy root that the inflated hierarchy should be attached to. May be null.
     * @return Returns the root of the inflated hierarchy.
     */
    public PreferenceScreen inflate(Context context, int resId, PreferenceScreen root) {
        // Batch mode covers the whole inflation, so edits made through getEditor during it are
        // written with one apply.
        this.batchMode = true;

        PreferenceInflater inflater = new PreferenceInflater(context, this);
        XmlResourceParser parser = context.getResources().getXml(resId);

        try {
            // Inflate from XML
            root = (PreferenceScreen) inflater.inflate(parser, root);
        } finally {
            // Closed even when inflation throws.
            parser.close();
        }

        root.onAttachedToHierarchy(this);

        if (this.pendingEditor != null) {
            this.pendingEditor.apply();
        }
        this.batchMode = false;

        return root;
    }

    /**
     * Returns a {@link SharedPreferences} that points to the default file that contains the shared
     * preferences for this application.
     *
     * @return The default shared preferences.
     */
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        // Opens the same file name as a fresh instance would, always in MODE_PRIVATE.
        return context.getSharedPreferences(getDefaultSharedPreferencesName(context),
                Context.MODE_PRIVATE);
    }

    /**
     * Gets the default {@link SharedPreferences} name used for a given context.
     *
     * @param context The context to use for defining the shared preference name. It is recommended
     *            to use an application-specific context.
     * @return The default shared preference name.
     */
    public static String getDefaultSharedPreferencesName(Context context) {
        // For example, package "com.example.app" gives "com.example.app_preferences".
        return context.getPackageName() + "_preferences";
    }
}
