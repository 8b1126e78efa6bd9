/*
 * Handles the main menu buttons, one listener per button, chosen by val. 0 opens screen 0, 1 opens
 * the developer's other apps, 2 opens screen 1 once storage access allows it, and any other value
 * starts StoreActivity. Each branch first logs an event naming its button.
 */
package menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.draralix.CameraApp.MainMenu;
import com.draralix.CameraLib.store.StoreActivity;

import permissions.PermissionChecker;
import util.AssetUtil;
import logging.AppLog;

public final class MenuClickListener implements android.view.View.OnClickListener {
    public final MainMenu menu;
    public final int val;

    @Override
    public final void onClick(View view) {
        switch (val) {
            case 0:
                AppLog.logEvent("OpenCameraButton");
                menu.openScreen(0);
                break;
            case 1:
                AppLog.logEvent("MoreAppsButton");
                try {
                    // The market: link needs an app that handles it; when none does, the web page
                    // is tried, and if that also fails a long toast is shown.
                    menu.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://search?q=pub:example+dev")));
                } catch (ActivityNotFoundException e) {
                    try {
                        menu.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/developer?id=example+dev")));
                    } catch (Exception e1) {
                        Toast.makeText(menu, "Can not open Google play", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 2:
                AppLog.logEvent("OpenPhotoButton");
                // Before Android 11 the storage permission has to be granted first
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                        && PermissionChecker.checkPermission(menu, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    AssetUtil.requestPermission(menu);
                } else {
                    menu.openScreen(1);
                }
                break;
            // Every val other than 0, 1 and 2 lands here.
            default:
                AppLog.logEvent("OpenStoreButton");
                AppLog.logProperty("Activity", "Store");
                menu.startActivity(new Intent(menu, StoreActivity.class));
                break;
        }
    }

    public MenuClickListener(MainMenu menu, int val) {
        this.val = val;
        this.menu = menu;
    }
}
