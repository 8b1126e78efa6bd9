/*
 * Records agreement with the welcome dialog in preferences. 150 ms later, on a Handler for the
 * current thread, it runs WelcomeRunnable in mode 1, which stores the latest version.
 */
package menu;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import com.draralix.CameraApp.MainMenu;

public final class AgreeClickListener implements DialogInterface.OnClickListener {
    public final MainMenu menu;
    public final SharedPreferences.Editor editor;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // WelcomeRunnable checks this key to skip the dialog on later launches.
        editor.putBoolean("done_first_time", true);
        editor.apply();
        new Handler().postDelayed(new WelcomeRunnable(menu, 1), 150L);
    }

    public AgreeClickListener(MainMenu menu, SharedPreferences.Editor editor) {
        this.menu = menu;
        this.editor = editor;
    }
}
