package editor;

/**
 * What the gradient editor holds besides its palette: the colours being edited, the chosen stop
 * and whether they differ from the saved palette.
 */
public class EditorState {
    public int[] colors;
    public int selectedStop;
    public boolean hasUnsavedChanges;
}
