package lib.camera.core.navigation;

import actions.BaseAction;

/**
 * What a screen does once it may leave: an action for the shared gate, run through onContinue.
 */
public abstract class NavigationCallback extends BaseAction {
    public NavigationCallback() {
        super(null);
    }

    public abstract void onContinue();

    @Override
    public void execute() {
        onContinue();
    }
}
