/*
 * Finishes the main menu activity when the welcome dialog's decline button is pressed, recording
 * nothing in preferences.
 */
package menu;

import android.content.DialogInterface;

import com.draralix.CameraApp.MainMenu;

public final class DeclineClickListener implements DialogInterface.OnClickListener {
    public final MainMenu menu;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        menu.finish();
    }

    public DeclineClickListener(MainMenu menu) {
        this.menu = menu;
    }
}
