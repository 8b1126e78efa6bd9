// Stand-in for AppCompatActivity (short name b.b.c.j): the screens that extend it only use
// the plain Activity members, so it is a plain Activity.
package b.b.c;

import android.app.Activity;

public class j extends Activity {
}
