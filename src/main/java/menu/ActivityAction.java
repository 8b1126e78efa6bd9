/*
 * Runs one of three screen actions chosen by val. 0 and 1 call the photo or video edit handlers of
 * a MainMenu, and any other value finishes an OpenGalleryActivity.
 */
package menu;

import android.app.Activity;

import com.draralix.CameraApp.MainMenu;
import com.draralix.CameraOpp.cameralib.OpenGalleryActivity;

import actions.BaseAction;

public final class ActivityAction extends BaseAction {
    public final Activity activity;
    public final int val;

    @Override
    public final void execute() {
        // The activity must have the type its case casts to, or a ClassCastException is thrown.
        switch (val) {
            case 0:
                ((MainMenu) activity).editPhotoOnClick(null);
                break;
            case 1:
                ((MainMenu) activity).editVideoOnClick(null);
                break;
            default:
                ((OpenGalleryActivity) activity).finish();
                break;
        }
    }

    public ActivityAction(int i, Activity activity) {
        super(null);
        this.val = i;
        this.activity = activity;
    }
}
