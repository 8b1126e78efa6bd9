// Stand-in for androidx.core.content.ContextCompat (short name b0.e_2): getColor.
package b0;

import android.content.Context;

public final class e_2 {
    public static int b(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
