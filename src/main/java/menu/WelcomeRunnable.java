/*
 * Runs either the first-launch check or a version store, chosen by val. In mode 0 it looks for
 * done_first_time in the default preferences and stores the latest version if it is found.
 * Otherwise it shows a welcome dialog: Agree sets the flag and later runs mode 1, and Decline
 * finishes the menu. Any other val only stores the latest version.
 */
package menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;
import android.webkit.WebView;

import com.draralix.CameraApp.MainMenu;
import com.draralix.android.ThermalScanner.R;

import preferences.PreferenceHelper;

import logging.AppLog;

public final class WelcomeRunnable implements Runnable {
    public final MainMenu menu;
    public final int val;

    @Override
    public final void run() {
        switch (val) {
            case 0: {
                SharedPreferences sharedPreferences = menu.getSharedPreferences(PreferenceHelper.getDefaultSharedPreferencesName(menu), 0);
                // Made up front and handed to AgreeClickListener, which writes the flag only when
                // the user agrees.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (sharedPreferences.contains("done_first_time")) {
                    menu.storeLatestVersion();
                } else {
                    // A dialog kept on the menu from an earlier run is shown again instead of
                    // being rebuilt.
                    Dialog existingDialog = menu.welcomeDialog;
                    if (existingDialog != null) {
                        try {
                            existingDialog.show();
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    } else {
                        String welcomeText = menu.getString(R.string.welcome_text);
                        // Empty welcome text shows nothing, so the flag stays unset and no version
                        // is stored on this run.
                        if (welcomeText.length() > 0) {
                            try {
                                WebView view = new WebView(menu);
                                view.loadData(welcomeText, "text/html", "utf-8");
                                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(menu,
                                        R.style.DialogStyle));
                                builder.setTitle(R.string.app_name);
                                builder.setView(view);
                                builder.setPositiveButton("Agree", new AgreeClickListener(menu, editor));
                                builder.setNegativeButton("Decline", new DeclineClickListener(menu));
                                // Kept on the menu before showing, so a failed show is only logged
                                // and later runs still reuse the dialog.
                                Dialog welcomeDialog = menu.welcomeDialog = builder.create();
                                try {
                                    welcomeDialog.show();
                                } catch (Exception e) {
                                    AppLog.logException(e);
                                }
                            } catch (Exception e) {
                                AppLog.logException(e);
                            }
                        }
                    }
                }
                break;
            }
            default:
                menu.storeLatestVersion();
                break;
        }
    }

    public WelcomeRunnable(MainMenu menu, int val) {
        this.val = val;
        this.menu = menu;
    }
}
