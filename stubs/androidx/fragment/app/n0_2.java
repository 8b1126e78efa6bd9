// Stand-in for androidx.fragment.app.FragmentManager: hands on to the activity's platform fragment
// manager.
package androidx.fragment.app;

import android.app.FragmentManager;

public class n0_2 {
    final FragmentManager manager;

    public n0_2(FragmentManager manager) {
        this.manager = manager;
    }
}
