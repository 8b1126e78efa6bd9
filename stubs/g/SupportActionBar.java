// Stand-in for the support library's ActionBar: hands on to the platform action bar.
package g;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class SupportActionBar {
    private final ActionBar bar;

    public SupportActionBar(ActionBar bar) {
        this.bar = bar;
    }

    /** setBackgroundDrawable. */
    public final void P(Drawable drawable) {
        bar.setBackgroundDrawable(drawable);
    }
}
