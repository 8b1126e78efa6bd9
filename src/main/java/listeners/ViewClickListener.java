package listeners;

import android.view.View;

import com.draralix.CameraLib.Preferences.CheckBoxPreference;
import com.draralix.CameraLib.Preferences.Loop_Items;

/**
 * Click handler of the preference widgets. Kind 8: a CheckBoxPreference was clicked, so its new
 * state is saved and its callback told. Kind 9: a Loop_Items button was clicked, so the next item
 * of its list is selected.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 8: {
                CheckBoxPreference box = (CheckBoxPreference) this.target;
                box.checked = box.isChecked();
                box.saveState(box.checked);
                if (box.checkboxCallback != null) {
                    box.checkboxCallback.onCheckChanged(box.checked);
                }
                return;
            }
            default:
                Loop_Items.restoreSelection((Loop_Items) this.target);
        }
    }
}
