/*
 * Text-entry dialog for an EditTextPreference. onCreate takes the starting text from the
 * preference, or from saved state after recreation. b fills the EditText found in the dialog view
 * and puts the cursor at the end. On a positive result, c passes the typed string to the
 * preference's change listener and then to its F method.
 */
package preferences;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

import preferences.r_2;

public final class EditTextPreferenceDialog extends r_2 {
    public EditText editText;
    public CharSequence text;

    @Override
    public final void c(final boolean positiveResult) {
        if (positiveResult) {
            final String string = this.editText.getText().toString();
            ((EditTextPreference) this.a()).callChangeListener(string);
            ((EditTextPreference) this.a()).F(string);
        }
    }

    @Override
    public final void b(final View view) {
        super.b(view);
        this.editText = (EditText) view.findViewById(16908291);
        this.editText.requestFocus();
        if (this.editText == null) {
            throw new IllegalStateException("Dialog view must contain an EditText with id @android:id/edit");
        }
        this.editText.setText(this.text);
        final EditText editText = this.editText;
        // A selection at the text length places the cursor after the last character, for example
        // at 5 for "hello".
        editText.setSelection(editText.getText().length());
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (bundle == null) {

            this.text = ((EditTextPreference) this.a()).text;
        } else {
            // After recreation the text comes from the same key that onSaveInstanceState writes.
            this.text = bundle.getCharSequence("EditTextPreferenceDialogFragment.text");
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putCharSequence("EditTextPreferenceDialogFragment.text", this.text);
    }
}
