package styles;

import com.draralix.android.ThermalScanner.R;

/**
 * The attribute arrays the custom views read (res/values/attrs.xml); each view reads its values
 * by index into its array.
 */
public final class StyleAttrs
{
    public static final int[] loopItems = R.styleable.Loop_Items;
    public static final int[] horizontalItems = R.styleable.Horizontal_items;
    public static final int[] checkBoxPreference = R.styleable.CheckBoxPreference;
    public static final int[] SEEKBAR_ATTRS = R.styleable.Preference_Seekbar;
    public static final int[] TIME_LAYOUT = R.styleable.TimeLayout;

    private StyleAttrs() {
    }
}
