/*
 * Lifecycle listener whose callbacks all do nothing, for places that must supply a listener but
 * ignore load, open, impression, close and click events.
 */
package app.ads;

import admodel.AdLifecycleListener;
import admodel.Logger2;

public final class EmptyAdCallback extends AdLifecycleListener {
    @Override
    public void onLoadFailed(Logger2 error) {

    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onImpression() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onClicked() {

    }
}
