/*
 * A dialog button listener that acts on the kind it was built with: kind 2 passes the editor
 * activity to GradientEditActivity.discardChanges, and any other kind does nothing.
 */
package editor;

import android.content.DialogInterface;

import com.draralix.gradienteditor.GradientEditActivity;

/**
 * Dialog button handler. Kind 2 leaves the palette editor without saving.
 */
public final class DiscardClickListener implements DialogInterface.OnClickListener {
    public final GradientEditActivity activity;
    public final int kind;

    public DiscardClickListener(GradientEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is not read, so every button of the dialog triggers the same action.
        switch (kind) {
            case 2:
                GradientEditActivity.discardChanges(activity);
                break;
        }
    }
}
