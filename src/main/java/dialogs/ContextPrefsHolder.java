package dialogs;

/**
 * The context and preferences that the rating prompt's buttons work on.
 */
public final class ContextPrefsHolder
{
    public final Object context;
    public final Object preferences;

    public ContextPrefsHolder(Object context, Object preferences) {
        this.context = context;
        this.preferences = preferences;
    }
}
