// Stand-in for androidx.core.content.ContextCompat (short name c0.b_2): getDrawable, which also
// turns a colour resource into a ColorDrawable.
package c0;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class b_2 {
    public static Drawable b(Context context, int res) {
        return context.getDrawable(res);
    }
}
