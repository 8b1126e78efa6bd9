// Stand-in for the Mobile Ads SDK's init-complete callback that the service reports to.
package mobileads;

public final class InitCallback {
    public final AdsInitManager manager;

    public InitCallback(AdsInitManager manager) {
        this.manager = manager;
    }

    public void onInitialized() {
        manager.finishInit();
    }
}
