package testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** View-tree lookups the screen tests share. */
public final class Views {
    private Views() {
    }

    /** The first view below view (itself included) that shows exactly text, or null. */
    public static View findText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
