/*
 * Reads a preferences XML tree with a pull parser and turns each tag into a preference object.
 * inflate finds the first start tag and builds the root. inflateChildren walks that element's
 * subtree, adding each child to its group and recursing into nested groups. create maps one tag
 * and its android: attributes to a new preference, and parser and I/O errors surface as
 * InflateException.
 */
package preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Builds a preference hierarchy from a preferences XML resource. Tags are the preference class
 * names; android:key, title, summary, defaultValue, entries, entryValues, summaryOn and summaryOff
 * are read.
 */
public final class PreferenceInflater {
    /**
     * Only attributes in this namespace are read, so values written under any other prefix are
     * ignored.
     */
    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public final Context context;
    public final PreferenceHelper helper;

    public PreferenceInflater(Context context, PreferenceHelper helper) {
        this.context = context;
        this.helper = helper;
    }

    /**
     * Inflates the XML. With a root given, the XML root's children are added to it; otherwise the
     * XML root itself is returned.
     */
    public final Preference inflate(XmlPullParser parser, PreferenceGroup root) {
        try {
            int type;
            // Skips the XML declaration, whitespace and comments up to the first element; a
            // document with no element reaches END_DOCUMENT and is rejected.
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
            if (type != XmlPullParser.START_TAG) {
                throw new InflateException("No start tag found");
            }
            Preference xmlRoot = create(parser);
            // With a root given, the object built for the XML root tag is dropped and only its
            // children are kept; without one, the XML root must be a group or the cast throws
            // ClassCastException.
            PreferenceGroup group = root != null ? root : (PreferenceGroup) xmlRoot;
            inflateChildren(parser, group);
            return group;
        } catch (XmlPullParserException | IOException e) {
            throw new InflateException(e.getMessage(), e);
        }
    }

    private void inflateChildren(XmlPullParser parser, PreferenceGroup parent) throws XmlPullParserException, IOException {
        // On an END_TAG the parser reports the same depth as its start tag, so the loop stops at
        // the closing tag of the element it began in. For screen, category, checkbox: the outer
        // call has depth 1 and the category recurses with depth 2. The checkbox's end at depth 3
        // does not stop the inner loop, the category's end at depth 2 does, and the screen's end
        // at depth 1 ends the outer loop.
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            Preference preference = create(parser);
            parent.addPreference(preference);
            if (preference instanceof PreferenceGroup) {
                inflateChildren(parser, (PreferenceGroup) preference);
            }
        }
    }

    private Preference create(XmlPullParser parser) {
        String name = parser.getName();
        // Drops any package prefix, so androidx.preference.CheckBoxPreference and
        // CheckBoxPreference reach the same case.
        name = name.substring(name.lastIndexOf('.') + 1);
        // The parser must also be an AttributeSet, as a parser obtained from Resources.getXml is.
        AttributeSet attrs = (AttributeSet) parser;
        Preference preference;
        switch (name) {
            case "PreferenceScreen":
                preference = new PreferenceScreen(this.context);
                break;
            case "PreferenceCategory":
                preference = new PreferenceCategory(this.context);
                break;
            case "ListPreference":
                ListPreference list = new ListPreference(this.context);
                list.setEntries(textArray(attrs, "entries"));
                list.entryValues = textArray(attrs, "entryValues");
                preference = list;
                break;
            case "EditTextPreference":
                preference = new EditTextPreference(this.context);
                break;
            case "MultiSelectListPreference":
                preference = new MultiSelectListPreference(this.context);
                break;
            case "CheckBoxPreference":
                preference = new CheckBoxPreference(this.context);
                break;
            case "SwitchPreference":
                preference = new SwitchPreference(this.context);
                break;
            case "SwitchPreferenceCompat":
                preference = new SwitchPreferenceCompat(this.context);
                break;
            case "Preference":
                preference = new Preference(this.context);
                break;
            default:
                // The message keeps the tag name exactly as written, prefix included.
                throw new InflateException("Unknown preference " + parser.getName());
        }
        if (preference instanceof TwoStatePreference) {
            ((TwoStatePreference) preference).summaryOn = text(attrs, "summaryOn");
            ((TwoStatePreference) preference).summaryOff = text(attrs, "summaryOff");
        }
        CharSequence key = text(attrs, "key");
        preference.key = key == null ? null : key.toString();
        preference.title = text(attrs, "title");
        preference.summary = text(attrs, "summary");
        // The default stays text, for example the string "true" rather than a Boolean.
        preference.defaultValue = text(attrs, "defaultValue");
        return preference;
    }

    private CharSequence text(AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        // A reference such as @string/name resolves to that resource's text; a literal comes back
        // as written, and a missing attribute gives null.
        return resId != 0 ? this.context.getText(resId) : attrs.getAttributeValue(ANDROID_NS, name);
    }

    private CharSequence[] textArray(AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        // Only a resource reference yields entries; a literal or missing value gives null, and
        // BasePreferenceFragment then opens no dialog for that list row.
        return resId != 0 ? this.context.getResources().getTextArray(resId) : null;
    }
}
