package editor;

/**
 * The host of the gradient editor, told whenever the edited palette changes.
 */
public interface PaletteViewCallback {
    void onEditorChanged();
}
