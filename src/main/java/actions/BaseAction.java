package actions;

/**
 * An action run once something else is done, such as after an ad (AdManager.showInterstitial).
 */
public abstract class BaseAction
{
    public final Object source;

    public BaseAction(Object source) {
        this.source = source;
    }

    public abstract void execute();
}
