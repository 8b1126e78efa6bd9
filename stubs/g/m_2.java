// Stand-in for the support library's AppCompatActivity: a platform activity with the support
// fragment manager (m) and action bar (p) calls the app makes.
package g;

import android.app.Activity;

import androidx.fragment.app.n0_2;

public class m_2 extends Activity {
    /** getSupportFragmentManager. */
    public final n0_2 m() {
        return new n0_2(getFragmentManager());
    }

    /** getSupportActionBar: null when the theme has no action bar. */
    public final SupportActionBar p() {
        return getActionBar() == null ? null : new SupportActionBar(getActionBar());
    }
}
