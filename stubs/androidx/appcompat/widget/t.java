// Stand-in for the AppCompat check box (androidx.appcompat.widget.AppCompatCheckBox).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class t extends CheckBox {
    public t(Context context) {
        super(context);
    }

    public t(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
