package activity;

import android.app.Activity;

/**
 * Base activity of the store screen.
 */
public class CompatActivity extends Activity {
}
