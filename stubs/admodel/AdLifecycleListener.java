// Stand-in for the Mobile Ads SDK's AdListener (banner events); every callback does nothing unless
// overridden.
package admodel;

public abstract class AdLifecycleListener {
    public void onLoadFailed(Logger2 error) {
    }

    public void onOpened() {
    }

    public void onImpression() {
    }

    public void onClosed() {
    }

    public void onClicked() {
    }
}
