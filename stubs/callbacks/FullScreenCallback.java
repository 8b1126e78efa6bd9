// Stand-in for the Mobile Ads SDK's FullScreenContentCallback: events of a shown interstitial or
// rewarded ad; each does nothing unless overridden.
package callbacks;

public abstract class FullScreenCallback {
    public final int kind;

    public FullScreenCallback(int kind) {
        this.kind = kind;
    }

    public void onAdDismissed() {
    }

    public void onAdFailed() {
    }

    public void onAdShown() {
    }
}
